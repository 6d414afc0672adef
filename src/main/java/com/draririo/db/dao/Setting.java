package com.draririo.db.dao;

/**
 * The server's setting for one ad type of the app, kept in the database.
 */
public class Setting {
    private final int type;
    private final String imageBaseUrl;
    private final String group;
    /** Pushes a day at most. */
    private final int maxCount;
    /** Seconds between two runs of PushService. */
    private final int interval;
    /** "HH:mm-HH:mm": when pushes may show. */
    private final String timeRange;

    public Setting(int type, String imageBaseUrl, String group, int maxCount, int interval, String timeRange) {
        this.type = type;
        this.imageBaseUrl = imageBaseUrl;
        this.group = group;
        this.maxCount = maxCount;
        this.interval = interval;
        this.timeRange = timeRange;
    }

    public int getType() {
        return type;
    }

    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    public String getGroup() {
        return group;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getInterval() {
        return interval;
    }

    public String getTimeRange() {
        return timeRange;
    }
}
