/*
 * Lists canned website links grouped under category headers, built from ChatManager's cached URL
 * options and categories. onResume builds the list with loadItems when URLs are cached; otherwise
 * it shows a progress layout and requests them. The CannedWebsiteCallback is built with this
 * activity, registered in onCreate and removed in onDestroy. Back switches the main chats activity
 * to tab 1 instead of using this activity's default back handling.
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
import com.elvavia.livechat.adapter.CannedMsgAdapter;
import com.elvavia.livechat.adapter.items.ListItem;
import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.model.Option;
import com.elvavia.livechat.model.Range;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class CannedWebsiteActivity extends BaseActivity {

    private ViewGroup progressLayout;
    private ListView listView;
    private Button backBtn;
    private TextView titleTxt;

    private CannedMsgAdapter adapter;
    private ChatManager dataManager;
    /**
     * The same list instance is passed to the adapter in onCreate; loadItems refills it in place.
     */
    List items = new ArrayList();
    private CannedWebsiteCallback listener = new CannedWebsiteCallback(this);
    Handler handler = new Handler();

    @SuppressWarnings("unchecked")
    final void loadItems(Vector urls) {
        Vector ranges = dataManager.getCannedUrlCategories();
        items.clear();
        for (Iterator iterator = urls.iterator(); iterator.hasNext(); ) {
            Option item = (Option) iterator.next();

            boolean find = false;
            for (Iterator rangeIterator = ranges.iterator(); rangeIterator.hasNext(); ) {
                Range range = (Range) rangeIterator.next();

                if (item.order == range.start) {
                    find = true;
                    break;
                }
            }

            if (!find) {
                items.add(new ListItem(item.name, item.value, item.id));
            }
        }

        // 添加分区信息
        for (Iterator iterator = ranges.iterator(); iterator.hasNext(); ) {
            Range range = (Range) iterator.next();

            int order = range.start;
            // 取范围对应的items
            List sameOrderItems = new ArrayList();
            for (Iterator urlIterator = urls.iterator(); urlIterator.hasNext(); ) {
                Option item = (Option) urlIterator.next();
                // An option whose order equals the start of two categories is listed under both.
                if (item.order == order) {
                    sameOrderItems.add(new ListItem(item.name, item.value, item.id));
                }
            }

            // 添加Range title
            if (sameOrderItems.size() > 0) {
                items.add(new ListItem(range.text));

                for (Iterator itemIterator = sameOrderItems.iterator(); itemIterator
                        .hasNext(); ) {
                    ListItem item = (ListItem) itemIterator.next();
                    items.add(item);
                }
            }
        }

        // Only notifies the adapter rather than calling setItems, since items is the list handed
        // to the adapter in onCreate; this screen has no empty view to toggle.
        adapter.notifyDataSetChanged();
        progressLayout.setVisibility(View.GONE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.canned_msg);

        dataManager = ChatManager.getInstance();
        dataManager.addListener(listener);

        progressLayout = (ViewGroup) this
                .findViewById(R.id.canned_msg_progresslayout);
        listView = (ListView) this.findViewById(R.id.canned_msg_treelist);
        adapter = new CannedMsgAdapter(items, this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new CannedWebsiteItemClickListener(this));

        backBtn = (Button) this.findViewById(R.id.canned_msg_back_btn);
        backBtn.setOnClickListener(new CannedWebsiteBackListener(this));

        titleTxt = (TextView) this.findViewById(R.id.canned_title_txt);
        titleTxt.setText(this.getString(R.string.canned_website));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        dataManager.removeListener(listener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here without calling super. Navigation goes to tab 1 of the main chats
        // activity, and any exception from it is swallowed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                ChatsMainActivity.getInstance().setChatMainTab(1);
            } catch (Exception e) {
            }

            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Vector urls = dataManager.getCannedUrls();

        // A null or empty cache shows progress and asks ChatManager to fetch the URLs; the list is
        // not rebuilt here.
        if (urls == null || urls.size() == 0) {
            progressLayout.setVisibility(View.VISIBLE);
            dataManager.requestCannedUrls();
        } else {
            loadItems(urls);
        }
    }
}
