package com.elvavia.livechat.net;

import com.elvavia.livechat.model.AppSettings;
import com.elvavia.livechat.model.ChatPermissions;
import com.elvavia.livechat.model.ChatRecord;
import com.elvavia.livechat.model.ChatState;
import com.elvavia.livechat.model.CodePlan;
import com.elvavia.livechat.model.LoginResult;
import com.elvavia.livechat.model.VisitorInfo;

import java.util.Vector;

/**
 * Callbacks for decoded server results. Most carry the result's sequence, kind and title, and any
 * payload argument may be null when the server sent none.
 */
public interface ChatEventListener {
    void onError(int code, String name);
    
    /**
     * Also called for any result id that ChatController does not recognize.
     */
    void onChatEnded(int sequence, int kind, String name);

    /**
     * It receives the result's sequence number.
     */
    void onSessionStateChanged(int extra);

    void onOperatorListUpdated(int sequence, int kind, String title, Vector operators);

    void onVisitorInfo(int sequence, int kind, String title, VisitorInfo visitor);

    void onVisitorSession(int sequence, int kind, String title, ChatRecord session);

    void onFileMessage(int sequence, int kind, String title, long timestamp, CodePlan pkg);

    void onVisitorPageList(int sequence, int kind, String title, long sessionId, long[] atts, Vector pageList);
    
    /**
     * avg is the result timestamp cut down to int.
     */
    void onChatStarted(int sequence, int kind, String title, 
            AppSettings settings, int avg, ChatPermissions permissions, LoginResult user, ChatState ic);

    void onCommandResult(int sequence, int kind, String title);

    void onCodePlanList(int sequence, int kind, String title, Vector updates);

    void onChatHistoryUpdated(int sequence, int kind, String title, Vector catagories, Vector histories);

    void onTransferred(int sequence, int kind, String title);

    void onCannedMessagesUpdated(int sequence, int kind, String title, Vector categories, Vector cms);

    void onCannedMessageList(int sequence, int kind, String title, Vector records);
    
    void onOperatorMessage(int sequence, int kind, String title);

    void onGroupListUpdated(int sequence, int kind, String title, Vector groups);

    void onQueueUpdated(int sequence, int kind, String title);

    void onOperatorStatus(int sequence, int kind, String title, Vector extras);

    void onVisitorFeedbackList(int sequence, int kind, String title, Vector feedbacks);

    void onUnfinishedWrapups(int sequence, int kind, String title, Vector wrapups);
}
