/*
 * Caches the four child views of one session row for reuse.
 */
package com.elvavia.livechat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ChatsViewHolder
{
    TextView titleView;
    TextView msgView;
    TextView msgNumView;
    ImageView wrapupView;
}
