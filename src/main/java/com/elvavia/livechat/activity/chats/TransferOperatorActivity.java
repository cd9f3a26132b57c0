/*
 * Shows the operators the current chat can be handed to. onResume shows the progress layout and
 * asks ChatManager for operators. TransferOperatorCallback is registered as a ChatManager listener
 * from onCreate to onDestroy. updateOperatorList rebuilds the shared operators list that
 * OperatorAdapter shows, then hides the progress layout. Item clicks and the back button go to
 * separate listener classes, and the back key returns to tab 1.
 */
package com.elvavia.livechat.activity.chats;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.BaseActivity;
import com.elvavia.livechat.adapter.OperatorAdapter;
import com.elvavia.livechat.adapter.items.OperatorItem;
import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.model.Record;
import com.elvavia.livechat.model.VisitorSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class TransferOperatorActivity extends BaseActivity {

    private ListView operatorList;
    TextView msgView;
    /**
     * The same list object is passed to OperatorAdapter, so it is cleared and refilled in place
     * and the adapter is notified, never replaced.
     */
    List operators = new ArrayList();
    ViewGroup progressLayout;

    OperatorAdapter adapter;
    ChatManager dataManager;

    Handler handler;
    private Button backButton;

    private TransferOperatorCallback listener = new TransferOperatorCallback(this);

    static void updateOperatorList(TransferOperatorActivity activity, Vector operatorVector) {
        activity.operators.clear();
        VisitorSummary chat = activity.globalBean.findVisitor(activity.globalBean.currentChatId);
        // With no chat found for currentChatId the list stays empty and only the empty message
        // shows.
        if (chat != null) {
            // operatorVector is cast to Record elements. Example: operators 5 (count 0), 7 (count
            // 2) and 9 (count 0), with 9 already in chat.operatorIds, leave only 5 in the list.
            for (Record operator : (Vector<Record>) operatorVector) {
                // skip operators with status 2 and those already in this chat
                if (operator.count != 2 && !chat.operatorIds.contains(operator.id)) {
                    activity.operators.add(new OperatorItem(operator.id, operator.text));
                }
            }
        }

        // msgView is the empty-list message, shown only when no operator passed the filter.
        if (activity.operators.size() > 0) {
            activity.msgView.setVisibility(View.GONE);
        } else {
            activity.msgView.setVisibility(View.VISIBLE);
        }
        activity.adapter.notifyDataSetChanged();
        // The progress layout is hidden whether or not any operator was found.
        activity.progressLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.transfer_chat);

        dataManager = ChatManager.getInstance();
        // Registered in onCreate and removed in onDestroy, so results arriving while the tab is in
        // the background still reach this activity.
        dataManager.addListener(listener);

        handler = new Handler();

        progressLayout = (ViewGroup) findViewById(R.id.transfer_progresslayout);

        backButton = (Button) findViewById(R.id.transfer_back_btn);
        backButton.setOnClickListener(new TransferOperatorCloseClickListener(this));

        msgView = (TextView) findViewById(R.id.transfer_msg);
        msgView.setVisibility(View.GONE);

        operatorList = (ListView) findViewById(R.id.transfer_operator_list);
        operatorList.setOnItemClickListener(new TransferOperatorItemClickListener(this));

        adapter = new OperatorAdapter(this, operators);
        operatorList.setAdapter(adapter);

        // Stays visible until updateOperatorList runs for the first time.
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dataManager.removeListener(listener);
    }

    // back key returns to the chat tab
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // Any exception from switching tabs is swallowed, so the key press is still
                // consumed.
                ChatsMainActivity.getInstance().setChatMainTab(1);
            } catch (Exception e) {
            }

            // super.onKeyDown is not called for back, so the default back handling does not run;
            // the screen only changes tab.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        progressLayout.setVisibility(View.VISIBLE);
        // Each resume shows the progress layout again and re-requests operators, so the list is
        // refreshed every time this tab comes back.
        dataManager.requestOperators();
    }
}
