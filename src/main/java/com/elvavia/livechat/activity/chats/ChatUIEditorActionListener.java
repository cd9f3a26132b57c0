/*
 * Editor-action handler for the chat view's input field.
 */
package com.elvavia.livechat.activity.chats;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ChatUIEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{

    final ChatUIActivity activity;

    ChatUIEditorActionListener(ChatUIActivity chatuiactivity)
    {
        activity = chatuiactivity;
    }

    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        // Action "done" on the soft keyboard
        if (i == EditorInfo.IME_ACTION_DONE)
        {
            activity.hideKeyboard();
            // Returning true consumes the done action; any other action returns false and gets the
            // field's default handling.
            return true;
        } else
        {
            return false;
        }
    }
}
