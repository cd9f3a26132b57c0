/*
 * Caches the row container and four text views of one visitor row.
 */
package com.elvavia.livechat.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

final class VisitorViewHolder
{
	ViewGroup layout;
	TextView visitorView;
	TextView statusView;
	TextView operatorView;
	TextView websiteView;
}
