package com.elvavia.livechat.widgets.floatwindow;

import android.app.Activity;

import com.elvavia.livechat.core.VideoRenderSink;
import com.elvavia.livechat.entity.Chat;

import org.webrtc.EglBase;

/**
 * Keeps the floating window of the running call. isShowing is static: it tells every screen
 * whether a call's floating window has been started.
 */
public class FloatWindowManager {
    public static boolean isShowing = false;

    private FloatWindowView floatWindow;
    private Chat chat;
    private EglBase eglBase;
    private VideoRenderSink renderSink;

    public void init(Activity activity, Chat chat) {
        this.chat = chat;
        // Built on the application context, so the window does not hold the activity that started
        // it.
        floatWindow = new FloatWindowView(activity.getApplicationContext());
    }

    public void init(Activity activity, Chat chat, EglBase eglBase) {
        // Sets chat and window first; the EGL context is stored only by this form.
        init(activity, chat);
        this.eglBase = eglBase;
    }

    public FloatWindowView getFloatWindow() {
        return floatWindow;
    }

    public void show() {
        floatWindow.show();
        // Set only after show returns, so an attach that throws leaves it false.
        isShowing = true;
    }

    public void setRenderSink(VideoRenderSink renderSink) {
        this.renderSink = renderSink;
    }
}
