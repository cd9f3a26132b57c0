package com.elvavia.livechat.activity.chats;

import android.view.View;
import android.widget.AdapterView;

import com.elvavia.livechat.adapter.items.SessionRecord;
import com.elvavia.livechat.model.VisitorSummary;
import com.elvavia.livechat.util.Logger;

final class ChatsItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ChatsActivity activity;

    ChatsItemClickListener(ChatsActivity chatsactivity) {
        activity = chatsactivity;
    }

    /**
     * Type 1 opens the session in history mode and asks for the jump to its wrap-up form; other types become both the current and the
     * selected chat, and their visitor becomes the current visitor. Tab 1 opens either way.
     */
    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        try {
            SessionRecord sessionrecord = (SessionRecord) activity.chats.get(i);
            Logger.debug(ChatsActivity.TAG, "The chat id= " + sessionrecord.getSessionId() + "; type= " + sessionrecord.getType());
            activity.globalBean.chatMode = sessionrecord.getType();
            if (activity.globalBean.chatMode == 1) {
                activity.globalBean.currentChatId = sessionrecord.getSessionId();
                activity.globalBean.setAutoWrapup(true);
            } else {
                long sessionId = sessionrecord.getSessionId();
                activity.globalBean.currentChatId = sessionrecord.getSessionId();
                activity.globalBean.currentVisitorId = sessionId;
                VisitorSummary visitorsummary = activity.globalBean.findVisitor(sessionId);
                activity.globalBean.setCurrentVisitor(visitorsummary);
            }
            ChatsMainActivity.getInstance().setChatMainTab(1);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
