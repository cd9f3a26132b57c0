/*
 * Handles a tap on a site row. It shows the loading dialog, stores the chosen site's id and URL,
 * connects to that site's chat handler and sends the login with the carried email and password.
 * position indexes the activity's items list, so that list must match the rows on screen.
 */
package com.elvavia.livechat.activity;

import android.view.View;
import android.widget.AdapterView;

import com.elvavia.livechat.adapter.items.SiteListItem;
import com.elvavia.livechat.net2.ValueHolder;

final class SiteItemClickListener
  implements AdapterView.OnItemClickListener {

    SiteItemClickListener(SelectSiteActivity activity){
        owner = activity;
    }

    final SelectSiteActivity owner;

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        owner.loadingDialog.show();
        owner.siteId = ((SiteListItem) owner.items.get(position)).getSiteId();
        owner.siteUrl = ((SiteListItem) owner.items.get(position)).getUrl();
        // For URL U and id 7 the address is U/livechathandler3.ashx?siteId=7.
        owner.sessionManager.connect((new StringBuilder(String.valueOf(owner.siteUrl))).append("/livechathandler3.ashx?siteId").append("=").append(owner.siteId).toString());
        owner.sessionManager.sendInvitation(owner.siteId, owner.email, owner.password, "", "", owner.app.status, owner.app.version, new ValueHolder());
    }
}
