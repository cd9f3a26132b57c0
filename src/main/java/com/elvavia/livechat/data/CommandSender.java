/*
 * Turns chat commands into numbered transmissions on a TransmissionQueue and sends the queue's
 * outbox through a ChatController, which reports replies back to this same object as a
 * ChatEventListener. A request goes out in one of three ways: through sendPoll, which first adds a
 * type 131 poll, through submit, which adds nothing, or through flushPending. Each of the three
 * sends only when the outbox is empty, and does so under the queue's lock, which every reply
 * callback also holds. Every reply callback except onError acknowledges its qid on the queue, may
 * store the result in the shared DataCache, and passes success or failure to the ChatListener. The
 * fields chatId, syncTimestamp, errorCount and lastActivity are shared across sends and callbacks:
 * the chat id goes with every request, the sync timestamp with every type 135 transmission, and
 * lastActivity drives a 60-second timeout that resets the connection when the outbox stays
 * occupied.
 */
package com.elvavia.livechat.data;

import android.content.Intent;

import com.elvavia.livechat.activity.GlobalBean;
import com.elvavia.livechat.model.AppSettings;
import com.elvavia.livechat.model.ChatMessage;
import com.elvavia.livechat.model.ChatPermissions;
import com.elvavia.livechat.model.ChatRecord;
import com.elvavia.livechat.model.ChatState;
import com.elvavia.livechat.model.CodePlan;
import com.elvavia.livechat.model.ItemGroup;
import com.elvavia.livechat.model.LoginResult;
import com.elvavia.livechat.model.VisitorInfo;
import com.elvavia.livechat.model.VisitorSummary;
import com.elvavia.livechat.net.ChatController;
import com.elvavia.livechat.net.ChatEventListener;
import com.elvavia.livechat.net2.ValueHolder;
import com.elvavia.livechat.util.Logger;
import com.google.android.gcm.GCMRegistrar;

import java.util.Date;
import java.util.List;
import java.util.Vector;

public class CommandSender implements ChatEventListener {
    private static final String TAG = CommandSender.class.getSimpleName();

    /**
     * Static pass-throughs to the process-wide DataCache, so readers need no CommandSender
     * instance and see whatever the reply callbacks last stored.
     */
    public static boolean isValid(VisitorSummary chatItem) {
        return DataCache.getInstance().isRelevant(chatItem);
    }

    public static CodePlan getCodePlan(int id) {
        return DataCache.getInstance().getCodePlan(id);
    }

    public static List getVisitorQueue() {
        return DataCache.getInstance().getVisitorQueue();
    }

    public static ItemGroup getGroup(int id) {
        return DataCache.getInstance().getGroup(id);
    }

    public static Vector getOperators() {
        return DataCache.getInstance().getOperators();
    }

    public static Vector getCannedMessageCategories() {
        return DataCache.getInstance().getCannedMessageCategories();
    }

    public static Vector getCannedMessages() {
        return DataCache.getInstance().getCannedMessages();
    }

    public static Vector getCannedUrlCategories() {
        return DataCache.getInstance().getCannedUrlCategories();
    }

    public static Vector getCannedUrls() {
        return DataCache.getInstance().getCannedUrls();
    }

    /**
     * Receives every outcome: reply data, error texts through onTyping, and onClosed when a
     * timed-out connection is reset.
     */
    private ChatListener listener;
    /**
     * Compared in isTimedOut against the time elapsed since lastActivity; it is static, so every
     * instance shares it.
     */
    private static int TIMEOUT = 60000;//in miliseconds.
    /**
     * Milliseconds since the epoch. It is restarted on construction, on each request actually
     * sent, on a connection reset and on connect.
     */
    private long lastActivity;
    private ChatController connection;
    private TransmissionQueue queue;
    /**
     * Sent with every request. It is 0 until sendLogin, sendMessage, sendServiceCommand,
     * sendOperatorChat or sendOperatorInvite sets it, and it is kept afterwards, including across
     * reset.
     */
    private int chatId;
    /**
     * Timestamp of the last successful visitor sync, attached to each type 135 transmission; it is
     * -1 before the first sync and after reset.
     */
    private long syncTimestamp = -1;

