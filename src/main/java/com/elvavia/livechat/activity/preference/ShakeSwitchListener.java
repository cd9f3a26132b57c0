/*
 * Records one shake switch's new state in the shared globalBean.soundSettings map, under a key
 * chosen by the type index given at construction. ShakeSaveClickListener later reads these same
 * keys and writes them to preferences, so a key renamed here must be renamed there too.
 */
package com.elvavia.livechat.activity.preference;

import android.widget.CompoundButton;

/**
 * Buffers one shake switch into soundSettings until the save button writes it out.
 */
final class ShakeSwitchListener
        implements CompoundButton.OnCheckedChangeListener {
    final ShakeSetActivity activity;

    // Index of the shake switch this listener belongs to
    private int type;

    public ShakeSwitchListener(ShakeSetActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * isChecked is autoboxed to Boolean, which matches the Boolean casts the save listener applies
     * when reading it back.
     */
    public final void onCheckedChanged(CompoundButton button,
                                       boolean isChecked) {
        // Types 0 to 5 map to the six keys, and any other type matches no case and changes
        // nothing. For example, a listener built with type 5 stores its switch under
        // shake_chat_in_queue.
        switch (this.type) {
            case 0:
                this.activity.globalBean.soundSettings.put("shake_new_visitor",
                        isChecked);
                break;
            case 1:
                this.activity.globalBean.soundSettings.put("shake_incoming_chat",
                        isChecked);
                break;
            case 2:
                this.activity.globalBean.soundSettings.put("shake_new_response",
                        isChecked);
                break;
            case 3:
                this.activity.globalBean.soundSettings.put("shake_transffering_chat",
                        isChecked);
                break;
            case 4:
                this.activity.globalBean.soundSettings.put("shake_chat_end",
                        isChecked);
                break;
            case 5:
                this.activity.globalBean.soundSettings.put("shake_chat_in_queue",
                        isChecked);
                break;
        }
    }
}
