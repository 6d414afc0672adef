package com.draririo.model.bean;

/**
 * Push ad (type 1), shown as a notification.
 */
public class PushAdInfo extends AdInfo {
    private static final long serialVersionUID = 1L;
}
