/*
 * Loads app-wall ads (type 5) through the request state inherited from AdBusiness. Each load fills
 * the inherited dataContext with a RootNode wrapping an AdNode, the app-wall status, the ad type
 * and a page. It then passes dataContext to an AdLoader created on first use. All calls share and
 * overwrite the same dataContext fields.
 */
package com.draririo.core;

import com.draririo.config.Config;
import com.draririo.model.bean.AppWallAdInfo;
import com.draririo.model.node.AdNode;
import com.draririo.model.node.RootNode;
import com.draririo.pipeline.AdLoader;

import java.util.List;

/**
 * 应用墙业务逻辑
 */
public class AppWallBusiness extends AdBusiness<AppWallAdInfo> {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static AppWallBusiness instance;
    private List<AppWallAdInfo> appWallList = null;
    private List<AppWallAdInfo> cachedList = null;

    public static AppWallBusiness getInstance() {
        if (instance == null) {
            instance = new AppWallBusiness();
        }
        return instance;
    }

    private AppWallBusiness() {
    }

    /**
     * Requests one page of general app-wall ads, with category 0 and the page as given.
     */
    public List<AppWallAdInfo> loadAds(int page) {
        AdNode adNode = new AdNode();
        adNode.setAdType(5);
        adNode.setCategory(0);

        RootNode root = new RootNode();
        root.setAd(adNode);

        dataContext.setRootNode(root);
        dataContext.setStatus(Config.statusAppWall);
        dataContext.setAdType(getAdType());
        dataContext.setPage(page);

        if (requester == null) {
            requester = new AdLoader<AppWallAdInfo>();
        }

        return requester.loadAds(dataContext);
    }

    /**
     * 通过传入的类型
     *
     * @param related 表示加载待下载的应用，还是普通应用
     */
    public List<AppWallAdInfo> loadAds(boolean related, int adId) {

        // related selects category 1 and otherwise 0. The ad id goes into the node and the page is
        // always 0.
        AdNode adNode = new AdNode();
        adNode.setAdType(getAdType());

        if (related)
            adNode.setCategory(1);
        else
            adNode.setCategory(0);

        adNode.setAdId(adId);

        RootNode root = new RootNode();
        root.setAd(adNode);

        dataContext.setRootNode(root);
        dataContext.setStatus(Config.statusAppWall);
        // Same value getAdType returns, written as a literal.
        dataContext.setAdType(5);
        dataContext.setPage(0);

        if (requester == null) {
            requester = new AdLoader<AppWallAdInfo>();
        }

        return requester.loadAds(dataContext);
    }

    @Override
    public int getAdType() {
        return 5;
    }

}
