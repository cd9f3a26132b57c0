/*
 * Every slide is built through one helper, so all share the same duration and accelerating motion.
 * Each call returns a new Animation object, so two tab hosts never share one running instance.
 */
package com.elvavia.livechat.util;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The four horizontal slides used when switching tabs. Each slide is reachable under the names
 * the tab hosts use: main tabs (slideInFromRight...), chats (leftIn...), visitors (inFromRight...)
 * and preference (inFromRightAnimation...).
 */
public final class AnimationFactory {
    /**
     * Length of every slide, in milliseconds.
     */
    private static final long DURATION = 300;

    private static Animation slide(float fromX, float toX) {
        // Offsets are fractions of the parent's size: 1.0 is one full width to the right, -1.0 one
        // to the left. Both vertical offsets are 0, so views move only sideways.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(DURATION);
        // The slide starts slowly and speeds up toward its end.
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    /**
     * Runs from 1.0 to 0.0: the incoming view enters from beyond the right edge. slideOutToLeft is
     * its partner for the view that leaves.
     */
    public static Animation slideInFromRight() {
        return slide(1.0f, 0.0f);
    }

    public static Animation slideOutToLeft() {
        return slide(0.0f, -1.0f);
    }

    public static Animation slideInFromLeft() {
        return slide(-1.0f, 0.0f);
    }

    public static Animation slideOutToRight() {
        return slide(0.0f, 1.0f);
    }

    /**
     * The aliases below only delegate, so changing one of the four base slides changes it for
     * every tab host.
     */
    public static Animation leftIn() {
        return slideInFromRight();
    }

    public static Animation leftOut() {
        return slideOutToLeft();
    }

    public static Animation rightIn() {
        return slideInFromLeft();
    }

    public static Animation rightOut() {
        return slideOutToRight();
    }

    public static Animation inFromRight() {
        return slideInFromRight();
    }

    public static Animation outToLeft() {
        return slideOutToLeft();
    }

    public static Animation inFromLeft() {
        return slideInFromLeft();
    }

    public static Animation outToRight() {
        return slideOutToRight();
    }

    public static Animation inFromRightAnimation() {
        return slideInFromRight();
    }

    public static Animation outToLeftAnimation() {
        return slideOutToLeft();
    }

    public static Animation inFromLeftAnimation() {
        return slideInFromLeft();
    }

    public static Animation outToRightAnimation() {
        return slideOutToRight();
    }
}