    /**
     * The controller is given this object, so its replies come back to the callbacks below.
     */
    public CommandSender(ChatListener listener) {
        this.lastActivity = (new Date()).getTime();
        this.connection = new ChatController(this);
        this.queue = new TransmissionQueue();
        this.listener = listener;
    }


    public static AppSettings getSettings() {
        return DataCache.getInstance().getSettings();
    }

    public static int getOperatorId() {
        return DataCache.getInstance().getOperatorId();
    }


    public final String getConnectionInfo() {
        if (connection != null)
            return connection.getSessionKey();
        return "";
    }

    public static ChatPermissions getOperatorInfo() {
        return DataCache.getInstance().getConfig();
    }

    /**
     * The test is strictly greater than. With lastActivity at 1,000 ms, a check at 61,000 gives
     * 60,000 and is not yet timed out, while a check at 61,001 gives 60,001 and is.
     */
    private boolean isTimedOut() {
        Date timeOutTime = new Date();
        timeOutTime.setTime(lastActivity);
        Date currentTime = new Date();
        long time = currentTime.getTime() - timeOutTime.getTime();

        return time > TIMEOUT;
    }

    /**
     * The finally block clears the outbox and restarts the clock even if the connection reset
     * throws; the exception still reaches the caller.
     */
    private void resetConnection() {
        try {
            connection.reset();
        } finally {
            queue.clearOutbox();
            lastActivity = (new Date()).getTime();
        }
    }

    public final int sendFeedback(int qid, int satisfaction, ValueHolder commandSent) {
        // Builds a JSON object with keys a to d. For example, chatId 3, qid 7, operator 42 and
        // satisfaction 5 give {"a":3,"b":7,"c":42,"d":5}.
        String eventValue = String.format("{\"a\":%d,\"b\":%d,\"c\":%d,\"d\":%d}"
                , chatId, qid
                , DataCache.getInstance().getOperatorId(), satisfaction);
        // Queued with serial 0 rather than the -1 that the other chat-free commands use, then sent
        // with a poll.
        queue.addTransmission(0L, 216, eventValue, "");

        return sendPoll(commandSent);
    }

    public final int sendTyping(String text, ValueHolder commandSent) {
        // Goes out without a poll; type 166 is also used to pass the push registration id after
        // login.
        queue.addTransmission(-1, 166, text, "");

        return submit(commandSent);
    }

    public final int sendStatus(int status, ValueHolder commandSent) {
        // The status number is sent as its decimal text, so 3 becomes "3"; sendStatusCode sends
        // the same text as type 147 without a poll.
        queue.addTransmission(-1, 143, String.valueOf(status), "");

        return sendPoll(commandSent);
    }

    public final int sendStatusCode(int status, ValueHolder commandSent) {
        queue.addTransmission(-1, 147, String.valueOf(status), "");

        return submit(commandSent);
    }

    /**
     * Setting errorCount to 10 makes the next type 12 error be reported at once, because onError
     * raises it to 11, which is not below 10. The value of service becomes chatId and also the
     * serial of the type 167 transmission.
     */
    public final int sendLogin(int service, String subject, ValueHolder commandSent) {
        errorCount = 10;
        chatId = service;
        connection.setSessionKey(subject);

        queue.addTransmission(service, 167, "", "");

        return submit(commandSent);
    }

    public final int sendMessage(int service, String name, String phone, String email, ValueHolder commandSent) {
        chatId = service;
        // Joins the encoded phone and the encoded email with a colon; the name travels unencoded
        // in the second field.
        String extData = ValueEncoder.encode(phone) + ":" + ValueEncoder.encode(email);

        queue.addTransmission(service, 206, extData, name);

        return submit(commandSent);
    }

    public final int sendServiceCommand(int service, String text, ValueHolder commandSent) {
        chatId = service;

        queue.addTransmission(service, 207, text, "");

        return submit(commandSent);
    }

