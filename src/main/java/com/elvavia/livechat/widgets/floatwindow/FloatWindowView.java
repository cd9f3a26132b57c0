package com.elvavia.livechat.widgets.floatwindow;

import android.content.Context;
import android.view.View;

/**
 * The floating window of a call in the background: the draggable FloatingView bubble, added to and
 * removed from the window manager.
 */
public class FloatWindowView {
    private FloatingView floatingView;
    private boolean showing = false;

    public FloatWindowView(Context context) {
        floatingView = new FloatingView(context);
    }

    public void show() {
        floatingView.attach();
        // Set after attach returns, so an attach that throws leaves it false.
        showing = true;
    }

    public void remove() {
        floatingView.detach();
        showing = false;
    }

    /**
     * After this, show, remove and setTouchListener fail on the dropped bubble, and isShowing
     * keeps its last value.
     */
    public void release() {
        floatingView = null;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setTouchListener(View.OnTouchListener listener) {
        floatingView.setOnTouchListener(listener);
    }
}
