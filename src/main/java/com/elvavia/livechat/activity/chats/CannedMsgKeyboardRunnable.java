/*
 * Asks the input method service to toggle the soft keyboard for the canned-message activity;
 * because the show flags are 0, whether it opens or closes depends on its current state.
 */
package com.elvavia.livechat.activity.chats;

import android.view.inputmethod.InputMethodManager;

/**
 * Shows or hides the soft keyboard (toggleSoftInput with HIDE_NOT_ALWAYS).
 */
final class CannedMsgKeyboardRunnable
    implements Runnable
{

    final CannedMsgActivity activity;

    CannedMsgKeyboardRunnable(CannedMsgActivity cannedmsgactivity)
    {
        activity = cannedmsgactivity;
    }

    public final void run()
    {
        ((InputMethodManager)activity.getSystemService("input_method")).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
