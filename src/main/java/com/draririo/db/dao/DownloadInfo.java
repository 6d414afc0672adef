package com.draririo.db.dao;

/**
 * One download of an ad's app: endTime 0 while it runs, 1 when it failed, else when it ended.
 */
public class DownloadInfo {
    private final int type;
    private final int adId;
    private final String packageName;
    /** The ad type that started it. */
    private final int source;
    private long startTime;
    private final long endTime;

    public DownloadInfo(int type, int adId, String packageName, int source, long endTime) {
        this.type = type;
        this.adId = adId;
        this.packageName = packageName;
        this.source = source;
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public int getAdId() {
        return adId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getSource() {
        return source;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
