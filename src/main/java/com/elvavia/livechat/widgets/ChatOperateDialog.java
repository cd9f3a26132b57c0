/*
 * Shows the chat actions menu: end chat, visitor info, send email, attach ticket and wrap-up.
 * Callers set listeners and may call restrict() before the dialog is first shown, because onCreate
 * reads those fields once to wire the buttons. Visibility is then set in three passes: wrap-up
 * appears if the operator is online, restriction hides end chat and attach ticket, and the global
 * chat mode can hide more.
 */
package com.elvavia.livechat.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.GlobalBean;
import com.elvavia.livechat.data.ChatManager;

public final class ChatOperateDialog extends AlertDialog {

    private View.OnClickListener endChatListener;
    private Context context;
    private Button endChatButton;
    private Button attachTicketButton;
    /**
     * When true, onCreate hides the end chat and attach ticket buttons.
     */
    private boolean restricted;
    private Button visitorInfoButton;
    private Button sendEmailButton;
    private Button wrapUpButton;
    private GlobalBean globalBean;
    private View.OnClickListener visitorInfoListener;
    private View.OnClickListener sendEmailListener;
    private View.OnClickListener attachTicketListener;
    private View.OnClickListener wrapUpListener;

    public ChatOperateDialog(Context context) {
        super(context, R.style.myDialog1);
        this.context = context;
    }

    public final void restrict() {
        restricted = true;
    }

    /**
     * Like the other setters, this does not reach a button that onCreate has already wired.
     */
    public final void setEndChatListener(View.OnClickListener listener) {
        endChatListener = listener;
    }

    public final void setVisitorInfoListener(View.OnClickListener listener) {
        visitorInfoListener = listener;
    }

    public final void setSendEmailListener(View.OnClickListener listener) {
        sendEmailListener = listener;
    }

    public final void setAttachTicketListener(View.OnClickListener listener) {
        attachTicketListener = listener;
    }

    public final void setWrapUpListener(View.OnClickListener listener) {
        wrapUpListener = listener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_more_operate_dialog);
        endChatButton = (Button) findViewById(R.id.menu_chat_end);
        // A null listener leaves the button without a click handler.
        endChatButton.setOnClickListener(endChatListener);

        visitorInfoButton = (Button) findViewById(R.id.menu_visitor_info);
        visitorInfoButton.setOnClickListener(visitorInfoListener);

        sendEmailButton = (Button) findViewById(R.id.menu_send_email);
        sendEmailButton.setOnClickListener(sendEmailListener);

        attachTicketButton = (Button) findViewById(R.id.menu_attach_ticket);
        attachTicketButton.setOnClickListener(attachTicketListener);

        wrapUpButton = (Button) findViewById(R.id.menu_wrap_up);
        wrapUpButton.setOnClickListener(wrapUpListener);
        // If the operator is offline, the wrap-up button keeps the visibility the layout gives it.
        if(ChatManager.getInstance().isOperatorOnline()){
            wrapUpButton.setVisibility(View.VISIBLE);
        }


        // Runs after the online check, so restriction applies whatever the operator status is; the
        // chat mode check below runs last and has the final say.
        if (restricted) {
            endChatButton.setVisibility(View.GONE);
            attachTicketButton.setVisibility(View.GONE);
        }

        // The application object must be a GlobalBean, or this cast throws ClassCastException.
        globalBean = (GlobalBean) (context.getApplicationContext());
        // Chat mode 1 (a wrap-up chat) overrides the restrict setting: it hides visitor info, attach ticket and
        // email, and forces wrap-up to show whether or not the operator is online.
        if (globalBean.chatMode == 1) {
            visitorInfoButton.setVisibility(View.GONE);
            attachTicketButton.setVisibility(View.GONE);
            sendEmailButton.setVisibility(View.GONE);
            wrapUpButton.setVisibility(View.VISIBLE);
        }

    }
}
