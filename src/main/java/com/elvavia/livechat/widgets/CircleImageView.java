/*
 * Subclasses ImageView with only the code and layout-inflation constructors, both passing straight
 * to ImageView; it adds no drawing of its own.
 */
package com.elvavia.livechat.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Avatar view of the call screens.
 */
public class CircleImageView extends ImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
