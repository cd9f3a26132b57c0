/*
 * Copies the six sound flags that SoundSwitchListener buffered in globalBean.soundSettings into
 * the AppSettings object returned by dataManager.getSettings. It then passes that object to
 * sendSettings and switches the main preference screen to tab 0. Any exception is swallowed and
 * skips every step after it, including the tab switch.
 */
package com.elvavia.livechat.activity.preference;

import android.view.View;

import com.elvavia.livechat.model.AppSettings;
import com.elvavia.livechat.net2.ValueHolder;

final class SoundSaveClickListener implements View.OnClickListener {
    final SoundSetActivity activity;

    SoundSaveClickListener(SoundSetActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        try {
            AppSettings settings = this.activity.dataManager
                    .getSettings();
            settings.newVisitorSound = (Boolean) this.activity.globalBean.soundSettings
                    .get("sound_new_visitor");
            settings.incomingChatSound = (Boolean) this.activity.globalBean.soundSettings
                    .get("sound_incoming_chat");
            settings.chatInQueueSound = (Boolean) this.activity.globalBean.soundSettings
                    .get("sound_chat_in_queue");
            settings.newResponseSound = (Boolean) this.activity.globalBean.soundSettings
                    .get("sound_new_response");
            settings.transferringChatSound = (Boolean) this.activity.globalBean.soundSettings
                    .get("sound_transffering_chat");
            settings.chatEndSound = (Boolean) this.activity.globalBean.soundSettings
                    .get("sound_chat_end");
            // sendSettings gets the same object that getSettings returned, with these six fields
            // overwritten and the rest left as they were.
            this.activity.dataManager.sendSettings(settings,
                    new ValueHolder());
            PreferenceMainActivity.getInstance().switchTab(0);
        } catch (Exception e) {
        }
    }
}
