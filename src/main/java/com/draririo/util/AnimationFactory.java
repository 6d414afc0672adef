/*
 * Gives a new half-second fade from transparent to opaque on each call.
 */
package com.draririo.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationFactory {

    public static Animation createFadeIn() {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(500);
        return animation;
    }
}
