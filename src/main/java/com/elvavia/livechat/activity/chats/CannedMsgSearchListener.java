/*
 * Filters the canned-message list on each change the clearable search field reports, passing the
 * text without trimming it.
 */
package com.elvavia.livechat.activity.chats;

import com.elvavia.livechat.widgets.ClearTextListener;

final class CannedMsgSearchListener
    implements ClearTextListener
{

    final CannedMsgActivity activity;

    CannedMsgSearchListener(CannedMsgActivity cannedmsgactivity)
    {
        activity = cannedmsgactivity;
    }

    public final void onTextChanged(String s)
    {
        CannedMsgActivity.filterItems(activity, s);
    }
}
