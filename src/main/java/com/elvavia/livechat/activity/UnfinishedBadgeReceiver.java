package com.elvavia.livechat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elvavia.livechat.data.DataCache;
import com.elvavia.livechat.model.ChatSession;
import com.elvavia.livechat.util.Logger;

import java.util.List;
import java.util.Vector;

final class UnfinishedBadgeReceiver extends BroadcastReceiver {
	final MainActivity activity;
	UnfinishedBadgeReceiver(final MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getBooleanExtra("update", false)) {
			int chatNum = 0;
			// A chat's retry count is added only when priority is 1. It is left out when lastId is
			// 1, lastCount is 1 and the site matches, as in the chat the user is viewing.
			for (ChatSession para : (List<ChatSession>)this.activity.globalBean.onlineOperators) {
				if ((this.activity.globalBean.lastId !=1 || this.activity.globalBean.lastCount != 1 || this.activity.globalBean.currentSiteId != para.getId())
						&& para.getPriority() == 1) {
					chatNum = chatNum + para.getUnreadCount();
				}
			}
			
			Vector unfinishedWrapups = DataCache.getInstance().getUnfinishedWrapups();
			// Each unfinished wrap-up adds 1. A null cache adds nothing.
			if (unfinishedWrapups != null && unfinishedWrapups.size() > 0) {
				chatNum += unfinishedWrapups.size();
				Logger.debug(MainActivity.TAG, "unfinishedWrapups size = " + unfinishedWrapups.size());
			}
			
			// A total of 0 removes the badge with GONE.
			if (chatNum > 0) {
				this.activity.chatsMsgNum.setText(Integer.toString(chatNum));
				this.activity.chatsMsgNum.setVisibility(View.VISIBLE);
			} else {
				this.activity.chatsMsgNum.setVisibility(View.GONE);
			}
		}
	}
}
