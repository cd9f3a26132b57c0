/*
 * Sets a visitor's status as a one-character label and colour on a TextView, and also provides a
 * dp-to-pixel helper. setStatusText chooses the label and colour by switching on status. Status 0
 * is refined by chat type and auto-invitation id, and status 2 by chat type. After that, for
 * status 2 only, a second switch on audioVideoStatus may overwrite both. The labels are fixed
 * static strings shared by every call.
 */
package com.elvavia.livechat.core;

import android.content.Context;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.GlobalBean;
import com.elvavia.livechat.adapter.model.VisitorsItem;

public class VisitorStatusUtil {
    private static String audioVideoEvenLabel = "\ue00f";
    private static String status4Label = "\ue002";
    private static String status3Label = "\ue004";
    private static String status0Label = "\ue007";
    private static String autoInvitationLabel = "\ue013";
    private static String status1Label = "\ue000";
    private static String status7Label = "\ue005";
    private static String otherStatusLabel = "\ue001";
    private static String status6Label = "\ue003";
    private static String status12Label = "\ue006";
    private static String chatTypeOneLabel = "\ue00b";
    private static String audioVideoOddLabel = "\ue012";

    public static int dipToPx(Context context, float f) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. Example:
        // density 1.5 and f 3 give 4.5 + 0.5 = 5. Density 2 and f 10.2 give 20.9, which becomes
        // 20.9 + 0.5 = 21.4 and truncates to 21.
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static void setStatusText(Context context, TextView textView, VisitorsItem visitorsItem) {
        int enumChatType = visitorsItem.getEnumChatType();
        String autoInvitationId = visitorsItem.getAutoInvitationId();
        int audioVideoStatus = visitorsItem.getAudioVideoStatus();
        int status = visitorsItem.getStatus();
        switch(status) {
            case 0:
                // Chat type 1 takes priority over both auto-invitation checks.
                if (enumChatType == 1) {
                    textView.setText(chatTypeOneLabel);
                } else if (!GlobalBean.getInstance().isXVersion && Integer.parseInt(autoInvitationId) > 0) {
                    textView.setText(autoInvitationLabel);
                } else if (GlobalBean.getInstance().isXVersion && InvitationUtils.isAutoInvitation(autoInvitationId)) {
                    textView.setText(autoInvitationLabel);
                } else {
                    textView.setText(status0Label);
                }
                // All four status-0 labels share the same colour.
                textView.setTextColor(context.getResources().getColor(R.color.active_waiting_blue));
                break;
            case 1:
                textView.setText(status1Label);
                textView.setTextColor(context.getResources().getColor(R.color.text_black));
                break;
            case 2:
                if (enumChatType == 1) {
                    textView.setText(chatTypeOneLabel);
                } else {
                    textView.setText(status1Label);
                }
                textView.setTextColor(context.getResources().getColor(R.color.text_black));
                break;
            case 3:
                textView.setText(status3Label);
                textView.setTextColor(context.getResources().getColor(R.color.waiting_orange));
                break;
            // Statuses 4, 5 and 13 show the same label and colour.
            case 4:
            case 5:
            case 13:
                textView.setText(status4Label);
                textView.setTextColor(context.getResources().getColor(R.color.text_black));
                break;
            case 6:
                textView.setText(status6Label);
                textView.setTextColor(context.getResources().getColor(R.color.waiting_orange));
                break;
            case 7:
            case 8:
                textView.setText(status7Label);
                textView.setTextColor(context.getResources().getColor(R.color.active_waiting_blue));
                break;
            // Status 9 reuses the status-1 label, so only its orange colour tells it apart.
            case 9:
                textView.setText(status1Label);
                textView.setTextColor(context.getResources().getColor(R.color.waiting_orange));
                break;
            case 10:
                textView.setText(otherStatusLabel);
                textView.setTextColor(context.getResources().getColor(R.color.text_black));
                break;
            // Statuses 10 and 11 differ only in colour. The default case matches 11, so any
            // unlisted status, such as 14 or -1, looks the same as 11.
            case 11:
                textView.setText(otherStatusLabel);
                textView.setTextColor(context.getResources().getColor(R.color.waiting_orange));
                break;
            case 12:
                textView.setText(status12Label);
                textView.setTextColor(context.getResources().getColor(R.color.active_waiting_blue));
                break;
            default:
                textView.setText(otherStatusLabel);
                textView.setTextColor(context.getResources().getColor(R.color.waiting_orange));
                break;
        }
        // An ongoing chat shows its audio/video state instead
        if (status == 2) {
            switch (audioVideoStatus) {
                // Values 1, 3 and 5 use one label and 2, 4 and 6 the other, all in black.
                case 1:
                case 3:
                    textView.setText(audioVideoOddLabel);
                    textView.setTextColor(context.getResources().getColor(R.color.text_black));
                    break;
                case 2:
                case 4:
                    textView.setText(audioVideoEvenLabel);
                    textView.setTextColor(context.getResources().getColor(R.color.text_black));
                    break;
                case 5:
                    textView.setText(audioVideoOddLabel);
                    textView.setTextColor(context.getResources().getColor(R.color.text_black));
                    break;
                case 6:
                    textView.setText(audioVideoEvenLabel);
                    textView.setTextColor(context.getResources().getColor(R.color.text_black));
                    break;
                default:
                    break;
            }
        }
    }
}
