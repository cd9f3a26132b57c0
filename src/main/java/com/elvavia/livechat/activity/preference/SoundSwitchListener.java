/*
 * Records one sound switch's new state in the shared globalBean.soundSettings map, under a key
 * chosen by the type index given at construction. SoundSaveClickListener later reads these same
 * keys into AppSettings, so any key changed here must change there as well.
 */
package com.elvavia.livechat.activity.preference;

import android.widget.CompoundButton;

/**
 * Buffers one sound switch into soundSettings until the save button applies it.
 */
final class SoundSwitchListener
        implements CompoundButton.OnCheckedChangeListener {
    final SoundSetActivity activity;

    // Index of the sound switch this listener belongs to
    private int type;

    public SoundSwitchListener(SoundSetActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * isChecked is autoboxed to Boolean, which matches the Boolean casts the save listener applies
     * to these entries.
     */
    public final void onCheckedChanged(CompoundButton button,
                                       boolean isChecked) {
        // Types 0 to 5 map to the six keys, and any other type matches no case and changes
        // nothing. For example, a listener built with type 3 stores its switch under
        // sound_transffering_chat.
        switch (this.type) {
            case 0:
                this.activity.globalBean.soundSettings.put("sound_new_visitor",
                        isChecked);
                break;
            case 1:
                this.activity.globalBean.soundSettings.put("sound_incoming_chat",
                        isChecked);
                break;
            case 2:
                this.activity.globalBean.soundSettings.put("sound_new_response",
                        isChecked);
                break;
            case 3:
                this.activity.globalBean.soundSettings.put("sound_transffering_chat",
                        isChecked);
                break;
            case 4:
                this.activity.globalBean.soundSettings.put("sound_chat_end",
                        isChecked);
                break;
            case 5:
                this.activity.globalBean.soundSettings.put("sound_chat_in_queue",
                        isChecked);
                break;
        }
    }
}
