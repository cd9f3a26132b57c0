/*
 * Declares the callbacks that a chat session reports to. They cover message and typing notices,
 * connection changes and errors. They also cover loaded lists of operators, canned messages and
 * URLs, history, events and wrapups, and updates to one operator's plan or one visitor's session.
 * The Vector parameters are raw, so each implementation must cast their elements itself. An
 * implementing class must supply every method.
 */
package com.elvavia.livechat.data;

import com.elvavia.livechat.model.ChatRecord;
import com.elvavia.livechat.model.ChatState;
import com.elvavia.livechat.model.CodePlan;
import com.elvavia.livechat.model.LoginResult;
import com.elvavia.livechat.model.VisitorInfo;

import java.util.Vector;

public interface ChatListener {

    public void onMessage( int status, String message );
    
    public void onStatus(String status);
    
    public void onError( int code, String errors );
    
    public void onGroupChanged(int code);

    public void onTyping(int code, String message);
   
    public void onDisconnected();
  
    public void onConnected();

    public void onRefresh(); 
    
    public void onMessageNotice(int code, String message, ChatRecord record);

    
    public void onOperatorsLoaded(Vector operators);
    
    public void onCannedMessagesLoaded(Vector cannedMessages);

    public void onHistoryLoaded(Vector records);
    
    public void onCannedUrlsLoaded(Vector urls);
    
    public void onEventsLoaded(Vector events);
    
    public void onWrapupsLoaded(Vector wrapupJobs);

    public void onOperatorUpdate(long uid, CodePlan plan);
    
    public void onSessionUpdate(VisitorInfo info);

    public void onEventWithOptions(LoginResult result, ChatState state);

    public void onMessageEvent(int code, String message, LoginResult result);

    public void onClosed();

}
