/*
 * Builds GET requests to the ad server from the manifest's base URL and parses the JSON answers
 * into ad beans or settings, or turns them into a report result. Network, HTTP and parse failures
 * are logged and become a null or false result. loadAds fills a BusinessDataContext with an answer
 * tree whose beans are chosen by the requested ad type. loadSettings and report are static, and
 * all three share serverUrl and get, which do blocking I/O.
 */
package com.draririo.pipeline;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.draririo.config.Config;
import com.draririo.db.dao.DeviceInfo;
import com.draririo.db.dao.Setting;
import com.draririo.model.BusinessDataContext;
import com.draririo.model.bean.AdInfo;
import com.draririo.model.bean.AppWallAdInfo;
import com.draririo.model.bean.BannerAdInfo;
import com.draririo.model.bean.FullScreenAdInfo;
import com.draririo.model.bean.PushAdInfo;
import com.draririo.model.bean.TableplaqueAdInfo;
import com.draririo.model.node.AdNode;
import com.draririo.model.node.PageNode;
import com.draririo.model.node.RootNode;
import com.draririo.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The requests to the ad server, whose address is the manifest's meta-data
 * {@link Config#META_AD_SERVER}. They block: call them on the SDK's background thread.
 */
public class AdLoader<T extends AdInfo> {

    /**
     * Asks for the ads that the context's request node describes and keeps the answer in the
     * context: null there, and a null list, when the request fails.
     */
    public List<T> loadAds(BusinessDataContext<T> dataContext) {
        // Cleared first so that a failure below leaves no answer from an earlier request in the
        // context.
        dataContext.setBusinessData(null);
        AdNode<T> node = dataContext.getRootNode().getAd();
        // The node's own adType wins; e.g. node adType null and context adType 2 asks for banners.
        int type = node.getAdType() != null ? node.getAdType() : dataContext.getAdType();
        try {
            // A missing device record still sends the device parameter, with an empty value.
            DeviceInfo device = dataContext.getDbHelper().loadDeviceInfo();
            Uri.Builder b = Uri.parse(serverUrl(dataContext.getContext()) + "ads").buildUpon()
                    .appendQueryParameter("app", dataContext.getAppId())
                    .appendQueryParameter("type", String.valueOf(type))
                    .appendQueryParameter("page", String.valueOf(dataContext.getPage()))
                    .appendQueryParameter("status", String.valueOf(dataContext.getStatus()))
                    .appendQueryParameter("device", device == null ? "" : device.getDeviceId());
            // Optional filters are sent only when set, so the server sees no parameter rather than
            // "null".
            if (node.getShowStyle() != null)
                b.appendQueryParameter("style", String.valueOf(node.getShowStyle()));
            if (node.getCategory() != null)
                b.appendQueryParameter("category", String.valueOf(node.getCategory()));
            if (node.getAdId() != null)
                b.appendQueryParameter("adId", String.valueOf(node.getAdId()));
            JSONObject answer = new JSONObject(get(b.build().toString()));
            // getJSONObject throws when the answer has no ad object, and the catch turns that into
            // a null result.
            JSONObject ad = answer.getJSONObject("ad");
            AdNode<T> adNode = new AdNode<T>();
            // Falls back to the requested type when the answer omits adType; the other three
            // become 0 when missing.
            adNode.setAdType(ad.optInt("adType", type));
            adNode.setShowStyle(ad.optInt("showStyle"));
            adNode.setCategory(ad.optInt("category"));
            adNode.setAdId(ad.optInt("adId"));
            // Beans are built by the requested type, not by the answer's adType, so the ad and
            // page lists use the same class.
            adNode.setAdList(this.<T>readAds(ad.optJSONArray("adList"), type));
            RootNode<T> root = new RootNode<T>();
            root.setAd(adNode);
            JSONObject page = answer.optJSONObject("page");
            // The page node is optional; without it getPage stays null.
            if (page != null)
                root.setPage(new PageNode<T>(this.<T>readAds(page.optJSONArray("items"), type)));
            dataContext.setBusinessData(root);
            return adNode.getAdList();
        } catch (Exception e) {
            LogUtil.log("ad request failed: " + e);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private <A extends AdInfo> List<A> readAds(JSONArray array, int type) throws Exception {
        List<A> ads = new ArrayList<A>();
        // A missing array gives an empty list, not null.
        for (int i = 0; array != null && i < array.length(); i++) {
            // 1 push, 2 banner, 3 interstitial, 5 app wall; any other type, such as 4 or 6,
            // becomes a splash bean.
            AdInfo ad = type == 1 ? new PushAdInfo() : type == 2 ? new BannerAdInfo()
                    : type == 3 ? new TableplaqueAdInfo() : type == 5 ? new AppWallAdInfo()
                    : new FullScreenAdInfo();
            ad.fill(array.getJSONObject(i));
            // Unchecked: A must match the class chosen by type, or reading the list as A throws
            // ClassCastException.
            ads.add((A) ad);
        }
        return ads;
    }

    /**
     * The app's settings, one for each ad type; null when the request fails.
     */
    public static List<Setting> loadSettings(Context context, String appId) {
        try {
            String url = Uri.parse(serverUrl(context) + "setting").buildUpon()
                    .appendQueryParameter("app", appId).build().toString();
            // A missing settings array, or a missing type in any entry, makes the whole result
            // null.
            JSONArray array = new JSONObject(get(url)).getJSONArray("settings");
            List<Setting> settings = new ArrayList<Setting>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // The value key becomes the image base URL; value and group default to "", numbers
                // to 0 and timeRange to null.
                settings.add(new Setting(o.getInt("type"), o.optString("value", ""),
                        o.optString("group", ""), o.optInt("maxCount"), o.optInt("interval"),
                        o.optString("timeRange", null)));
            }
            return settings;
        } catch (Exception e) {
            LogUtil.log("setting request failed: " + e);
            return null;
        }
    }

    /**
     * Reports an action on an ad (3 shown, 4 clicked, 5 download started, 6 downloaded, 7 clicked
     * in its page); true when the server took it.
     */
    public static boolean report(Context context, String appId, String deviceId, int type,
                                 AdInfo adInfo, int action) {
        // The body is ignored: any 200 answer counts as taken.
        try {
            get(Uri.parse(serverUrl(context) + "action").buildUpon()
                    .appendQueryParameter("app", appId)
                    .appendQueryParameter("type", String.valueOf(type))
                    .appendQueryParameter("adId", String.valueOf(adInfo.getId()))
                    .appendQueryParameter("action", String.valueOf(action))
                    .appendQueryParameter("device", deviceId).build().toString());
            return true;
        } catch (Exception e) {
            LogUtil.log("action report failed: " + e);
            return false;
        }
    }

    /**
     * The ad server's base URL, ending in "/".
     */
    public static String serverUrl(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            String url = info.metaData.getString(Config.META_AD_SERVER);
            // Ensures a final slash so that paths such as "ads" are appended under the base rather
            // than onto its last segment.
            return url.endsWith("/") ? url : url + "/";
        } catch (Exception e) {
            // A missing meta-data bundle or key fails above and is rethrown here; the request
            // methods catch it like any other failure.
            throw new IllegalStateException("no " + Config.META_AD_SERVER + " in the manifest", e);
        }
    }

    /**
     * GETs a URL and gives its body; any answer but 200 is an exception.
     */
    static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds each for connecting and reading, so a stalled server ends the call with an
        // exception.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IllegalStateException("HTTP " + connection.getResponseCode() + " for " + url);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