    public final int sendOperatorChat(int service, String message, String lid, String site, String agent, int id, String subject, ValueHolder commandSent) {
        errorCount = 10;
        chatId = service;

        // The event is 2 when an id is given and 0 otherwise; sendOperatorInvite uses 5 and 4 in
        // the same place.
        int event = (id != 0) ? 2 : 0;

        // The value starts with a colon: for id 9, site "s" and agent "a" it is ":2:", then the
        // encoded lid, then ":s:a". Only lid is encoded; site and agent go as given, and message
        // must not be null because it is trimmed.
        String eventValue = ":" + event + ":" + ValueEncoder.encode(lid) + ":" + site + ":" + agent;
        queue.addTransmission(service, 100, eventValue, subject + ":" + message.trim());

        return submit(commandSent);
    }

    public final int sendTagChange(long serialNum, int tag, ValueHolder commandSent) {
        // The tag goes as decimal text, and no type 135 follows it, unlike the accept, cancel and
        // transfer commands.
        queue.addTransmission(serialNum, 137, tag + "", "");

        return sendPoll(commandSent);
    }

    /**
     * Queuing 135 with syncTimestamp after the action means the reply to the same request also
     * carries a fresh sync.
     */
    public final int sendCancel(long serialNum, ValueHolder commandSent) {
        queue.addTransmission(serialNum, 103, "", "");
        queue.addTransmission(syncTimestamp, 135, "", "");

        return sendPoll(commandSent);
    }

    public final int sendRejectReason(long serialNum, String reason, ValueHolder commandSent) {
        queue.addTransmission(serialNum, 159, reason, "");
        queue.addTransmission(syncTimestamp, 135, "", "");

        return sendPoll(commandSent);
    }

    /**
     * A type 131 poll is queued on every call, including calls that find a request still in
     * flight. Returns the controller's result, or 0 when nothing was sent. Unlike submit, it
     * leaves commandSent untouched in that case, so a preset failure text stays in the holder.
     */
    public final int sendPoll(ValueHolder commandSent) {
        synchronized (queue) {
            queue.addTransmission(-1, 131, "", "");

            int retVal = 0;

            if (queue.isOutboxEmpty()) {
                lastActivity = (new Date()).getTime();

                // Arguments are evaluated left to right, so the sent statuses are read before the
                // outbox is collected for this request.
                retVal = connection.sendRequest(chatId, DataCache.getInstance().getOperatorId(), queue.getSentStatuses(), queue.collectOutbox(), commandSent);
            } else {
                // nothing was sent for too long: drop the connection and report it closed
                if (isTimedOut()) {
                    // Reached only when a request still occupies the outbox and the last send was
                    // more than 60 seconds ago; the listener hears onClosed after the outbox is
                    // cleared.
                    resetConnection();
                    listener.onClosed();

                }
            }

            return retVal;
        }
    }

    public final int sendLogout(ValueHolder commandSent) {
        queue.addTransmission(-1, 101, "", "");

        return submit(commandSent);
    }

    /**
     * Follows the same send rule as sendPoll but adds no poll.
     */
    private int submit(ValueHolder commandSent) {
        synchronized (queue) {
            int retVal = 0;

            if (queue.isOutboxEmpty()) {
                lastActivity = (new Date()).getTime();

                retVal = connection.sendRequest(chatId, DataCache.getInstance().getOperatorId(), queue.getSentStatuses(), queue.collectOutbox(), commandSent);
            } else {
                if (isTimedOut()) {
                    resetConnection();
                    listener.onClosed();
                }
                // When nothing went out, the holder is blanked, so callers never see a text for a
                // request that this call did not send.
                commandSent.setValue("");
            }

            return retVal;
        }
    }

    public final int sendSettings(AppSettings settings, ValueHolder commandSent) {
        // settings must not be null; its JSON goes in the value field.
        queue.addTransmission(-1, 126, settings.toJson(), "");

        return sendPoll(commandSent);
    }

