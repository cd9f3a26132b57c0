/*
 * Persists the six shake flags that ShakeSwitchListener buffered in globalBean.soundSettings into
 * the live_chat_share preferences file, then returns the main preference screen to tab 0. All six
 * puts go through one editor and are committed together, so if reading any flag throws, none are
 * written. The keys here must match the ones ShakeSwitchListener puts, character for character.
 */
package com.elvavia.livechat.activity.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class ShakeSaveClickListener implements View.OnClickListener {
    final ShakeSetActivity activity;

    ShakeSaveClickListener(ShakeSetActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        try {
            // MODE_PRIVATE keeps the file to this app, and the name must match wherever these
            // shake flags are read back.
            SharedPreferences preferences = this.activity
                    .getSharedPreferences("live_chat_share", Context.MODE_PRIVATE);
            // Each key must already be in soundSettings; a missing one throws on unboxing, the catch
            // swallows it, nothing is committed and the tab does not switch.
            preferences
                    .edit()
                    .putBoolean(
                            "shake_new_visitor",
                            ((Boolean) this.activity.globalBean.soundSettings
                                    .get("shake_new_visitor")).booleanValue())
                    .putBoolean(
                            "shake_incoming_chat",
                            ((Boolean) this.activity.globalBean.soundSettings
                                    .get("shake_incoming_chat")).booleanValue())
                    .putBoolean(
                            "shake_chat_in_queue",
                            ((Boolean) this.activity.globalBean.soundSettings
                                    .get("shake_chat_in_queue")).booleanValue())
                    .putBoolean(
                            "shake_new_response",
                            ((Boolean) this.activity.globalBean.soundSettings
                                    .get("shake_new_response")).booleanValue())
                    .putBoolean(
                            "shake_transffering_chat",
                            ((Boolean) this.activity.globalBean.soundSettings
                                    .get("shake_transffering_chat"))
                                    .booleanValue())
                    .putBoolean(
                            "shake_chat_end",
                            ((Boolean) this.activity.globalBean.soundSettings
                                    .get("shake_chat_end")).booleanValue())
                    .commit();

            // This runs only after commit returns. Its boolean result is not checked, so the tab
            // still switches if the write reported failure.
            PreferenceMainActivity.getInstance().switchTab(0);
        } catch (Exception e) {
        }
    }
}
