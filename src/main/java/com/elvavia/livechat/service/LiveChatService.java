/*
 * Background service that polls the chat server on a timer and applies the chat events it receives
 * to the app's chat sessions. onCreate registers a ChatEventListener with the ChatManager
 * singleton and keeps the application object as shared state. onStartCommand starts one PollTask
 * that sends the requests. The listener calls back into handleChatEvents and notifyChatsUpdated
 * with the results. Sessions and the background flag live in GlobalBean, which the listener, the
 * poll task and handleChatEvents all read and change. onDestroy stops the timer and unregisters
 * the listener.
 */
package com.elvavia.livechat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elvavia.livechat.activity.GlobalBean;
import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.model.ChatMessage;
import com.elvavia.livechat.model.ChatSession;
import com.elvavia.livechat.net2.ValueHolder;
import com.elvavia.livechat.util.Logger;
import com.elvavia.livechat.util.MessageHandler;
import com.elvavia.livechat.util.NotificationAlerter;
import com.elvavia.livechat.util.NotificationHelper;

import java.util.Timer;
import java.util.Vector;

public class LiveChatService extends Service {

    static final String TAG = LiveChatService.class.getSimpleName();
    /**
     * Application object cast to GlobalBean. It is package-private so that ChatEventListener and
     * PollTask can reach it directly.
     */
    GlobalBean app;
    ChatManager chatManager;
    private Timer pollTimer;
    private boolean polling;

    private ChatEventListener listener;

    /**
     * Each poll tick advances this before any other check, and PollTask uses its value modulo 72
     * and modulo 2 to space out less frequent requests. Starting at 1, the first tick sees 2.
     */
    int pollCount = 1;

    /**
     * Tells receivers of this action that the chat list or its messages changed; the intent
     * carries only an "update" flag.
     */
    final void notifyChatsUpdated() {
        Intent updateIntent = new Intent("com.elvavia.livechat.chats.updateUI");
        updateIntent.putExtra("update", true);
        sendBroadcast(updateIntent);
    }

