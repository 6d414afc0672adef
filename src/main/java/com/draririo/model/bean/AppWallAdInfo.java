package com.draririo.model.bean;

/**
 * App wall ad (type 5).
 */
public class AppWallAdInfo extends AdInfo {
    private static final long serialVersionUID = 1L;
}
