/*
 * Drives the app wall against the test ad server. The first test reads pages straight from
 * AppWallBusiness.loadAds for several start indices. The second feeds pages by hand into
 * ApplicationWallAdListActivity through LoadPageTask.onPostExecute, to see when a page is appended
 * and when the footer goes. ids flattens a page into the space-separated ad ids that the
 * assertions compare.
 */
package com.draririo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.draririo.AdTest;
import com.draririo.config.Config;
import com.draririo.core.AppWallBusiness;
import com.draririo.core.AppWallManager;
import com.draririo.model.bean.AppWallAdInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The app wall's paging: a page starts at the index of its first ad; an empty page ends the list. */
public class AppWallPagingTest extends AdTest {

    /**
     * Joins the ad ids with single spaces and trims the trailing one, so a page holding ids 17 and
     * 18 reads "17 18".
     */
    static String ids(List<AppWallAdInfo> ads) {
        StringBuilder ids = new StringBuilder();
        for (AppWallAdInfo ad : ads)
            ids.append(ad.getId()).append(' ');
        return ids.toString().trim();
    }

    @Test
    public void pagesAndRelatedAdsFromTheServer() throws Exception {
        AppWallManager.init(activity, APP_ID);
        AppWallBusiness wall = AppWallBusiness.getInstance();
        // Start index 0 gives a full page of ten ads, ids 7 to 16. Start 10 gives the two that
        // remain, and start 12, past the end, gives an empty list.
        assertEquals("7 8 9 10 11 12 13 14 15 16", ids(wall.loadAds(0)));
        assertEquals("17 18", ids(wall.loadAds(10)));
        assertTrue(wall.loadAds(12).isEmpty());
        // The overload taking a boolean and an id returns four ads, 8 to 11, for id 7.
        assertEquals("8 9 10 11", ids(wall.loadAds(true, 7)));
    }

    @Test
    public void aPageIsAddedOnceAndAnEmptyPageRemovesTheFooter() throws Exception {
        AppWallManager.init(activity, APP_ID);
        // Waits for the type-5 setting to be stored before building the activity.
        await("the setting", () -> AppWallBusiness.getInstance().getSetting(activity, 5) != null);
        final ApplicationWallAdListActivity wall = Robolectric.buildActivity(ApplicationWallAdListActivity.class,
                new Intent(activity, ApplicationWallAdListActivity.class).putExtra(Config.KEY_PLACEMENT, APP_ID)).setup().get();
        // The activity loads its first page itself; ten rows mean the page from start 0 has
        // arrived.
        await("the first page", () -> wall.adapter != null && wall.adapter.getCount() == 10);
        // Fetches the second page (start 10, ids 17 and 18) directly, so the same list can be
        // posted under different task lengths.
        List<AppWallAdInfo> next = AppWallBusiness.getInstance().loadAds(10);

        // The task's number is the list length it was made for. Only the one equal to the
        // adapter's current count, 10, gets appended.
        new LoadPageTask(wall, 3).onPostExecute(next); // asked for at another length: dropped
        assertEquals(10, wall.adapter.getCount());
        new LoadPageTask(wall, 10).onPostExecute(null); // failed: the footer stays for a retry
        assertEquals(1, wall.listView.getFooterViewsCount());
        new LoadPageTask(wall, 10).onPostExecute(next);
        // Appending two ads grows the adapter from 10 to 12, and item 11, the last, has id 18.
        assertEquals(12, wall.adapter.getCount());
        assertEquals(18, wall.adapter.getItemId(11));
        // Appended rows count as shown, so an impression report reaches the server for each new
        // ad.
        await("its impressions", () -> reported(3, 17) && reported(3, 18));
        // An empty page posted at length 12 ends the list, unlike the null result that kept the
        // footer.
        new LoadPageTask(wall, 12).onPostExecute(new ArrayList<AppWallAdInfo>());
        assertEquals(0, wall.listView.getFooterViewsCount());
    }
}
