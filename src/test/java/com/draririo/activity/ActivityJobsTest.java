package com.draririo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.draririo.AdTest;
import com.draririo.config.Config;
import com.draririo.core.AppWallBusiness;
import com.draririo.core.AppWallManager;
import com.draririo.core.InterstitialManager;
import com.draririo.db.DownloadDatabase;
import com.draririo.model.bean.AdInfo;
import com.draririo.model.bean.AppWallAdInfo;
import com.draririo.model.bean.TableplaqueAdInfo;
import com.draririo.support.loopj.android.image.SmartImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

/** The jobs A5 (app wall), A6 (ad detail and download), A8 (MA) and A9 (WebActivity). */
public class ActivityJobsTest extends AdTest {

    static List<String> texts(Activity a) {
        List<String> texts = new ArrayList<String>();
        for (TextView t : find(a.getWindow().getDecorView(), TextView.class))
            texts.add(t.getText().toString());
        return texts;
    }

    static <A extends Activity> A start(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    void initAppWall() throws Exception {
        AppWallManager.init(activity, APP_ID);
        await("settings", () -> AppWallBusiness.getInstance().getSetting(activity, 5) != null);
    }

    @Test
    public void appWall() throws Exception {
        initAppWall();
        ActivityController<ApplicationWallAdListActivity> c = Robolectric.buildActivity(ApplicationWallAdListActivity.class,
                new Intent(activity, ApplicationWallAdListActivity.class).putExtra(Config.keyCG, APP_ID)).create();
        final ApplicationWallAdListActivity wall = c.get();
        System.out.println("TEXTS " + texts(wall));
        assertTrue(texts(wall).contains("应用列表"));
        assertTrue(texts(wall).contains("正在加载"));
        await("the first page", () -> wall.adapter != null && wall.adapter.getCount() == 10);
        assertFalse(texts(wall).contains("正在加载"));
        c.start().resume().visible();
        try { await("10 impressions", () -> server.actions().size() == 10); } finally { System.out.println("ACTIONS " + server.actions()); }
        System.out.println(server.actions());
        assertTrue(reported(3, 7) && reported(3, 16));
        final SmartImageView icon = find(wall.adapter.getView(0, null, wall.listView), SmartImageView.class).get(0);
        await("an icon", () -> icon.getDrawable() != null);

        wall.listView.setSelection(wall.adapter.getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("LV h=" + wall.listView.getHeight() + " decor h=" + wall.getWindow().getDecorView().getHeight() + " content=" + wall.contentLayout.getHeight() + " attached=" + wall.listView.isAttachedToWindow() + " childCount=" + wall.listView.getChildCount());
        System.out.println("last visible " + wall.listView.getLastVisiblePosition() + " of " + wall.listView.getCount());
        wall.onScrollStateChanged(wall.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await("the next page", () -> wall.adapter.getCount() == 12);
        assertEquals(17, wall.adapter.getAdInfo(10).getId());
        await("12 impressions", () -> server.actions().size() == 12);
    }
}
