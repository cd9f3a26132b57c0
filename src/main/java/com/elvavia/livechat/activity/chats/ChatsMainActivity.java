/*
 * Hosts eight chat screens as tabs of one TabHost, each tab backed by an Intent to its own
 * activity, and moves between them by index with a slide animation. Other screens call
 * getInstance().setChatMainTab(n) to switch. instance is set in onCreate and cleared in onDestroy.
 * setChatMainTab picks the slide direction by comparing the target index with currentTab, then
 * records the new index there and in globalBean.chatMainTab. Tab indices follow the addTab order
 * in onCreate, from 0 for the chat list to 7 for the wrap-up checkbox list.
 */
package com.elvavia.livechat.activity.chats;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TabHost;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.BaseTabActivity;
import com.elvavia.livechat.activity.MainActivity;
import com.elvavia.livechat.util.AnimationFactory;
import com.elvavia.livechat.util.Logger;

public class ChatsMainActivity extends BaseTabActivity {
    private static final String TAG = ChatsMainActivity.class.getSimpleName();

    private TabHost tabHost;

    private Intent chatsIntent;
    private Intent chatUiIntent;
    private Intent cannedMsgIntent;
    private Intent cannedWebsiteIntent;
    private Intent transferIntent;
    private Intent attachTicketIntent;
    private Intent wrapUpIntent;
    private Intent wrapUpCheckBoxIntent;

    private final String chatsTab = "chats_tab";
    private final String chatUiTab = "chatui_tab";
    private final String cannedMsgTab = "cannmsg_tab";
    private final String cannedWebsiteTab = "cannwebsite_tab";
    private final String transferTab = "transfer_tab";
    private final String attachTicketTab = "attachticket_tab";
    private final String wrapUpTab = "wrapup_tab";
    private final String wrapUpCheckboxListTab = "wrapup_checkboxlist_tab";

    private int currentTab = 0; // current tab list location

    /**
     * Every tab gets the same indicator label and icon (tab_chats); only the tag and the Intent
     * differ, so tabs are told apart by tag or by index.
     */
    private TabHost.TabSpec createTabSpec(String tabTag, Intent intent) {
        return tabHost.newTabSpec(tabTag).setIndicator(getString(R.string.tab_chats), getResources().getDrawable(R.drawable.tab_chats)).setContent(intent);
    }

    // ///////////implement singleton////
    private static ChatsMainActivity instance;

    /**
     * Returns the activity stored by onCreate. When none is stored, it constructs a plain object
     * with new, which has not run onCreate, so its tabHost is still null.
     */
    public static ChatsMainActivity getInstance() {
        if (instance == null) {
            instance = new ChatsMainActivity();
        }

        return instance;
    }

    public final void setChatMainTab(int tab) {

        // The outgoing view must be read before setCurrentTab, because afterwards getCurrentView
        // returns the incoming tab's view.
        View currentView = tabHost.getCurrentView();

        Logger.debug(TAG, "setChatMainTab: " + tab);

        tabHost.setCurrentTab(tab);

        AnimationSet animationIn = new AnimationSet(true); // Animation will
        // be
        // applied to
        // in-coming
        // view.
        AnimationSet animationOut = new AnimationSet(true); // Animation will
        // be applied to
        // out-going
        // view.

        if (tab > currentTab) {
            // Moving to a higher index, e.g. from 1 to 6, slides both views with the left
            // animations; a lower index uses the right ones; the same index plays no animation.
            Animation animationLeftIn = AnimationFactory.leftIn();
            animationIn.addAnimation(animationLeftIn);

            Animation animationLeftOut = AnimationFactory.leftOut();
            animationOut.addAnimation(animationLeftOut);

            currentView.startAnimation(animationOut);
            tabHost.getCurrentView().startAnimation(animationIn);
        } else if (tab < currentTab) {
            Animation animationRightIn = AnimationFactory.rightIn();
            animationIn.addAnimation(animationRightIn);

            Animation animationRightOut = AnimationFactory.rightOut();
            animationOut.addAnimation(animationRightOut);

            currentView.startAnimation(animationOut);
            tabHost.getCurrentView().startAnimation(animationIn);
        }

        // currentTab decides the direction of the next switch; globalBean.chatMainTab exposes the
        // same index to other code.
        currentTab = tab;
        globalBean.chatMainTab = tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chats_main);

        // Stored so that calls to getInstance().setChatMainTab from the tab activities reach this
        // host.
        instance = this;

        tabHost = getTabHost();

        // Each Intent uses MainActivity's instance as its context rather than this activity.
        chatsIntent = new Intent(MainActivity.getInstance(), ChatsActivity.class);
        chatUiIntent = new Intent(MainActivity.getInstance(), ChatUIActivity.class);
        cannedMsgIntent = new Intent(MainActivity.getInstance(), CannedMsgActivity.class);
        cannedWebsiteIntent = new Intent(MainActivity.getInstance(), CannedWebsiteActivity.class);
        transferIntent = new Intent(MainActivity.getInstance(), TransferOperatorActivity.class);
        attachTicketIntent = new Intent(MainActivity.getInstance(), AttachTicketActivity.class);
        wrapUpIntent = new Intent(MainActivity.getInstance(), WrapUpActivity.class);
        wrapUpCheckBoxIntent = new Intent(MainActivity.getInstance(), WrapUpCheckBoxActivity.class);

        // The addTab order fixes the indices callers pass to setChatMainTab: 1 is the chat UI
        // (used by the transfer and wrap-up screens) and 6 is the wrap-up form (used by the
        // checkbox screen).
        tabHost.addTab(createTabSpec(chatsTab, chatsIntent));
        tabHost.addTab(createTabSpec(chatUiTab, chatUiIntent));
        tabHost.addTab(createTabSpec(cannedMsgTab, cannedMsgIntent));
        tabHost.addTab(createTabSpec(cannedWebsiteTab, cannedWebsiteIntent));
        tabHost.addTab(createTabSpec(transferTab, transferIntent));
        tabHost.addTab(createTabSpec(attachTicketTab, attachTicketIntent));
        tabHost.addTab(createTabSpec(wrapUpTab, wrapUpIntent));
        tabHost.addTab(createTabSpec(wrapUpCheckboxListTab, wrapUpCheckBoxIntent));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so that getInstance no longer hands back this destroyed activity.
        instance = null;
    }
}
