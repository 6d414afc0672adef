package com.draririo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.test.core.app.ApplicationProvider;

import com.draririo.Await;
import com.draririo.db.dao.Setting;
import com.draririo.model.BusinessDataContext;
import com.draririo.model.bean.BannerAdInfo;
import com.draririo.model.bean.TableplaqueAdInfo;
import com.draririo.pipeline.LoadCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdBusinessTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private AdServer server;

    @Before
    public void startServer() throws Exception {
        server = AdServer.start(AdServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void initKeepsTheSettingsAndRequestsRoundTrip() throws Exception {
        final BannerBusiness business = BannerBusiness.getInstance();
        business.init(app, "YOUR_ADSPACE_ID");
        Await.until("settings", () -> business.getSetting(app, 2) != null);
        Setting setting = business.getSetting(app, 2);
        assertEquals(server.baseUrl() + "images/", setting.getImageBaseUrl());
        assertEquals("g1", setting.getGroup());
        assertEquals(3, business.getSetting(app, 1).getMaxCount());

        final BusinessDataContext<?>[] answer = new BusinessDataContext<?>[1];
        business.requestAd(2, new Handler(Looper.getMainLooper()), new LoadCallback<BannerAdInfo>() {
            public void onLoaded(BusinessDataContext<BannerAdInfo> context) {
                answer[0] = context;
            }
        });
        Await.until("the answer", () -> answer[0] != null);
        List<?> items = answer[0].getData().getPage().getItems();
        assertEquals(3, items.size());
        assertEquals(items.size(), answer[0].getBusinessData().getAd().getAdList().size());
    }

    @Test
    public void actionReportsReachTheServer() throws Exception {
        InterstitialBusiness business = InterstitialBusiness.getInstance();
        business.init(app, "YOUR_ADSPACE_ID");
        TableplaqueAdInfo ad = new TableplaqueAdInfo();
        business.sendAction(app, ad, 4);
        Await.until("the report", () -> !server.actions().isEmpty());
        Map<String, String> report = server.actions().get(0);
        assertEquals("4", report.get("action"));
        assertEquals("3", report.get("type"));
        assertEquals("YOUR_ADSPACE_ID", report.get("app"));
        assertEquals(business.getDeviceInfo().getDeviceId(), report.get("device"));
    }

    @Test
    public void aRefusedRequestEndsInTheListenersFailure() throws Exception {
        BannerManager.init(app, "NO_SUCH_APP");
        final boolean[] failed = new boolean[1];
        LinearLayout container = new LinearLayout(app);
        BannerManager.loadBannerAD(app, container, new BannerListener() {
            public void onFailure() {
                failed[0] = true;
            }

            public void onSuccess() {
            }
        });
        Await.until("the failure", () -> failed[0]);
        assertEquals(0, container.getChildCount());
        assertNull(BannerBusiness.getInstance().getSetting(app, 2));
    }
}
