/*
 * Turns outgoing requests into SessionState messages queued on a Poller, and passes decoded server
 * results on to a ChatEventListener. sendRequest builds a request from a site, an operator,
 * per-visitor cursors and a copy of the transmissions. It stamps the request with the current
 * session key and enqueues it. The Poller hands results back through onResponse or onError, and
 * onResponse picks a listener callback for each snapshot from its type. Login results refresh the
 * key used by later requests. reset and setServerUrl swap in a new Poller, and responses from any
 * older Poller are dropped.
 */
package com.elvavia.livechat.net;

import com.elvavia.livechat.model.AppSettings;
import com.elvavia.livechat.model.ChatPermissions;
import com.elvavia.livechat.model.ChatRecord;
import com.elvavia.livechat.model.ChatState;
import com.elvavia.livechat.model.CodePlan;
import com.elvavia.livechat.model.Cursor;
import com.elvavia.livechat.model.LoginResult;
import com.elvavia.livechat.model.VisitorInfo;
import com.elvavia.livechat.net2.ChatSnapshot;
import com.elvavia.livechat.net2.ConversationResponse;
import com.elvavia.livechat.net2.SessionItem;
import com.elvavia.livechat.net2.SessionState;
import com.elvavia.livechat.net2.ValueHolder;
import com.elvavia.livechat.util.ChatEventCopier;
import com.elvavia.livechat.util.Logger;

import java.util.Vector;

public class ChatController implements ResponseListener {

    /**
     * Sent as the text of every request. It changes through setSessionKey, or when a type 100 or
     * 167 snapshot arrives with code 0.
     */
    private String sessionKey = "";
    private String serverUrl = null;
    /**
     * Field initializers run in order, so this first Poller is created with a null URL and starts
     * its timer at once; setServerUrl replaces it.
     */
    private Poller connection = new Poller(serverUrl, this);
    private ChatEventListener listener;
    private static final String tag = ChatController.class.getSimpleName();

    public ChatController(ChatEventListener listener) {

        this.listener = listener;
    }

    /**
     * Stops the old timer before replacing the poller; the new one polls at once with the current
     * serverUrl. A run already in progress on the old timer may still call back, which onResponse
     * ignores.
     */
    public final void reset() {
        connection.stop();
        connection = new Poller(serverUrl, this);
    }

    /**
     * Returns 0 once the request is queued, or 1 if building or queuing it threw. On failure the
     * exception message is written into holder, so holder must not be null.
     */
    public final int sendRequest(int siteId, int operatorId, Vector cursor, Vector transmissions, ValueHolder holder) {
        SessionState conversationRequest = new SessionState();
        conversationRequest.siteId = siteId;
        conversationRequest.operatorId = operatorId;

        try {
            Vector items;
            // A null cursor sends null items, and each null entry becomes a null item, so
            // positions line up: cursors [c, null] become items [item from c, null].
            if (cursor != null) {
                items = new Vector();
                for (int i = 0; i < cursor.size(); i++) {
                    Cursor source = (Cursor) cursor.elementAt(i);
                    SessionItem item;
                    if (source == null) {
                        item = null;
                    } else {
                        item = new SessionItem();
                        // Each cursor's timestamp becomes the item's visitorId, and its index
                        // becomes lastSequence.
                        item.visitorId = source.timestamp;
                        item.lastSequence = source.index;
                    }
                    items.addElement(item);
                }
            } else {
                items = null;
            }
            conversationRequest.items = items;
            // The transmissions are copied before they are queued.
            conversationRequest.extras = ChatEventCopier.copyChatEvents(transmissions);
            // The key is read at send time, so a login that finishes later does not change
            // requests already queued.
            conversationRequest.text = sessionKey;
            connection.enqueue(conversationRequest);
        } catch (Exception e) {
            holder.setValue(e.getMessage());
            return 1;
        }

        return 0;
    }

