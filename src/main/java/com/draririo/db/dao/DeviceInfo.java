package com.draririo.db.dao;

/**
 * This device as the ad server knows it: an id made once and kept.
 */
public class DeviceInfo {
    private final String deviceId;

    public DeviceInfo(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