    public final int sendAccept(long serialNum, ValueHolder commandSent) {
        queue.addTransmission(serialNum, 104, "", "");
        // Uses the same accept-then-sync pairing as sendCancel.
        queue.addTransmission(syncTimestamp, 135, "", "");

        return sendPoll(commandSent);
    }

    /**
     * Counts type 12 errors since the last one was reported. sendLogin, sendOperatorChat and
     * sendOperatorInvite set it to 10 so that their first such error is reported.
     */
    int errorCount = 0;

    /**
     * Under the queue lock, as a reply runs: adds a listener that comes late, runs its refresh and
     * asks for every tracked chat's events from the start, so that it misses none that came before.
     */
    public final void addLateListener(List<ChatListenerAdapter> listeners, ChatListenerAdapter lateListener) {
        // The lock keeps reply callbacks from running between the add, the refresh and the rewind.
        synchronized (queue) {
            listeners.add(lateListener);
            lateListener.onRefresh();
            queue.rewindSent();
        }
    }

    /**
     * Clears the outbox, the sent statuses, the pending queue and the shared DataCache, then sets
     * syncTimestamp back to -1 so later 135 transmissions start from no timestamp.
     */
    public final void reset() {
        queue.clearOutbox();
        queue.clearSent();
        queue.clearPending();
        syncTimestamp = -1;
        DataCache.reset();
    }

    @Override
    public final void onError(int type, String errorMessage) {
        // No qid is acknowledged here. When the outbox's first transmission is type 100 or 167,
        // the error also goes to onMessageEvent with no login result, and a type 12 error is then
        // reported regardless of errorCount.
        synchronized (queue) {
            boolean shouldKeepOn = false;
            Vector cmds = queue.getOutbox();

            if (cmds.size() > 0) {
                ChatMessage cmd = (ChatMessage) cmds.get(0);
                int value = cmd.type;
                if (100 == value || 167 == value) {
                    shouldKeepOn = true;
                    listener.onMessageEvent(type, errorMessage, null);
                }
            }
            // network errors are only reported after several in a row, or at once while opening a chat
            if (type == 12) {
                errorCount++;
                // Starting from 0, the first nine type 12 errors are silent and the tenth is
                // reported, after which the count restarts at 0. Any other error type is reported
                // every time.
                if (!shouldKeepOn && errorCount < 10) {
                    // do nothing here
                } else {
                    errorCount = 0;

                    listener.onTyping(type, "Internet connection is unstable or unavailable. Please check you Internet connection.");
                }
            } else {
                listener.onTyping(type, errorMessage);
            }

            // Emptying the outbox is what lets the next sendPoll, submit or flushPending send
            // again, since each of them sends only on an empty outbox.
            queue.clearOutbox(); // no retrying
        }
    }

    @Override
    public final void onPasswordChangeResult(int qid, int id, String name) {
        synchronized (queue) {
            // Acknowledging the qid comes first in every reply callback, under the same lock that
            // the send paths hold.
            queue.acknowledge(qid);
            listener.onMessage(id, name);
        }
    }

    @Override
    public final void onLogoutResult(int qid, int errorCode, String errorMessage) {
        synchronized (queue) {
            queue.acknowledge(qid);

            // Code 0 means success and is reported as onDisconnected; any other code goes to
            // onTyping with the server's text.
            if (0 == errorCode) {
                listener.onDisconnected();
            } else {
                listener.onTyping(errorCode, errorMessage);
            }
        }
    }

    @Override
    public final void onChatEvents(int qid, int errorCode, String errorMessage, Vector events) {
        synchronized (queue) {
            queue.acknowledge(qid);

            if (errorCode == 0) {
                // Events are marked on the queue before the listener sees them; on a failure
                // nothing is marked.
                queue.markSent(events);

                listener.onEventsLoaded(events);
            } else {
                listener.onTyping(errorCode, errorMessage);
            }
        }
    }

