/*
 * Robolectric tests of DownloadService that start it the way an ad would, with a PushAdInfo filled
 * from JSON whose download URL points at the test's ad server, and then check what the service
 * leaves behind. Each test goes through start, which builds the service and delivers one start
 * command, and then waits through await for the outcome: an install Intent, reports at the server,
 * rows in the download table, or no further activity. The activity and server fields are inherited
 * from AdTest. The server's APK bytes are recomputed with AdServer.apkBytes so that the saved file
 * can be compared byte for byte.
 */
package com.draririo.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draririo.AdTest;
import com.draririo.config.Config;
import com.draririo.model.bean.PushAdInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.file.Files;

import adserver.AdServer;

public class DownloadServiceTest extends AdTest {

    /**
     * The server's base URL ends in a slash, so "{base}apk/app1.apk" becomes a full URL under the
     * server's /apk/ path. startCommand(0, 1) then delivers this intent once, with start id 1.
     */
    private void start(String json) throws Exception {
        PushAdInfo ad = new PushAdInfo();
        ad.fill(new JSONObject(json.replace("{base}", server.baseUrl())));
        Intent intent = new Intent(activity, DownloadService.class).putExtra(Config.KEY_AD_INFO, ad)
                .putExtra(Config.KEY_AD_TYPE, 1).putExtra("F76196649F23CEAA8531924DDEC1C6F8", 1);
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void downloadsTheApkInChunksRecordsItAndStartsTheInstaller() throws Exception {
        start("{\"id\":1,\"url\":\"{base}apk/app1.apk\",\"packageName\":\"com.example.app1\",\"title\":\"t\"}");
        // peekNextStartedActivity leaves the intent in the shadow's queue, so
        // getNextStartedActivity on the next line can still take it.
        await("the installer", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data is a file path, so the saved APK is read back from disk. A
        // chunk that is missing or written at the wrong offset makes the arrays differ.
        byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
        assertArrayEquals(AdServer.apkBytes("app1.apk"), apk);
        await("the reports", () -> reported(5, 1) && reported(6, 1));

        // The rows are read straight from the service's SQLite file, so this check depends only on
        // the table's column names. Two rows are expected: the first still has endTime 0, and the
        // second has an endTime above 1 and source 1.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("draririo.db").getPath(), null, 0);
        Cursor rows = db.rawQuery("SELECT endTime, source FROM download ORDER BY id", null);
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        assertEquals(0, rows.getLong(0));
        rows.moveToNext();
        assertTrue(rows.getLong(0) > 1);
        assertEquals(1, rows.getInt(1));
        rows.close();
    }

    @Test
    public void aChunkThatAnotherDownloadHoldsIsSkipped() throws Exception {
        // This is the temp file of the package's first chunk, under Config.basePath in the cache
        // directory. The exclusive lock stays held for the whole try block, so the service cannot
        // take that chunk while the test runs.
        File chunk = new File(activity.getCacheDir(), Config.basePath + "/com.example.app1.apk.temp0");
        chunk.getParentFile().mkdirs();
        try (RandomAccessFile other = new RandomAccessFile(chunk, "rwd"); FileLock held = other.getChannel().lock()) {
            start("{\"id\":1,\"url\":\"{base}apk/app1.apk\",\"packageName\":\"com.example.app1\"}");
            await("the start report", () -> reported(5, 1));
            // The pause gives the remaining chunks time to finish before the check. Without it,
            // the null check could pass only because the download had not got that far yet.
            Thread.sleep(200);
            await("the other chunks", () -> true);
            assertNull("without its first chunk the apk is not complete", shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void anInstalledAppIsLaunchedInstead() throws Exception {
        // With com.example.app1 already installed, the first activity started must be that
        // package's Main component rather than the package installer.
        installApp("com.example.app1");
        start("{\"id\":1,\"url\":\"{base}apk/app1.apk\",\"packageName\":\"com.example.app1\"}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.app1.Main", started.getComponent().getClassName());
        // The pause gives a download, if one had been started, time to reach the installer, so the
        // final null check shows that nothing else was launched.
        Thread.sleep(200);
        await("nothing more", () -> true);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
