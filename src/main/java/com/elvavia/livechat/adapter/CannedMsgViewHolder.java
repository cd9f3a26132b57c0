/*
 * Caches the child views of one canned-message row between getView calls.
 */
package com.elvavia.livechat.adapter;

import android.view.View;
import android.widget.TextView;

final class CannedMsgViewHolder 
{
	TextView titleView;
	
	View contentView;
	TextView keyView;
	TextView valueView;
}