    @Override
    public final void onInvitationTemplate(int qid, int errorCode, String errorMessage, long visitorId, CodePlan plan) {
        synchronized (queue) {
            queue.acknowledge(qid);

            if (errorCode == 0) {
                listener.onOperatorUpdate(visitorId, plan);
            } else {
                listener.onTyping(errorCode, errorMessage);
            }
        }
    }


    @Override
    public final void onCodePlans(int qid, int errorCode, String errorMessage, Vector codePlans) {
        synchronized (queue) {
            queue.acknowledge(qid);

            if (errorCode == 0) {
                // Code plans are only cached: no listener is told, and readers pick them up
                // through getCodePlan.
                DataCache.getInstance().setCodePlans(codePlans);
            } else {
                listener.onTyping(errorCode, errorMessage);
            }
        }
    }

    @Override
    public final void onActivationMailSent(int qid) {
        synchronized (queue) {
            queue.acknowledge(qid);

            // Any reply here counts as success and is passed on as onConnected.
            listener.onConnected();
        }
    }

    @Override
    public final void onCannedMessagesUpdated(int qid, int errorCode, String errorMessage, Vector categories,
                                              Vector cannedMessages) {
        synchronized (queue) {
            queue.acknowledge(qid);

            // A reply with no message list also goes to onTyping, which then receives code 0.
            if (errorCode == 0 && cannedMessages != null) {
                DataCache.getInstance().setCannedMessages(cannedMessages);
                DataCache.getInstance().setCannedMessageCategories(categories);
                listener.onCannedMessagesLoaded(cannedMessages);
            } else {
                listener.onTyping(errorCode, errorMessage);
            }
        }
    }

    @Override
    public final void onCannedUrls(int qid, int errorCode, String errorMessage, Vector categories,
                                           Vector urls) {
        synchronized (queue) {
            queue.acknowledge(qid);

            if (errorCode == 0) {
                // The urls and categories are cached before the listener is told, so a listener
                // reading the cache sees the new lists.
                DataCache.getInstance().setCannedUrls(urls);
                DataCache.getInstance().setCannedUrlCategories(categories);
                listener.onCannedUrlsLoaded(urls);
            } else {
                listener.onTyping(errorCode, errorMessage);
            }
        }
    }

    @Override
    public final void onVisitorsSynced(int qid, int errorCode, String errorMessage, long timeStamp, long[] visitorIds
            , Vector visitors) {
        synchronized (queue) {
            queue.acknowledge(qid);

            if (0 == errorCode) {
                // Stored before the cache update, so that every later type 135 asks only for
                // changes since this reply.
                syncTimestamp = timeStamp;
                int count = DataCache.getInstance().syncVisitors(visitorIds, visitors);
                // The filter is rebuilt from the cache that syncVisitors has just updated, so this
                // call has to come after it.
                queue.refreshFilter(DataCache.getInstance().getSettings().operatorId, DataCache.getInstance().getVisitorsById());
                listener.onGroupChanged(count);
                listener.onRefresh();
            } else {
                listener.onTyping(errorCode, errorMessage);
            }
        }
    }

    @Override
    public final void onVisitorHistory(int qid, int errorCode, String errorMessage, Vector records) {
        synchronized (queue) {
            queue.acknowledge(qid);
            if (errorCode == 0) {
                listener.onHistoryLoaded(records);
            } else {
                listener.onTyping(errorCode, errorMessage);
            }
        }
    }

    @Override
    public final void onOperatorList(int qid, int errorCode, String errorMessage, Vector operators) {
        synchronized (queue) {
            queue.acknowledge(qid);

            if (errorCode == 0) {
                // Cached before the listener is told, as with the canned lists.
                DataCache.getInstance().setOperators(operators);
                listener.onOperatorsLoaded(operators);
            } else {
                listener.onTyping(errorCode, errorMessage);
            }
        }
    }

