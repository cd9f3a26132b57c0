/*
 * Plays the sound and vibration for chat events, each switched on or off by the user's settings in
 * GlobalBean.soundSettings. Each public on... method maps its event to a code, and handleEvent
 * reads that code's sound and shake keys before calling playSound and vibrate. One instance,
 * created lazily by getInstance, keeps the current MediaPlayer and the Vibrator across calls.
 */
package com.elvavia.livechat.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.GlobalBean;

public final class NotificationAlerter {
    
	private static NotificationAlerter instance;

    private GlobalBean globalBean;
    /**
     * The latest player. It is released before a new one is created, so alert sounds do not
     * overlap.
     */
    private MediaPlayer player;   
    private Vibrator vibrator;
    
    private final void handleEvent(int eventType){
    	try {
			switch (eventType) {
			case 0: //new visitor
				// A missing key gives null, and unboxing it throws. The catch below then skips the
				// rest of that event, including the vibration when the sound key is the one
				// missing.
				if((Boolean)globalBean.soundSettings.get("sound_new_visitor")){
					playSound(R.raw.new_visitor);
				}
				if((Boolean)globalBean.soundSettings.get("shake_new_visitor")){
					vibrate();
				}
				break;
			case 1: //incoming chat
				if((Boolean)globalBean.soundSettings.get("sound_incoming_chat")){
					playSound(R.raw.waiting_for_chat);
				}
				if((Boolean)globalBean.soundSettings.get("shake_incoming_chat")){
					vibrate();
				}
				break;
			case 2: //new response
				if((Boolean)globalBean.soundSettings.get("sound_new_response")){
					playSound(R.raw.new_response);
				}
				if((Boolean)globalBean.soundSettings.get("shake_new_response")){
					vibrate();
				}
				break;
			case 3: //transferring chat
				if((Boolean)globalBean.soundSettings.get("sound_transffering_chat")){
					playSound(R.raw.transferring_chat);
				}
				if((Boolean)globalBean.soundSettings.get("shake_transffering_chat")){
					vibrate();
				}
				break;
			case 4: //chat end
				if((Boolean)globalBean.soundSettings.get("sound_chat_end")){
					playSound(R.raw.chat_ended);
				}
				if((Boolean)globalBean.soundSettings.get("shake_chat_end")){
					vibrate();
				}
				break;
			case 5: //chat in queue
				if((Boolean)globalBean.soundSettings.get("sound_chat_in_queue")){
					playSound(R.raw.chat_in_queue);
				}
				if((Boolean)globalBean.soundSettings.get("shake_chat_in_queue")){
					vibrate();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }  

    private void playSound(int id) {
       try {
    	   AudioManager mAudioManager = (AudioManager) globalBean.getSystemService(Context.AUDIO_SERVICE);            
           // Sound plays only in normal ringer mode; vibrate and silent modes keep it quiet.
           if(mAudioManager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL){
       		   if (player != null) player.release();
               player = MediaPlayer.create(globalBean, id);
               player.setOnCompletionListener(new ReleaseOnCompletionListener(this));
               player.setOnErrorListener(new ReleaseOnErrorListener(this));
               player.start();
           }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    private void vibrate(){
    	AudioManager audioManager = (AudioManager)globalBean.getSystemService(Context.AUDIO_SERVICE);
    	// Vibration runs in normal and vibrate modes; only silent mode suppresses it.
    	if(audioManager.getRingerMode()!=AudioManager.RINGER_MODE_SILENT){
    		  if(vibrator == null){
    			  vibrator = (Vibrator) globalBean.getSystemService(Context.VIBRATOR_SERVICE);
    		  }
    		  if(vibrator != null){
    			  // Cancelling first stops any pattern still running from an earlier event.
    			  vibrator.cancel();
    			  // Waits 800 ms, vibrates 50 ms, pauses 400 ms, then vibrates 30 ms. Repeat index
    			  // -1 plays the pattern once.
    			  long[] pattern = {800, 50, 400, 30};
    			  vibrator.vibrate(pattern, -1);
    		  }    		   
    	}		
    }
    public final void onChatEnded() {
        handleEvent(4);
    }

    public final void onNewResponse() {
        handleEvent(2);
    }

    public final void onIncomingChat() {
        handleEvent(1);
    }

    public final void onNewVisitor() {
        handleEvent(0);
    }
    public final void onTransferringChat() {
        handleEvent(3);
    }
    public final void onChatInQueue() {
    	handleEvent(5);
    }
    public final void stop() {
        if (player != null) {           
            player = null;
        }
        if(vibrator != null){
        	vibrator.cancel();
        	vibrator = null;
        }
    }   

    /**
     * synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized NotificationAlerter getInstance(){
    	if(instance == null){
    		instance = new NotificationAlerter();
    	}    	
    	return instance;
    }
    private NotificationAlerter() {
    	// globalBean comes from GlobalBean.getInstance, so the application object must exist
    	// before the first alert.
    	globalBean = GlobalBean.getInstance();
    }
}
