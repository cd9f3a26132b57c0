/*
 * Gives the app's screens one process-wide entry point for chat commands and cached chat data.
 * Each command method forwards to a single CommandSender, which the constructor builds around a
 * BroadcastListener given this manager. Cached lookups go through CommandSender's static accessors
 * to the shared DataCache. Registered ChatListenerAdapter objects live in the listeners list here,
 * and disconnect empties that list before resetting the sender's queues and cache. Methods that
 * create their own ValueHolder discard whatever the send writes into it, so their callers see only
 * the returned int or nothing.
 */
package com.elvavia.livechat.data;

import com.elvavia.livechat.model.AppSettings;
import com.elvavia.livechat.model.CodePlan;
import com.elvavia.livechat.model.ItemGroup;
import com.elvavia.livechat.model.ChatPermissions;
import com.elvavia.livechat.model.VisitorSummary;
import com.elvavia.livechat.net2.ValueHolder;
import com.elvavia.livechat.util.Logger;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatManager {
    private static final String TAG = ChatManager.class.getSimpleName();

    /**
     * Created lazily by getInstance and never replaced, so every caller shares one sender, one
     * transmission queue and one listener list.
     */
    private static ChatManager instance;

    /**
     * Synchronized on the class so that two threads arriving before the first call completes
     * cannot build two managers, each with its own queue and connection.
     */
    public static synchronized ChatManager getInstance() {
        if (instance == null)
            instance = new ChatManager();

        return instance;
    }

    private final ChatListener listener;
    /**
     * Copy-on-write, so the list can be iterated while listeners are added or removed without a
     * ConcurrentModificationException. addLateListener appends to this same list from inside
     * CommandSender, under the queue lock.
     */
    List<ChatListenerAdapter> listeners = new CopyOnWriteArrayList<ChatListenerAdapter>();
    private CommandSender sender;

    /**
     * The listener is built first because CommandSender keeps it to report replies, errors and a
     * timed-out connection.
     */
    private ChatManager() {
        listener = new BroadcastListener(this);
        sender = new CommandSender(listener);
    }


    public final boolean isValid(VisitorSummary item) {
        return CommandSender.isValid(item);
    }

    public final void sendAccept(long serialNum, ValueHolder commandSent) {
        sender.sendAccept(serialNum, commandSent);
    }


    public final void sendCancel(long serialNum, ValueHolder commandSent) {
        sender.sendCancel(serialNum, commandSent);
    }


    public final void sendTransfer(long serialNum, int lid, ValueHolder commandSent) {
        sender.sendTransfer(serialNum, lid, commandSent);
    }


    public final void sendEnd(long serialNum, ValueHolder commandSent) {
        sender.sendEnd(serialNum, commandSent);
    }


    public final void sendAck(long serialNum, ValueHolder commandSent) {
        sender.sendAck(serialNum, commandSent);
    }


    /**
     * Queues a rename and then an acknowledgement for the same chat before polling; the holder is
     * created here, so the caller cannot read what was sent.
     */
    public final void sendRename(long serialNum, String name) {
        sender.sendRename(serialNum, name, new ValueHolder());
    }


    public final void sendAcceptReason(long serialNum, String reason, ValueHolder commandSent) {
        sender.sendAcceptReason(serialNum, reason, commandSent);
    }


    public final void sendNote(long serialNum, String note, ValueHolder commandSent) {
        sender.sendNote(serialNum, note, commandSent);
    }


    public final void sendTagChange(long serialNum, int tag, ValueHolder commandSent) {
        sender.sendTagChange(serialNum, tag, commandSent);
    }


    public final void sendRejectReason(long serialNum, String reason, ValueHolder commandSent) {
        sender.sendRejectReason(serialNum, reason, commandSent);
    }


    public final void sendBlock(long serialNum, ValueHolder commandSent) {
        sender.sendBlock(serialNum, commandSent);
    }


    public final void sendResume(long serialNum, ValueHolder commandSent) {
        sender.sendResume(serialNum, commandSent);
    }


    public final void sendHold(long serialNum, ValueHolder commandSent) {
        sender.sendHold(serialNum, commandSent);
    }


    public final void sendUnhold(long serialNum, ValueHolder commandSent) {
        sender.sendUnhold(serialNum, commandSent);
    }


    public final void sendMute(long serialNum, ValueHolder commandSent) {
        sender.sendMute(serialNum, commandSent);
    }


    /**
     * Queues an assign followed by an acknowledgement for the same chat, then polls; the result is
     * discarded.
     */
    public final void sendAssign(long serialNum) {
        sender.sendAssign(serialNum, new ValueHolder());
    }

    /**
     * Only queues the leave transmission; nothing goes out until a later poll, submit or
     * flushPending finds the outbox empty.
     */
    public final void sendLeave(long serialNum) {
        sender.sendLeave(serialNum);
    }


    public final void sendWrapupSubmit(long serialNum, String wrapupJSONStrIn, ValueHolder commandSent) {
        sender.sendWrapupSubmit(serialNum, wrapupJSONStrIn, commandSent);
    }


    public final void sendPoll(ValueHolder commandSent) {
        sender.sendPoll(commandSent);
    }


    /**
     * The feedback is tagged with the chat id most recently set by login, a chat message, a
     * service command or an invitation, and with the operator id from the DataCache.
     */
    public final void sendFeedback(int qid, int satisfaction) {
        sender.sendFeedback(qid, satisfaction, new ValueHolder());
    }


    /**
     * Returns the result of the connection request, or 0 when an earlier request still occupies
     * the outbox and nothing was sent.
     */
    public final int logout(ValueHolder commandSent) {
        return sender.sendLogout(commandSent);
    }


    /**
     * Sets the sender's chat id from service and its session key from subject, and makes the next
     * network error be reported at once.
     */
    public final void login(int service, String subject, ValueHolder commandSent) {
        sender.sendLogin(service, subject, commandSent);
    }


    /**
     * Goes out as type 147 without a poll, while sendStatus queues type 143 and adds a poll.
     */
    public final void sendAction(int event, ValueHolder commandSent) {
        sender.sendStatusCode(event, commandSent);
    }


    public final void sendStatus(int event, ValueHolder commandSent) {
        sender.sendStatus(event, commandSent);
    }


    public final int sendServiceCommand(int service, String text) {
        return sender.sendServiceCommand(service, text, new ValueHolder());
    }


    public final int sendChatMessage(int service, String name, String phone, String email) {
        return sender.sendMessage(service, name, phone, email, new ValueHolder());
    }


    /**
     * Marks the event as 2 when id is non-zero and 0 otherwise; sendOperatorInvite builds the same
     * transmission with 5 or 4. message must not be null, because it is trimmed.
     */
    public final int sendInvitation(int service, String message, String lid, String site, String agent, int id, String subject, ValueHolder commandSent) {
        return sender.sendOperatorChat(service, message, lid, site, agent, id, subject, commandSent);
    }


    public final int sendOperatorInvite(int service, String message, String lid, String site, String agent, int id, String subject, ValueHolder commandSent) {
        return sender.sendOperatorInvite(service, message, lid, site, agent, id, subject, commandSent);
    }


    /**
     * The string becomes the connection's server URL, after the sender has cleared its queues, its
     * sync timestamp and the DataCache.
     */
    public final void connect(String UserKey) {
        sender.connect(UserKey);
    }

    public final void addListener(ChatListenerAdapter chatListenerAdapter) {
        listeners.add(chatListenerAdapter);
    }

    /**
     * Queues type 146 with value 1 (goOffline uses 0) and sends it without a poll through a
     * throwaway holder.
     */
    public final void goOnline() {
        sender.requestOnline();
    }

    public final void goOffline() {
        sender.requestOffline();
    }

    public final ItemGroup getGroup(int id) {
        return CommandSender.getGroup(id);
    }

    /**
     * Asks for visitors changed since the last successful sync; before any sync, or after a reset,
     * the timestamp sent is -1.
     */
    public final void sync() {
        sender.sendSync(new ValueHolder());
    }

    public final void addLateListener(ChatListenerAdapter lateListener) {
        sender.addLateListener(listeners, lateListener);
    }

    public final void flushPending() {
        sender.flushPending(new ValueHolder());
    }

    /**
     * Listeners are removed first. The sender then clears its outbox, sent statuses, pending
     * queue, sync timestamp and the DataCache; the server URL and session key are left as they
     * are.
     */
    public final void disconnect() {
        listeners.clear();
        sender.reset();
    }

    public final Vector getCannedMessages() {
        return sender.getCannedMessages();
    }

    public final Vector getCannedMessageCategories() {
        return sender.getCannedMessageCategories();
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public final void removeListener(ChatListenerAdapter chatListenerAdapter) {
        try {
            listeners.remove(chatListenerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final Vector getCannedUrlCategories() {
        return sender.getCannedUrlCategories();
    }

    public final Vector getCannedUrls() {
        return sender.getCannedUrls();
    }


    public final Vector getOperators() {
        return sender.getOperators();
    }


    /**
     * The holder is preset with a failure text that the send may overwrite or blank. This goes
     * through sendGetOperators, which also queues 148 when the configuration allows invites.
     */
    public final void requestOperators() {
        ValueHolder commandSent = new ValueHolder();
        commandSent.setValue("Get All Current Operators Failure");
        sender.sendGetOperators(commandSent);
    }

    /**
     * Uses the same preset-failure-text pattern as requestOperators, queuing type 127 and then
     * polling.
     */
    public final void requestCannedMessages() {
        ValueHolder commandSent = new ValueHolder();
        commandSent.setValue("Get Canned Message Failure");
        sender.sendGetCannedMessages(commandSent);
    }

    public final void requestCannedUrls() {
        ValueHolder commandSent = new ValueHolder();
        commandSent.setValue("Get Canned URL Failure");
        sender.sendGetCannedUrls(commandSent);
    }

    public final void requestAutoInvitations() {
        ValueHolder commandSent = new ValueHolder();
        commandSent.setValue("Get Auto Invitation Failure");
        sender.sendGetAutoInvitations(commandSent);
    }

    public final void requestCodePlans() {
        ValueHolder commandSent = new ValueHolder();
        commandSent.setValue("Get Code Plan Failure");
        sender.sendGetCodePlans(commandSent);
    }

    /**
     * Queues type 214 and polls, with the holder preset in the same way as the other request
     * methods.
     */
    public final void requestUnfinishedWrapups() {
        Logger.debug(TAG, "get Unfinished Wrapup:");
        ValueHolder commandSent = new ValueHolder();
        commandSent.setValue("Get unfinished Wrap Up");
        sender.sendGetWrapups(commandSent);
    }

    /**
     * False until a configuration has been stored, which a successful login reply does, and false
     * whenever allowAutoAssign is off.
     */
    public final boolean isOperatorOnline() {
        ChatPermissions cfg = getOperatorInfo();
        return cfg != null && cfg.allowAutoAssign;
    }

    public final ChatPermissions getOperatorInfo() {
        return sender.getOperatorInfo();
    }

    public final AppSettings getSettings() {
        return sender.getSettings();
    }

    /**
     * Returns the session key that login set on the connection.
     */
    public final String getConnectionInfo() {
        return sender.getConnectionInfo();
    }

    public final int getOperatorId() {
        return sender.getOperatorId();
    }

    public final CodePlan getCodePlan(int id) {
        return sender.getCodePlan(id);
    }

    /**
     * Served straight from the DataCache, which onVisitorsSynced updates on each successful sync.
     */
    public final List getVisitorQueue() {
        return sender.getVisitorQueue();
    }

    /**
     * settings must not be null; it is serialised with toJson into a type 126 transmission,
     * followed by a poll.
     */
    public final void sendSettings(AppSettings settings, ValueHolder commandSent) {
        sender.sendSettings(settings, commandSent);
    }

    /**
     * Sent as type 166 without a poll; the same type carries the push registration id after login.
     */
    public final void sendTypingStatus(String cTypedMsg,
                                       ValueHolder commandSent) {
        sender.sendTyping(cTypedMsg, commandSent);
    }
}
