/*
 * Gives empty bodies for the ChatListener callbacks other than onClosed, so a subclass overrides
 * only the events it cares about. The class does not declare that it implements ChatListener. A
 * subclass is therefore not accepted where a ChatListener is required unless it implements the
 * interface itself. Every method returns without doing anything, whatever its arguments, including
 * null.
 */
package com.elvavia.livechat.data;

import com.elvavia.livechat.model.ChatRecord;
import com.elvavia.livechat.model.ChatState;
import com.elvavia.livechat.model.CodePlan;
import com.elvavia.livechat.model.LoginResult;
import com.elvavia.livechat.model.VisitorInfo;

import java.util.Vector;

public class ChatListenerAdapter {

    public void onMessage( int status, String message ) { }

    public void onError( int code, String errors ) { }

    public void onGroupChanged( int code ){}

    public void onDisconnected(){}

    public void onTyping(int code, String message){}

    public void onRefresh(){}

    public void onMessageNotice(int code, String message, ChatRecord record){};

    public void onCannedMessagesLoaded(Vector cannedMessages){
        
    }
    
    public void onCannedUrlsLoaded(Vector urls) {
        
    }

    public void onOperatorsLoaded(Vector operators){
        
    }
    
    public void onWrapupsLoaded(Vector wrapups) {
        
    }
    
    public void onOperatorUpdate(long uid, CodePlan plan) { }

    public void onEventWithOptions(LoginResult result, ChatState state){}

    public void onMessageEvent(int code,String errorMsg, LoginResult result)  {    }

    public void onStatus(String status){}

    public void onSessionUpdate(VisitorInfo session){}

    public void onConnected() {
        
    }

    public void onHistoryLoaded(Vector records) {
        
    }
    
    public void onEventsLoaded(Vector events) {
        
    }

}
