/*
 * Caches the three text views of one site row.
 */
package com.elvavia.livechat.adapter;

import android.widget.TextView;

final class SiteViewHolder
{
	TextView siteIdView;
	TextView lastLoginView;
	TextView createView;
}
