/*
 * Declares the callbacks through which ChatController reports decoded server results, one chosen
 * per snapshot type, plus onError for failures.
 */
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
 * Callbacks for decoded server results. Most carry the result's sequence, code and text, and any
 * payload argument may be null when the server sent none.
 */
public interface ChatEventListener {
    /**
     * Receives either a non-zero response code with its message, or code 12 with a transport
     * error's text or the message of an exception thrown while handling one snapshot.
     */
    void onError(int code, String text);
    
    /**
     * Called for any snapshot type that ChatController does not map to a more specific callback.
     */
    void onOtherResult(int sequence, int code, String text);

    void onActivationMailSent(int sequence);

    /**
     * events is the response-wide list, so several calls from one response share the same vector.
     */
    void onChatEvents(int sequence, int code, String text, Vector events);

    void onVisitorInfo(int sequence, int code, String text, VisitorInfo visitor);

    void onHistoryRecord(int sequence, int code, String text, ChatRecord record);

    /**
     * ChatController passes the snapshot timestamp as visitorId, and only the first code plan as
     * template.
     */
    void onInvitationTemplate(int sequence, int code, String text, long visitorId, CodePlan template);

    /**
     * syncToken carries the snapshot timestamp; keptIds and visitors come from the snapshot's
     * visitor ids and summaries.
     */
    void onVisitorsSynced(int sequence, int code, String text, long syncToken, long[] keptIds, Vector visitors);
    
    /**
     * timestamp is the result timestamp cut down to int.
     */
    void onLoginResult(int sequence, int code, String text,
            AppSettings settings, int timestamp, ChatPermissions permissions, LoginResult loginResult, ChatState chatState);

    /**
     * Called for two different snapshot types, which the arguments alone do not tell apart.
     */
    void onTicketResult(int sequence, int code, String text);

    void onOperatorList(int sequence, int code, String text, Vector operators);

    void onCannedUrls(int sequence, int code, String text, Vector categories, Vector urls);

    void onLogoutResult(int sequence, int code, String text);

    void onCannedMessagesUpdated(int sequence, int code, String text, Vector categories, Vector cannedMessages);

    void onVisitorHistory(int sequence, int code, String text, Vector records);
    
    void onPasswordChangeResult(int sequence, int code, String text);

    void onGroupListUpdated(int sequence, int code, String text, Vector groups);

    void onWrapupSubmitResult(int sequence, int code, String text);

    void onCodePlans(int sequence, int code, String text, Vector codePlans);

    void onAutoInvitations(int sequence, int code, String text, Vector invitations);

    void onUnfinishedWrapups(int sequence, int code, String text, Vector wrapups);
}