    /**
     * Returns false for an empty list or when any event throws; an exception stops processing of
     * the remaining events. Events of chats with no session are skipped. A null list throws
     * before the try.
     */
    final boolean handleChatEvents(Vector<ChatMessage> chatEvents) {
        // Never set to true. It is reached only after an exception, so a failed batch returns
        // false.
        boolean handled = false;
        if (chatEvents.size() == 0) {
            return false;
        } else {
            // Tracks the latest event that should produce a background notification. While the
            // text stays empty, no batch notification is shown.
            String lastText = "";
            long lastChatId = 0;
            try {
                ChatMessage chatEvent = new ChatMessage();
                for (int i = 0; i < chatEvents.size(); i++) {
                    chatEvent = chatEvents.elementAt(i);
                    ChatSession session = app.findChatSession(chatEvent.id);
                    // an event of a chat with no session is skipped, not the rest of the batch;
                    // 51 needs only the chat's id
                    if (session == null && chatEvent.type != 51) {
                        continue;
                    }
                    switch (chatEvent.type) {
                        case 3:
                        case 4:
                        case 52:
                        case 53:
                        case 54:
                        case 55:
                        case 58:
                        case 59:
                        case 60:
                            // Plain text replies are stored, counted as unread, shown as the
                            // session's last message, and alerted with the new-response sound.
                            MessageHandler.addTextMessage(session, chatEvent);
                            lastText = chatEvent.text;
                            lastChatId = chatEvent.id;
                            session.incrementUnreadCount();
                            session.setLastMessage(lastText);
                            NotificationAlerter.getInstance().onNewResponse();
                            break;
                        case 1:
                            // Example: "Click {linkText}" becomes "Click here". A null text throws
                            // here and ends the batch.
                            chatEvent.text = chatEvent.text.replace("{linkText}", "here");
                            MessageHandler.addTextMessage(session, chatEvent);
                            break;
                        case 63:
                            MessageHandler.addFileOrUpdate(session, chatEvent);
                            break;
                        case 61:
                            MessageHandler.addFileMessage(session, chatEvent);
                            lastText = chatEvent.text;
                            lastChatId = chatEvent.id;
                            session.incrementUnreadCount();
                            session.setLastMessage(lastText);
                            NotificationAlerter.getInstance().onNewResponse();
                            break;
                        case 62:
                            MessageHandler.addLinkMessage(session, chatEvent);
                            lastText = chatEvent.text;
                            lastChatId = chatEvent.id;
                            session.incrementUnreadCount();
                            session.setLastMessage(lastText);
                            NotificationAlerter.getInstance().onNewResponse();
                            break;
                        case 50:
                            MessageHandler.addChatMessage(session, chatEvent);
                            session.incrementUnreadCount();
                            session.setLastMessage(chatEvent.text);
                            NotificationAlerter.getInstance().onNewResponse();
                            // Only visitor chat messages prefix the notification text with the
                            // sender: sender V and text hi give "V:hi". The session's last message
                            // keeps the bare text.
                            lastText = chatEvent.sender + ":" + chatEvent.text;
                            lastChatId = chatEvent.id;
                            break;
                        case 0:
                            Logger.debug(TAG, "enumSystemEndChat: ");
                            MessageHandler.addTextMessage(session, chatEvent);
                            long autoshowWrapupSessionID = chatEvent.id;
                            // Type 0 ends a chat. Besides storing the closing text, it broadcasts
                            // the chat id for the wrap-up screen. In the background it also posts
                            // its own kind-5 notification at once, rather than waiting for the end
                            // of the batch.
                            Intent autoshowWrapupIntent = new Intent("com.elvavia.livechat.chats.autowrapup");
                            autoshowWrapupIntent.putExtra("autoshowwrap-up-visitid", autoshowWrapupSessionID);
                            autoshowWrapupIntent.putExtra("autoshowwrap-up", true);
                            sendBroadcast(autoshowWrapupIntent);
                            NotificationAlerter.getInstance().onChatEnded();
                            if (app.isInBackground) {
                                NotificationHelper.showNotification(5,
                                        chatEvent.text, chatEvent.id, getApplicationContext());
                            }
                            break;
                        case 104:
                            // The comparison ignores case, so "TRUE" or "True" also triggers the
                            // incoming-chat alert. A null sender throws and ends the batch.
                            if (chatEvent.sender.toLowerCase().equals("true")) {
                                NotificationAlerter.getInstance().onIncomingChat();
                            }
                            MessageHandler.addTextMessage(session, chatEvent);
                            break;
                        case 51:
                            // Acknowledges the event to the server by chat id and touches no
                            // session, which is why type 51 passes the session check above.
                            chatManager.sendAck(chatEvent.id, new ValueHolder());
                            break;
                        case 93:
                            MessageHandler.showAlert(session, chatEvent);
                            break;
                        case 64:
                            MessageHandler.addSystemMessage(session, chatEvent);
                            break;
                        case 102:
                        case 113:
                            MessageHandler.appendMessage(session, chatEvent);
                            break;
                        case 142:
                            MessageHandler.addAttachmentMessage(session, chatEvent);
                            break;
                        case 56:
                        case 110:
                            // keep only the text after the first colon
                            chatEvent.text = chatEvent.text.substring(chatEvent.text.indexOf(":") + 1);
                            MessageHandler.addTextMessage(session, chatEvent);
                            NotificationAlerter.getInstance().onNewResponse();
                            break;
                        case 109:
                        case 111:
                        case 112:
                        case 140:
                        case 141:
                        case 157:
                        case 158:
                        case 218:
                        case 219:
                        case 220:
                            MessageHandler.addTextMessage(session, chatEvent);
                            break;
                        case 107:
                            MessageHandler.addTextMessage(session, chatEvent);
                            NotificationAlerter.getInstance().onNewResponse();
                            break;
                        case 108:
                            MessageHandler.addTextMessage(session, chatEvent);
                            NotificationAlerter.getInstance().onTransferringChat();
                            break;
                        case 105:
                            MessageHandler.addTextMessage(session, chatEvent);
                            break;
                        case 106:
                            MessageHandler.addTextMessage(session, chatEvent);
                            break;
                        default:
                            break;
                    }
                }

                // One notification per batch, for the last notifying event only. Three replies in
                // one batch give one notification with the third reply's text and chat id.
                if (app.isInBackground && (!lastText.equals(""))) {
                    NotificationHelper.showNotification(2,
                            lastText, lastChatId, getApplicationContext());
                }
                // Returned once the loop finishes, even when every event was skipped because it
                // had no session.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return handled;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    };

    @Override
    public void onCreate() {

        // Created here, but the poll task is first scheduled in onStartCommand.
        pollTimer = new Timer();
        listener = new ChatEventListener(this);
        chatManager = ChatManager.getInstance();
        // app and chatManager must both be set before the listener is registered below, since each
        // of its callbacks reads them.
        app = (GlobalBean) this.getApplicationContext();
        // replies handled before this service listened made no chat sessions and dropped their
        // chat events: it starts listening with the sessions made, and the next poll brings those
        // events again
        chatManager.addLateListener(listener);
        super.onCreate();
    };

    @Override
    public void onDestroy() {
        // Cancelling the Timer discards the scheduled PollTask. Removing the listener then stops
        // further callbacks into this service.
        pollTimer.cancel();
        chatManager.removeListener(listener);
        super.onDestroy();
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // First poll after 1 s, then every 2.5 s. Only the first start command schedules it, so
        // repeated starts keep one poll.
        if (!polling) {
            polling = true;
            pollTimer.schedule(new PollTask(this), 1000, 2500);
        }
        return super.onStartCommand(intent, flags, startId);
    };
}
