/*
 * Shows whether the current visitor has a ticket attached and lets the operator attach a new or
 * existing one. onResume registers a ChatManager callback, looks up the visitor from
 * globalBean.currentVisitorId, sends an ack for that visitor and shows a loading dialog.
 * updateTicketPanel is then called with a VisitorInfo to switch between the attach panel and the
 * detail panel. The visitor field also serves as a "loaded" flag: the back key clears it so the
 * next resume repeats the lookup. The callback is removed in onPause, so it is only registered
 * while the screen is resumed.
 */
package com.elvavia.livechat.activity.chats;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.BaseActivity;
import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.model.VisitorInfo;
import com.elvavia.livechat.model.VisitorSummary;
import com.elvavia.livechat.net2.ValueHolder;
import com.elvavia.livechat.widgets.LoginDialog;
import com.elvavia.livechat.widgets.LoginDialogBuilder;

public class AttachTicketActivity extends BaseActivity {

    ChatManager dataManager;
    /**
     * Callback for ChatManager events on this screen, built with this activity; it is registered
     * in onResume and removed in onPause.
     */
    private AttachTicketCallback listener = new AttachTicketCallback(this);
    Handler handler = new Handler();
    Button backBtn;

    View attachPanel;
    View existingPanel;
    Button attachNewBtn;
    Button attachExistingBtn;
    EditText ticketIdEdit;
    Button submitBtn;

    View detailPanel;
    TextView detailTicketIdTxt;
    Button detailGoToBtn;

    /**
     * Set from VisitorInfo.source once a ticket is known; it is not touched while the attach panel
     * is shown.
     */
    String ticketId;
    VisitorSummary visitor;
    String errorMessage;
    LoginDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dataManager = ChatManager.getInstance();

        this.setContentView(R.layout.attach_ticket);
        backBtn = (Button) this.findViewById(R.id.attach_ticket_back_btn);
        backBtn.setOnClickListener(new ClearTicketClickListener(this));

        // 绑定工单面板
        attachPanel = this.findViewById(R.id.ticket_attach_panel);
        existingPanel = this.findViewById(R.id.ticket_existing_panel);

        // 绑定工单按钮
        attachNewBtn = (Button) this.findViewById(R.id.ticket_attach_new_btn);
        attachNewBtn.setOnClickListener(new AttachTicketNewClickListener(this));
        attachExistingBtn = (Button) this.findViewById(R.id.ticket_attach_existing_btn);
        attachExistingBtn.setOnClickListener(new AttachTicketExistingClickListener(this));

        ticketIdEdit = (EditText) this.findViewById(R.id.ticket_id_edit);
        submitBtn = (Button) this.findViewById(R.id.ticket_submit_btn);
        submitBtn.setOnClickListener(new AttachTicketSendListener(this));

        // 附加工单面板
        detailPanel = this.findViewById(R.id.ticket_detail_panel);
        detailTicketIdTxt = (TextView) this.findViewById(R.id.ticket_detail_ticket_id_txt);
        detailGoToBtn = (Button) this.findViewById(R.id.ticket_detail_go_to_btn);
        detailGoToBtn.setOnClickListener(new AttachTicketViewListener(this));
        // The dialog is built on the main chats activity's context with an empty message; onResume
        // shows it each time a new request goes out.
        loadingDialog = new LoginDialogBuilder(ChatsMainActivity.getInstance()).setMessage("").create();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // Back resets the screen to the attach panel and hands navigation to the main
                // chats tab. Super is not called and false is returned, so this activity's default
                // back handling is skipped, and any exception from the main activity is swallowed.
                this.updateTicketPanel(null);

                // Clearing the visitor makes the next onResume fetch the summary again and resend
                // the request.
                visitor = null;
                ChatsMainActivity.getInstance().setChatMainTab(1);
            } catch (Exception e) {
            }

            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        dataManager.removeListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        dataManager.addListener(listener);

        // A visitor that is already loaded suppresses a repeat request when the screen resumes.
        if (visitor == null) {
            long targetId = this.globalBean.currentVisitorId;
            visitor = this.globalBean.findVisitor(targetId);

            // A fresh holder is passed with every ack; nothing here reads it afterwards.
            ValueHolder holder = new ValueHolder();
            dataManager.sendAck(targetId, holder);

            loadingDialog.show();
        }
    }


    /**
     * 更新TIcket Panel
     *
     * @param info
     */
    final void updateTicketPanel(VisitorInfo info) {
        if (info == null) {
            attachPanel.setVisibility(View.VISIBLE);
            detailPanel.setVisibility(View.GONE);
        }else if (info.visitorId.longValue() == visitor.visitorId) {
            // A null or empty source means no ticket is attached. For example, info.source "4521"
            // for the current visitor stores "4521" as ticketId, writes it to the detail text and
            // hides the attach panel.
            if (info.source == null || "".equals(info.source)) {
                attachPanel.setVisibility(View.VISIBLE);
                detailPanel.setVisibility(View.GONE);
            } else {
                ticketId = info.source;
                detailTicketIdTxt.setText(ticketId);
                attachPanel.setVisibility(View.GONE);
                detailPanel.setVisibility(View.VISIBLE);
            }
        }
    }
}