    @Override
    public final void onTicketResult(int qid, int errorCode, String errorMessage) {
        synchronized (queue) {
            queue.acknowledge(qid);

            // Success is silent; a failure reaches the listener through onStatus rather than
            // onTyping.
            if (errorCode != 0) {
                listener.onStatus(errorMessage);
            }
        }
    }

    @Override
    public final void onVisitorInfo(int qid, int errorCode, String errorMessage, VisitorInfo chat) {
        synchronized (queue) {
            queue.acknowledge(qid);

            if (errorCode == 0) {
                // Cached before the listener receives the same object.
                DataCache.getInstance().putVisitorInfo(chat);
                listener.onSessionUpdate(chat);
            } else {
                listener.onTyping(errorCode, errorMessage);
            }
        }
    }

    @Override
    public final void onHistoryRecord(int qid, int errorCode, String errorMessage, ChatRecord chat) {
        synchronized (queue) {
            queue.acknowledge(qid);

            // Forwarded whatever the error code, so the listener must check the code itself.
            listener.onMessageNotice(errorCode, errorMessage, chat);
        }
    }


    @Override
    public final void onLoginResult(int qid, int errorCode, String errorMessage,
                                    AppSettings settings, int highwater, ChatPermissions cfg, LoginResult login, ChatState state) {
        synchronized (queue) {
            queue.acknowledge(qid);

            if (errorCode == 0) {

                // The queue is reset to highwater first, before the settings and configuration are
                // cached and the listener is told.
                queue.resetTo(highwater);
                DataCache.getInstance().setSettings(settings);
                DataCache.getInstance().setConfig(cfg);
                // The main screen's badge and the preference page drop the install-code hint once
                // the site reports the code installed ("o").
                if (cfg != null) {
                    GlobalBean.getInstance().sendBroadcast(new Intent("com.elvavia.livechat.preference.setting_update")
                            .putExtra("ifPasteCode", cfg.allowLanguage.booleanValue()));
                }
                listener.onEventWithOptions(login, state);
                // pass the push registration id on to the server once one is known
                String deviceToken = GCMRegistrar.getRegistrationId(GlobalBean.getInstance().getApplicationContext());
                // GCMRegistrar.getRegistrationId returns an empty string when the device is not
                // registered, and then nothing is queued. The token is only queued, so it goes out
                // with the next request.
                if (!deviceToken.equals("")) {
                    queue.addTransmission(-1, 166, deviceToken, "");
                    GlobalBean.getInstance().isActive = true;

                }
            } else {
                // A failed login passes its result object to onMessageEvent rather than to
                // onTyping.
                listener.onMessageEvent(errorCode, errorMessage, login);
            }
        }
    }

    @Override
    public final void onOtherResult(int qid, int errorCode, String errorMessage) {
        synchronized (queue) {
            queue.acknowledge(qid);

            if (errorCode != 0) {
                // Success is silent.
                listener.onTyping(errorCode, errorMessage);
            }
        }
    }

    @Override
    public final void onAutoInvitations(int qid, int errorCode, String errorMessage, Vector invitations) {
        synchronized (queue) {
            queue.acknowledge(qid);

            if (errorCode == 0) {
                // Cached only; no listener is told.
                DataCache.getInstance().setAutoInvitations(invitations);
            } else {
                listener.onTyping(errorCode, errorMessage);
            }
        }
    }

    public final int sendGetWrapups(ValueHolder commandSent) {
        Logger.debug(TAG, "SendCommandOperatorGetUnfinishedWrapups: ");

        queue.addTransmission(-1, 214, "", "");
        return sendPoll(commandSent);
    }

    public final int sendWrapupSubmit(long serialNum, String wrapupJSONStrIn, ValueHolder commandSent) {
        Logger.debug(TAG, "SendCommandOperatorSumitWrapup: ");

        queue.addTransmission(serialNum, 215, wrapupJSONStrIn, "");
        return sendPoll(commandSent);
    }