    @Override
    public void onResponse(ConversationResponse response, Poller conn) {
        // Only the current poller's responses count; after reset or setServerUrl, late results
        // from a replaced poller are discarded.
        if (conn != connection) {
            return;
        }

        // Code 0 means success. Any other code goes to onError with the response message.
        if (response.code == 0) {
            int index = 0, count = response.items.size();
            for (index = 0; index < count; index++) {
                // The try is inside the loop, so a failing snapshot is reported through onError
                // and the remaining snapshots are still handled.
                try {
                    ChatSnapshot snapshot = (ChatSnapshot) response.items.elementAt(index);
                    int sequence = snapshot.sequence;
                    int code = snapshot.code;
                    String text = snapshot.title;
                    switch (snapshot.type) {
                    case 206:{
                        listener.onPasswordChangeResult(sequence, code, text);
                        break;
                    }
                    case 103:{
                        // The template is the first code plan, or null when there is no detail, no
                        // code plan list, or an empty list.
                        CodePlan template = snapshot.detail == null ? null : (snapshot.detail.codePlans == null ? null : (CodePlan)firstElement(snapshot.detail.codePlans));
                        listener.onInvitationTemplate(sequence, code, text, snapshot.timestamp, template);
                        break;
                    }
                    case 128: {
                        // Categories and URLs are each null when the snapshot has no detail.
                        Vector categories = snapshot.detail == null ? null : snapshot.detail.categories; 
                        Vector urls = snapshot.detail == null ? null : snapshot.detail.cannedUrls;  
                        listener.onCannedUrls(sequence, code, text,
                                categories, urls);
                        break;
                    }
                    case 214: {
                        Vector wrapups = snapshot.detail == null ? null : snapshot.detail.wrapups;  
                        // The log shows 0 when no wrapup list was sent.
                        Logger.debug(tag, "enumOperatorGetUnfinishedWrapups: " + (wrapups == null ? 0 : wrapups.size()));
                        listener.onUnfinishedWrapups(sequence, code, text, wrapups);
                        break;  
                    }
                    case 215:
                        Logger.debug(tag, "EnumChatAction.enumOperatorSumitWrapup: action result!");
                        listener.onWrapupSubmitResult(sequence, code, text);
                        break;
                    case 127:{
                        Vector categories = snapshot.detail == null ? null : snapshot.detail.categories;
                        Vector cannedMessages = snapshot.detail == null ? null : snapshot.detail.cannedMessages; 
                        Logger.debug(tag, "enumOperatorGetCannedMessages: " + (cannedMessages == null ? 0 : cannedMessages.size()));
                        listener.onCannedMessagesUpdated(sequence, code, text, categories, cannedMessages);
                        break;
                    }
                    case 130:{
                        Vector records = snapshot.detail == null ? null : snapshot.detail.records;
                        listener.onVisitorHistory(sequence, code, text, records);
                        break;
                    }
                    case 135:{
                        // The snapshot timestamp is passed on as the sync token, together with the
                        // kept visitor ids and the summaries.
                        long[] keptIds = snapshot.visitors == null ? null : snapshot.visitors.ids;
                        Vector visitors = snapshot.visitors == null ? null : snapshot.visitors.summaries;
                        listener.onVisitorsSynced(sequence, code, text, snapshot.timestamp, keptIds, visitors);
                        break;
                    }
                    case 136:{
                        Vector visitors = snapshot.visitors == null ? null : snapshot.visitors.details;
                        // Only the first visitor detail is passed on; a missing or empty list
                        // gives null.
                        VisitorInfo visitor = visitors == null ? null : (visitors.size() > 0 ? (VisitorInfo) visitors.firstElement() : null);
                        listener.onVisitorInfo(sequence, code, text, visitor);
                        break;
                    }
                    case 137:{
                        Vector records = snapshot.detail == null ? null : snapshot.detail.records;
                        // firstElement returns null for a missing or empty record list, so the
                        // listener may get a null record.
                        listener.onHistoryRecord(sequence, code, text, (ChatRecord)firstElement(records));
                        break;
                    }
                    // Ids 140 and 141 both end in onTicketResult.
                    case 140:
                        listener.onTicketResult(sequence, code, text);
                        break;
                    case 141:
                        listener.onTicketResult(sequence, code, text);
                        break;
                    case 114:{
                        Vector operators = snapshot.detail == null ? null : snapshot.detail.operators;
                        listener.onOperatorList(sequence, code, text, operators);
                        break;
                    }
                    case 101:
                        listener.onLogoutResult(sequence, code, text);
                        break;                    
                    case 131:{
                        // Only the chat events are passed on, not the extras.
                        Vector events = response.events;
                        // Every type 131 snapshot in one response gets the same response-wide
                        // events vector.
                        listener.onChatEvents(sequence, code, text, events);
                        break;
                    }
                    case 100:
                    case 167:{
                        // a successful login or restore carries the new session key
                        if (code == 0) {
                            // A non-zero code leaves the previous key in place, but the listener
                            // is still called.
                            sessionKey = text;
                        }
                        AppSettings settings = snapshot.detail == null ? null : snapshot.detail.settings;
                        ChatPermissions permissions = snapshot.detail == null ? null : snapshot.detail.permissions;
                        LoginResult loginResult = snapshot.detail == null ? null : snapshot.detail.loginResult;
                        ChatState initialChatState = snapshot.detail == null ? null : snapshot.detail.chatState;
                        
                        // intValue keeps only the low 32 bits of the timestamp: 4294967297 becomes
                        // 1.
                        listener.onLoginResult(sequence, code, text, settings, Long.valueOf(snapshot.timestamp).intValue(), permissions, loginResult, initialChatState);
                        break;
                    }
                    case 148:{
                        Vector groups = snapshot.detail == null ? null : snapshot.detail.departments;                        
                        listener.onGroupListUpdated(sequence, code, text, groups);
                        
                        break;
                    }
                    case 149:{
                        Vector invitations = snapshot.detail == null ? null : snapshot.detail.autoInvitations;
                        listener.onAutoInvitations(sequence, code, text, invitations);
                        
                        break;
                    }
                    case 150:{
                        Vector codePlans = snapshot.detail == null ? null: snapshot.detail.codePlans;
                        listener.onCodePlans(sequence, code, text, codePlans);
                        
                        break;
                    }
                    case 207:
                        // Only the sequence is passed on, not the code and text.
                        listener.onActivationMailSent(sequence);
                        break;
                    // Any id not listed above is reported as an other result.
                    default:
                        listener.onOtherResult(sequence, code, text);
                        break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // The listener gets code 12 and the exception message, which may be null.
                    listener.onError(12, ex.getMessage());
                }
            }
        } else {
            // A non-zero response code skips every snapshot and forwards the code and message.
            listener.onError(response.code, response.message);
        }
    }

    @Override
    public void onError(String error) {
        // Transport errors use the same code 12 as a snapshot that failed to process.
        listener.onError(12, error);
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    /**
     * This always builds a new poller, even when the URL is unchanged. Requests still queued on
     * the old poller stay in its own pendingRequests and are not carried over.
     */
    public void setServerUrl(String serverUrl) { 
        this.serverUrl = serverUrl;
        reset();
    }

    /**
     * Affects only requests sent afterwards, since sendRequest reads the key when it is called.
     */
    public void setSessionKey(String key) {
        this.sessionKey = key;
    }

    /**
     * Returns the first element, or null when the vector is null or empty.
     */
    private static Object firstElement(Vector vector) {
        if (vector == null || vector.size() <= 0) {
            return null;
        }
    
        return vector.get(0);
    }
}
