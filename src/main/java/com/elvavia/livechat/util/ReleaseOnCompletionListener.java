/*
 * Frees a MediaPlayer as soon as its sound finishes playing, so a finished alert sound does not
 * keep holding audio resources.
 */
package com.elvavia.livechat.util;

import android.media.MediaPlayer;

final class ReleaseOnCompletionListener implements MediaPlayer.OnCompletionListener {
    
	final NotificationAlerter owner;
	
	public ReleaseOnCompletionListener(NotificationAlerter owner){
		this.owner = owner;
	}
	
    @Override
    public final void onCompletion(MediaPlayer mp){
        mp.release();
    }
}
