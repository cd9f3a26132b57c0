/*
 * Opens a fixed chat window address in whichever app handles web links, leaving the probation
 * screen open beneath it.
 */
package com.elvavia.livechat.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ProbationOpenSiteListener implements View.OnClickListener {
	final ProbationActivity activity;
	ProbationOpenSiteListener(final ProbationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();                       
		// The action string equals Intent.ACTION_VIEW, so the system picks an app that can view
		// the URL.
		intent.setAction("android.intent.action.VIEW");     
		Uri contentUrl = Uri.parse("https://chatserver.livechat.example/ChatWindow.aspx?planId=5000084&visitType=1&byHref=1&partnerId=-1&siteid=10000");  
		intent.setData(contentUrl);                                
		this.activity.startActivity(intent);   
		

	}
}
