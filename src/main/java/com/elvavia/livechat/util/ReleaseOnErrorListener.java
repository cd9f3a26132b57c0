/*
 * Frees a MediaPlayer that reports an error, after resetting it. Returning false tells MediaPlayer
 * the error was not handled here.
 */
package com.elvavia.livechat.util;

import android.media.MediaPlayer;

final class ReleaseOnErrorListener implements MediaPlayer.OnErrorListener {
	
	final NotificationAlerter owner;
	
	public ReleaseOnErrorListener(NotificationAlerter owner){
		this.owner = owner;
	}
	
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
        mp.reset();
        mp.release();
        return false;
    }
}
