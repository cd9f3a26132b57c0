/*
 * Reacts to phone broadcasts by posting an EventMessage with the enumCallStatue id on the default
 * EventBus, letting subscribers react to calls without holding a reference to this receiver. An
 * outgoing call always posts the event; for any other broadcast the telephony service is asked for
 * the current call state, and only a ringing phone posts it.
 */
package com.elvavia.livechat.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.elvavia.livechat.entity.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class PhoneReceiver extends BroadcastReceiver {

    private boolean inCall = false;
    private OnCallStateChangedListener listener = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction is compared directly, so the broadcast is expected to carry an action.
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            EventBus eventBus = EventBus.getDefault();
            // The message carries only its id and no payload.
            EventMessage message = new EventMessage<>();
            message.setMsgId(EventMessage.MsgId.enumCallStatue);
            eventBus.post(message);
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Idle and off-hook states fall through the switch and post nothing.
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    EventBus eventBus = EventBus.getDefault();
                    EventMessage message = new EventMessage<>();
                    message.setMsgId(EventMessage.MsgId.enumCallStatue);
                    eventBus.post(message);
                    break;
            }
        }
    }

    public void setOnCallStateChangedListener(OnCallStateChangedListener listener) {
        this.listener = listener;
    }

    public interface OnCallStateChangedListener {
    }
}