    @Override
    public final void onWrapupSubmitResult(int qid, int errorCode, String errorMessage) {
        synchronized (queue) {
            queue.acknowledge(qid);

            if (errorCode == 0) {
                // The listener's onError is called on success too, with code 0, so the listener
                // must check the code.
                listener.onError(errorCode, errorMessage);
            } else {
                // a failed submit also reaches the wrap-up screen, which closes its progress dialog
                listener.onError(errorCode, errorMessage);
                listener.onTyping(errorCode, errorMessage);
            }
        }
    }

    @Override
    public final void onGroupListUpdated(int qid, int errorCode, String errorMessage, Vector grps) {
        synchronized (queue) {
            queue.acknowledge(qid);

            if (errorCode == 0) {
                // Cached only; no listener is told.
                DataCache.getInstance().setGroups(grps);
            } else {
                listener.onTyping(errorCode, errorMessage);
            }
        }
    }

    @Override
    public final void onUnfinishedWrapups(int qid, int errorCode, String errorMessage, Vector wrapups) {
        synchronized (queue) {
            queue.acknowledge(qid);

            // A reply with no list also goes to onTyping, which then receives code 0.
            if (errorCode == 0 && wrapups != null) {
                // Added to the cache's unfinished wrap-ups before the listener receives the same
                // list.
                DataCache.getInstance().addUnfinishedWrapups(wrapups);
                Logger.debug(TAG, "operatorGetUnfinishedWrapups: " + wrapups.size());
                listener.onWrapupsLoaded(wrapups);
            } else {
                listener.onTyping(errorCode, errorMessage);
            }
        }
    }

    public final int sendGetOperators(ValueHolder commandSent) {
        queue.addTransmission(-1, 114, "", "");

        // getConfig() must return a configuration here because it is dereferenced; a successful
        // login reply stores one.
        if (DataCache.getInstance().getConfig().allowInvite) {
            queue.addTransmission(-1, 148, "", "");
        }

        return sendPoll(commandSent);
    }

    public final int sendGetCannedMessages(ValueHolder commandSent) {
        queue.addTransmission(-1, 127, "", "");

        return sendPoll(commandSent);
    }

    public final int sendGetCannedUrls(ValueHolder commandSent) {
        queue.addTransmission(-1, 128, "", "");

        return sendPoll(commandSent);
    }

    public final int sendGetAutoInvitations(ValueHolder commandSent) {
        queue.addTransmission(-1, 149, "", "");

        return sendPoll(commandSent);
    }

    public final int sendGetCodePlans(ValueHolder commandSent) {
        queue.addTransmission(-1, 150, "", "");

        return sendPoll(commandSent);
    }

    public final int sendSync(ValueHolder commandSent) {
        // The first sync after construction or reset sends -1.
        queue.addTransmission(syncTimestamp, 135, "", "");

        return sendPoll(commandSent);
    }

    public final int requestOnline() {
        // requestOnline sends "1" and requestOffline sends "0". Both go without a poll, and the
        // throwaway holder hides any text the send writes.
        queue.addTransmission(-1, 146, "1", "");

        return submit(new ValueHolder());
    }

    public final int requestOffline() {
        queue.addTransmission(-1, 146, "0", "");

        return submit(new ValueHolder());
    }

    public final int sendEnd(long serialNum, ValueHolder commandSent) {
        // End, block, mute, hold and unhold each queue their own type (105, 106, 107, 219 and 220)
        // for the chat, then a type 135 sync, and then poll.
        queue.addTransmission(serialNum, 105, "", "");
        queue.addTransmission(syncTimestamp, 135, "", "");

        return sendPoll(commandSent);
    }

    public final int sendBlock(long serialNum, ValueHolder commandSent) {
        queue.addTransmission(serialNum, 106, "", "");
        queue.addTransmission(syncTimestamp, 135, "", "");

        return sendPoll(commandSent);
    }

    public final int sendMute(long serialNum, ValueHolder commandSent) {
        queue.addTransmission(serialNum, 107, "", "");
        queue.addTransmission(syncTimestamp, 135, "", "");

        return sendPoll(commandSent);
    }

