/*
 * Exercises the shared ad business layer against the test server. It checks that init fetches
 * per-type settings, that requestAd delivers a page through a LoadCallback, and that sendAction
 * posts a report. It also checks that an unknown app id ends in the banner listener's onFailure.
 * Every answer arrives asynchronously, so each test polls with await before asserting.
 */
package com.draririo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.draririo.AdTest;
import com.draririo.db.dao.Setting;
import com.draririo.model.BusinessDataContext;
import com.draririo.model.bean.BannerAdInfo;
import com.draririo.model.bean.TableplaqueAdInfo;
import com.draririo.pipeline.LoadCallback;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class AdBusinessTest extends AdTest {

    @Test
    public void initKeepsTheSettingsAndRequestsRoundTrip() throws Exception {
        final BannerBusiness business = BannerBusiness.getInstance();
        business.init(activity, APP_ID);
        // Settings come in after init returns, so the test waits for type 2 before reading it.
        await("settings", () -> business.getSetting(activity, 2) != null);
        Setting setting = business.getSetting(activity, 2);
        // The stored image base URL sits under the running server's base URL, and type 1's setting
        // allows at most 3 ads.
        assertEquals(server.baseUrl() + "images/", setting.getImageBaseUrl());
        assertEquals("g1", setting.getGroup());
        assertEquals(3, business.getSetting(activity, 1).getMaxCount());

        // A one-element array lets the anonymous callback hand its context to the lambda that
        // await polls.
        final BusinessDataContext<?>[] answer = new BusinessDataContext<?>[1];
        // The answer is delivered through a handler on the main looper.
        business.requestAd(2, new Handler(Looper.getMainLooper()), new LoadCallback<BannerAdInfo>() {
            public void onLoaded(BusinessDataContext<BannerAdInfo> context) {
                answer[0] = context;
            }
        });
        await("the answer", () -> answer[0] != null);
        List<?> items = answer[0].getBusinessData().getPage().getItems();
        // The page holds three banner ads and the ad's own list has the same size, so both views
        // of the answer agree; the first item is ad 2.
        assertEquals(3, items.size());
        assertEquals(items.size(), answer[0].getBusinessData().getAd().getAdList().size());
        assertEquals(2, ((BannerAdInfo) items.get(0)).getId());
    }

    @Test
    public void actionReportsReachTheServer() throws Exception {
        InterstitialBusiness business = InterstitialBusiness.getInstance();
        business.init(activity, APP_ID);
        // An empty interstitial info with action 4 is enough for a report. The report carries type
        // 3 (the interstitial type, as InterstitialTest's intents show), the app id and this
        // device's id.
        business.sendAction(activity, new TableplaqueAdInfo(), 4);
        await("the report", () -> !server.actions().isEmpty());
        Map<String, String> report = server.actions().get(0);
        assertEquals("4", report.get("action"));
        assertEquals("3", report.get("type"));
        assertEquals(APP_ID, report.get("app"));
        assertEquals(business.getDeviceInfo().getDeviceId(), report.get("device"));
    }

    @Test
    public void aRefusedRequestEndsInTheListenersFailure() throws Exception {
        // An app id the server does not know makes loading fail. onFailure fires, no view is added
        // to the container and no type-2 setting is stored.
        BannerManager.init(activity, "NO_SUCH_APP");
        final boolean[] failed = new boolean[1];
        LinearLayout container = new LinearLayout(activity);
        BannerManager.loadBannerAD(activity, container, new BannerListener() {
            public void onFailure() {
                failed[0] = true;
            }

            public void onSuccess() {
            }
        });
        await("the failure", () -> failed[0]);
        assertEquals(0, container.getChildCount());
        assertNull(BannerBusiness.getInstance().getSetting(activity, 2));
    }
}
