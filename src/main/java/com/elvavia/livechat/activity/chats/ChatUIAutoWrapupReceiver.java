/*
 * Broadcast receiver owned by the chat view that acts on an auto wrap-up request. When the flag is
 * set, it finds the visitor in the global bean and then that visitor's code plan. If the plan is
 * visible, the chat is not closed and the operator is online, it copies the visitor into the
 * wrap-up data and, only while the view is resumed, opens the wrap-up page. Otherwise it adds the
 * chat id to the global bean's closed-chat list.
 */
package com.elvavia.livechat.activity.chats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvavia.livechat.constants.AppConstants;
import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.model.CodePlan;
import com.elvavia.livechat.model.VisitorSummary;
import com.elvavia.livechat.util.Logger;

final class ChatUIAutoWrapupReceiver extends BroadcastReceiver
{

    final ChatUIActivity activity;

    ChatUIAutoWrapupReceiver(ChatUIActivity chatuiactivity)
    {
        activity = chatuiactivity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        // A missing extra counts as false, so the intent is ignored.
        boolean flag = intent.getBooleanExtra("autoshowwrap-up", false);
        // The visitor is looked up by the id from the intent, defaulting to 0.
        long l = intent.getLongExtra("autoshowwrap-up-visitid", 0L);
        Logger.debug(ChatUIActivity.TAG, (new StringBuilder("autoWrapupReceiver= ")).append(flag).append("; vid=").append(l).toString());
        if (flag)
        {
            VisitorSummary visitor = activity.globalBean.findVisitor(l);
            if (visitor == null)
            {
                // A missing visitor is only logged; no chat id is queued.
                Logger.error(ChatUIActivity.TAG, (new StringBuilder("Can't get the visitor: ")).append(l).toString());
            } else
            {
                CodePlan codePlan = activity.dataManager.getCodePlan(visitor.codePlanId);
                if (codePlan == null)
                {
                    // A missing code plan is also only logged and queues nothing.
                    Logger.error(ChatUIActivity.TAG, "Can't get the code plan:");
                } else
                {
                    boolean online = ChatManager.getInstance().isOperatorOnline();
                    // All three must hold; e.g. a visible plan with the operator offline queues
                    // the chat id instead of copying.
                    if (codePlan.visible && ChatUIActivity.isNotClosed(activity, visitor) && online)
                    {
                        // The copy runs even when the view is not resumed; only the navigation
                        // below is skipped.
                        ChatUIActivity.copyToWrapup(activity, visitor);
                        // Only open the wrap-up page while this screen is in front
                        if (activity.isResumed)
                        {
                            Logger.debug(ChatUIActivity.TAG, "go to Wrapup Activity:");
                            // The visitor is stored before navigating so the wrap-up page can
                            // read it.
                            activity.globalBean.setCurrentVisitor(visitor);
                            activity.goToWrapup(AppConstants.WRAPUP_PAGE);
                        }
                    } else
                    {
                        // The chat id is queued for later (VisitorSummary.chatId holds key bd).
                        activity.globalBean.closedChatIds.add(Integer.valueOf(visitor.chatId));
                    }
                }
            }
        }
    }
}
