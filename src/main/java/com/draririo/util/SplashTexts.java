package com.draririo.util;

/**
 * The splash's texts: the countdown reads prefix + seconds + suffix, the skip button skipText +
 * prefix.
 */
public class SplashTexts {
    public static final String prefix = "广告 ";
    public static final String suffix = " 秒";
    public static final String skipText = "跳过";
}
