/*
 * Keeps the SDK's data in one SQLite database at version 1: one settings row per ad type, a single
 * push-setting row, a single device-id row and a log of downloads. Each save fills ContentValues
 * from the bean's getters. Settings, the push setting and the device id are saved with
 * replace-on-conflict, so saving again overwrites; a download always inserts a new row. Every
 * public data method is synchronized on the instance, and AdBusiness shares one instance, so its
 * threads run one query at a time.
 */
package com.draririo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draririo.db.dao.DeviceInfo;
import com.draririo.db.dao.DownloadInfo;
import com.draririo.db.dao.PushSetting;
import com.draririo.db.dao.Setting;
import com.draririo.model.bean.AdInfo;

/**
 * The SDK's database: the server's settings, the push count, the device id and the downloads.
 */
public class DownloadDatabase<T extends AdInfo> extends SQLiteOpenHelper {

    public static final String NAME = "draririo.db";

    public DownloadDatabase(Context context) {
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // type is the primary key, so there is at most one setting per ad type; the image URL
        // prefix is stored in the value column.
        db.execSQL("CREATE TABLE setting (type INTEGER PRIMARY KEY, value TEXT, grp TEXT,"
                + " maxCount INTEGER, interval INTEGER, timeRange TEXT)");
        db.execSQL("CREATE TABLE push_setting (id INTEGER PRIMARY KEY, type INTEGER, time INTEGER,"
                + " count INTEGER)");
        db.execSQL("CREATE TABLE device (id INTEGER PRIMARY KEY, deviceId TEXT)");
        // AUTOINCREMENT ids: each saved download becomes its own row and is never merged with an
        // earlier one.
        db.execSQL("CREATE TABLE download (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                + " adId INTEGER, packageName TEXT, source INTEGER, startTime INTEGER, endTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void saveSetting(Setting setting) {
        ContentValues v = new ContentValues();
        v.put("type", setting.getType());
        // The prefix goes into value and comes back from it as the second argument of Setting in
        // loadSetting.
        v.put("value", setting.getImageBaseUrl());
        v.put("grp", setting.getGroup());
        v.put("maxCount", setting.getMaxCount());
        v.put("interval", setting.getInterval());
        v.put("timeRange", setting.getTimeRange());
        // Replace on the type key: a later setting for the same type overwrites the row, as
        // happens when init saves each setting the server sends.
        getWritableDatabase().insertWithOnConflict("setting", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The setting of an ad type, null before the server sent it. */
    public synchronized Setting loadSetting(int type) {
        // Parameterised filter on the key, so at most one row matches.
        Cursor c = getReadableDatabase().query("setting", null, "type = ?",
                new String[]{String.valueOf(type)}, null, null, null);
        try {
            if (!c.moveToFirst())
                return null;
            return new Setting(type, c.getString(c.getColumnIndexOrThrow("value")),
                    c.getString(c.getColumnIndexOrThrow("grp")), c.getInt(c.getColumnIndexOrThrow("maxCount")),
                    c.getInt(c.getColumnIndexOrThrow("interval")), c.getString(c.getColumnIndexOrThrow("timeRange")));
        } finally {
            // Closed in finally, so an exception from getColumnIndexOrThrow does not leak the
            // cursor.
            c.close();
        }
    }

    /** There is one push setting: it is row 1. */
    public synchronized void savePushSetting(PushSetting setting) {
        ContentValues v = new ContentValues();
        // The fixed id 1 makes every save overwrite the same single row.
        v.put("id", 1L);
        v.put("type", setting.getType());
        v.put("time", setting.getTime());
        v.put("count", setting.getCount());
        getWritableDatabase().insertWithOnConflict("push_setting", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized PushSetting loadPushSetting() {
        Cursor c = getReadableDatabase().query("push_setting", null, "id = 1", null, null, null, null);
        try {
            if (!c.moveToFirst())
                return null;
            // type and time are read as longs, count as an int.
            PushSetting setting = new PushSetting(c.getLong(c.getColumnIndexOrThrow("type")),
                    c.getLong(c.getColumnIndexOrThrow("time")), c.getInt(c.getColumnIndexOrThrow("count")));
            // The id is set separately because the constructor does not take it.
            setting.setId(1L);
            return setting;
        } finally {
            c.close();
        }
    }

    public synchronized void saveDeviceInfo(DeviceInfo info) {
        ContentValues v = new ContentValues();
        // Same single-row scheme as the push setting: the device id always lives in row 1.
        v.put("id", 1L);
        v.put("deviceId", info.getDeviceId());
        getWritableDatabase().insertWithOnConflict("device", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized DeviceInfo loadDeviceInfo() {
        Cursor c = getReadableDatabase().query("device", null, "id = 1", null, null, null, null);
        try {
            // Null when no id is stored; AdBusiness.getDeviceInfo then makes a random UUID and
            // saves it.
            return c.moveToFirst() ? new DeviceInfo(c.getString(c.getColumnIndexOrThrow("deviceId"))) : null;
        } finally {
            c.close();
        }
    }

    public synchronized void saveDownload(DownloadInfo info) {
        ContentValues v = new ContentValues();
        v.put("type", info.getType());
        v.put("adId", info.getAdId());
        v.put("packageName", info.getPackageName());
        v.put("source", info.getSource());
        v.put("startTime", info.getStartTime());
        v.put("endTime", info.getEndTime());
        // A plain insert needs no conflict rule, because the id is generated for each row.
        getWritableDatabase().insert("download", null, v);
    }
}
