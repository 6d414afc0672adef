/*
 * Carries one ad request through AdLoader.loadAds: the caller sets the request node, ad type, page
 * and status, and loadAds reads them, clears the answer, then stores the parsed answer back. A
 * null business data after that call means the request failed. The context, database and app id
 * are fixed at construction, and the other fields are plain mutable state.
 */
package com.draririo.model;

import android.content.Context;

import com.draririo.db.DownloadDatabase;
import com.draririo.model.bean.AdInfo;
import com.draririo.model.node.RootNode;

/**
 * One request to the ad server and its answer, with the context and database of the business
 * that makes it.
 */
public class BusinessDataContext<T extends AdInfo> {
    private final Context context;
    private final DownloadDatabase<T> dbHelper;
    private final String appId;
    /**
     * Must be set, with its ad node, before loadAds, which reads both outside its try block.
     */
    private RootNode<T> rootNode;
    private RootNode<T> businessData;
    private int status;
    /**
     * Fallback ad type, used by loadAds only when the request node's adType is null.
     */
    private int adType;
    private int page;

    public BusinessDataContext(Context context, DownloadDatabase<T> dbHelper, String appId) {
        this.context = context;
        this.dbHelper = dbHelper;
        this.appId = appId;
    }

    public Context getContext() {
        return context;
    }

    public DownloadDatabase<T> getDbHelper() {
        return dbHelper;
    }

    public String getAppId() {
        return appId;
    }

    /** The request. */
    public RootNode<T> getRootNode() {
        return rootNode;
    }

    public void setRootNode(RootNode<T> rootNode) {
        this.rootNode = rootNode;
    }

    /** The answer: null when the request failed. */
    public RootNode<T> getBusinessData() {
        return businessData;
    }

    public void setBusinessData(RootNode<T> businessData) {
        this.businessData = businessData;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
