/*
 * Keeps the main screen's tab radio buttons exclusive by hand and moves the tab host to the
 * checked one. The old and new tab views slide in a direction set by their order. currentTab holds
 * the last index, and globalBean.mainTab mirrors it.
 */
package com.elvavia.livechat.activity;

import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.elvavia.livechat.util.AnimationFactory;

final class TabCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final MainActivity activity;
	TabCheckedChangeListener(final MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton rb, boolean isChecked) {
		// when the tab checked , the visitor, chats, others tab set checked to false 
		if (isChecked) {
			int currentId = MainActivity.tabIndexOf(rb.getId());
			this.activity.globalBean.mainTab = currentId;
			int index = 0;
			while (index < this.activity.tabButtons.size()) {
				if (index != currentId) {
					((RadioButton)this.activity.tabButtons.get(index)).setChecked(false);
				}
				++index;
			}
			
			// Taken before the switch so the outgoing view can be animated.
			View currentView = this.activity.tabHost.getCurrentView();
			this.activity.tabHost.setCurrentTab(currentId);
			
		    AnimationSet setright = new AnimationSet(true);	   
		    AnimationSet setleft = new AnimationSet(true);
		    
	        // Example: going from tab 0 to tab 2 slides the new view in from the right and the old
	        // one out to the left; selecting the same index plays no animation.
	        if (currentId > this.activity.currentTab) {
	            setright.addAnimation(AnimationFactory.slideInFromRight());
	            setleft.addAnimation(AnimationFactory.slideOutToLeft());
	            currentView.startAnimation(setleft);
	            this.activity.tabHost.getCurrentView().startAnimation(setright);
	        } else if (currentId < this.activity.currentTab) {
	            setright.addAnimation(AnimationFactory.slideInFromLeft());
	            setleft.addAnimation(AnimationFactory.slideOutToRight());
	            currentView.startAnimation(setleft);
	            this.activity.tabHost.getCurrentView().startAnimation(setright);
	        }
			
	        this.activity.currentTab = currentId;
	        this.activity.globalBean.mainTab = currentId;
		}
	}
}
