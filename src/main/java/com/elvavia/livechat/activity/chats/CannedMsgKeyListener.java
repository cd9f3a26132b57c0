/*
 * Runs the canned-message search when Enter is released. It uses the trimmed text of the
 * activity's search field, not the text of the view that got the key.
 */
package com.elvavia.livechat.activity.chats;

import android.view.KeyEvent;
import android.view.View;

import com.elvavia.livechat.util.InputMethodUtils;

final class CannedMsgKeyListener
    implements android.view.View.OnKeyListener
{

    final CannedMsgActivity activity;

    CannedMsgKeyListener(CannedMsgActivity cannedmsgactivity)
    {
        activity = cannedmsgactivity;
    }

    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        // Enter key released: hide the keyboard and search
        if (i == KeyEvent.KEYCODE_ENTER && keyevent.getAction() == KeyEvent.ACTION_UP)
        {
            InputMethodUtils.hideSoftInput(activity.getBaseContext(), view);
            String s = activity.searchEdit.getText().toString().trim();
            CannedMsgActivity.filterItems(activity, s);
            // Only the Enter release is consumed; the Enter press and all other keys return false
            // and reach the view's default handling.
            return true;
        } else
        {
            return false;
        }
    }
}