    public final int sendHold(long serialNum, ValueHolder commandSent) {
        queue.addTransmission(serialNum, 219, "", "");
        queue.addTransmission(syncTimestamp, 135, "", "");

        return sendPoll(commandSent);
    }

    public final int sendUnhold(long serialNum, ValueHolder commandSent) {
        queue.addTransmission(serialNum, 220, "", "");
        queue.addTransmission(syncTimestamp, 135, "", "");

        return sendPoll(commandSent);
    }

    public final int sendResume(long serialNum, ValueHolder commandSent) {
        // Resume, ack, note and accept-reason each queue a single transmission with no sync, then
        // poll.
        queue.addTransmission(serialNum, 130, "", "");

        return sendPoll(commandSent);
    }

    public final int sendAck(long serialNum, ValueHolder commandSent) {
        queue.addTransmission(serialNum, 136, "", "");

        return sendPoll(commandSent);
    }

    public final int sendRename(long serialNum, String name, ValueHolder commandSent) {
        // Rename and assign each follow their own transmission with a type 136 acknowledgement for
        // the same chat, in the same request.
        queue.addTransmission(serialNum, 141, name, "");
        queue.addTransmission(serialNum, 136, "", "");

        return sendPoll(commandSent);
    }

    public final int sendNote(long serialNum, String note, ValueHolder commandSent) {
        queue.addTransmission(serialNum, 102, note, "");

        return sendPoll(commandSent);
    }

    public final int sendAcceptReason(long serialNum, String reason, ValueHolder commandSent) {
        queue.addTransmission(serialNum, 113, reason, "");

        return sendPoll(commandSent);
    }

    public final int sendTransfer(long serialNum, int lid, ValueHolder commandSent) {
        // lid is sent as decimal text, so 12 becomes "12".
        queue.addTransmission(serialNum, 108, Integer.toString(lid), "");
        queue.addTransmission(syncTimestamp, 135, "", "");

        return sendPoll(commandSent);
    }

    public final int sendAssign(long serialNum, ValueHolder commandSent) {
        queue.addTransmission(serialNum, 140, "", "");
        queue.addTransmission(serialNum, 136, "", "");

        return sendPoll(commandSent);
    }

    public final int sendOperatorInvite(int service, String message, String lid, String site, String agent, int id, String subject, ValueHolder commandSent) {
        errorCount = 10;
        chatId = service;

        // The event is 5 when an id is given and 4 otherwise; the rest of the value matches
        // sendOperatorChat.
        int event = (id != 0) ? 5 : 4;

        String eventValue = ":" + event + ":" + ValueEncoder.encode(lid) + ":" + site + ":" + agent;
        queue.addTransmission(service, 100, eventValue, subject + ":" + message.trim());

        return submit(commandSent);
    }

    public final void sendLeave(long serialNum) {
        // Only queued; no request is sent, so the leave waits for the next poll, submit or
        // flushPending.
        queue.addTransmission(serialNum, 139, "", "");

    }

    public final void connect(String serverUrl) {
        // reset runs first, so queued transmissions, sent statuses and cached data from an earlier
        // connection are dropped before the new URL is set; the session key is not touched.
        reset();

        connection.setServerUrl(serverUrl);
        // Restarting the clock stops an old lastActivity from making the first blocked send count
        // as timed out.
        lastActivity = (new Date()).getTime();
    }

    /**
     * Sends only when no request is in flight and something is pending, and it never queues a
     * poll.
     */
    public final int flushPending(ValueHolder commandSent) {
        synchronized (queue) {
            int retVal = 0;

            // Both conditions are needed: an in-flight request blocks sending, and with nothing
            // pending no request is made. Unlike sendPoll and submit, this method never checks the
            // timeout.
            if (queue.isOutboxEmpty() && queue.getPendingCount() > 0) {
                lastActivity = (new Date()).getTime();

                retVal = connection.sendRequest(chatId, DataCache.getInstance().getOperatorId(), queue.getSentStatuses(), queue.collectOutbox(), commandSent);
            }

            return retVal;
        }
    }
}
