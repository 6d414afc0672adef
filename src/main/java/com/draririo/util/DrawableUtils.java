/*
 * Builds rounded shapes, pressed-state selectors and state colour lists in code.
 */
package com.draririo.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtils {

    /** A rounded rectangle, filled, or only outlined in the colour. */
    public static Drawable createRoundRect(int color, int radius, boolean outline) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        if (outline) {
            drawable.setColor(Color.TRANSPARENT);
            // The outline is 2 pixels wide, whatever the screen density.
            drawable.setStroke(2, color);
        } else {
            drawable.setColor(color);
        }
        return drawable;
    }

    public static StateListDrawable createSelector(Drawable normal, Drawable pressed) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // A StateListDrawable uses the first state set that matches, and the empty set matches
        // every state. The normal drawable must therefore come after the pressed one, or the
        // pressed one would never show.
        selector.addState(new int[]{}, normal);
        return selector;
    }

    /** Text colours: one while pressed or idle, the other while focused. */
    public static ColorStateList createColorStateList(int pressed, int focused) {
        // The state sets are matched in order, so a view that is both pressed and focused gets the
        // pressed colour.
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed},
                {android.R.attr.state_focused}, {}}, new int[]{pressed, focused, pressed});
    }
}
