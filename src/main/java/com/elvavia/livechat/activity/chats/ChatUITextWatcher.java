/*
 * Keeps the current chat's draft in step with the input field by storing the field's whole text on
 * the chat after each edit.
 */
package com.elvavia.livechat.activity.chats;

import android.text.Editable;
import android.text.TextWatcher;

final class ChatUITextWatcher
    implements TextWatcher
{

    final ChatUIActivity activity;

    ChatUITextWatcher(ChatUIActivity chatuiactivity)
    {
        activity = chatuiactivity;
    }

    public final void afterTextChanged(Editable editable)
    {
        // With no current chat, the edit is not recorded anywhere.
        if (activity.currentChat != null)
        {
            activity.currentChat.setDraftText(editable.toString());
        }
    }

    /**
     * Required by TextWatcher; does nothing.
     */
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
