/*
 * Lists canned messages grouped under category headers and filters them with a search box.
 * onResume pulls cached messages from ChatManager and either builds the list through loadItems or
 * shows a progress layout and requests the messages; the registered CannedMsgCallback is built
 * with this activity. Typing in the search box drives filterItems, which switches the adapter
 * between the full items list and a matched subset and toggles the empty view. The emptyVisible
 * flag carries the "no matches" state across a resume, so the empty view is restored instead of
 * the list being reloaded. exit clears that flag before switching back to the main chats tab.
 */
package com.elvavia.livechat.activity.chats;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.BaseActivity;
import com.elvavia.livechat.adapter.CannedMsgAdapter;
import com.elvavia.livechat.adapter.items.ListItem;
import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.model.Item;
import com.elvavia.livechat.model.Range;
import com.elvavia.livechat.util.InputMethodUtils;
import com.elvavia.livechat.util.Logger;
import com.elvavia.livechat.widgets.ClearEditText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class CannedMsgActivity extends BaseActivity {
    static final String TAG = CannedMsgActivity.class.getSimpleName();
    private ViewGroup progressLayout;
    private ListView listView;
    private Button backBtn;
    private TextView titleTxt;
    CannedMsgAdapter adapter;
    private ChatManager dataManager;
    ClearEditText searchEdit;
    private LinearLayout emptyLayout;

    /**
     * Full flattened list of header rows and message rows; filterItems returns to it when the
     * query is empty.
     */
    ArrayList items = new ArrayList();
    private CannedMsgCallback listener = new CannedMsgCallback(this);
    Handler handler = new Handler();


    /**
     * Remembered so onResume can restore the empty view without reloading the list.
     */
    private boolean emptyVisible = false;

    // 显示匹配查询中所有单词的条目，没有匹配时显示空视图
    static void filterItems(CannedMsgActivity activity, String query) {
        // An empty query restores the full list. Otherwise header rows never match, and an empty
        // match list is still set on the adapter, so the list is cleared before the empty view is
        // shown.
        if (!query.equals("")) {
            ArrayList matched = new ArrayList();
            for (int i = 0; i < activity.items.size(); i++) {
                ListItem listItem = (ListItem) activity.items.get(i);
                if (listItem.getKind() != ListItem.KIND_SEPERATOR && matchesQuery(listItem, query)) {
                    matched.add(listItem);
                }
            }
            if (matched.size() > 0) {
                activity.adapter.setItems(matched);
                activity.adapter.notifyDataSetChanged();
                activity.setEmptyVisible(false);
                return;
            }
            activity.adapter.setItems(matched);
            activity.adapter.notifyDataSetChanged();
            activity.setEmptyVisible(true);
            return;
        }
        activity.adapter.setItems(activity.items);
        activity.adapter.notifyDataSetChanged();
        activity.setEmptyVisible(false);
    }

    /**
     * Flattens messages into rows. First come items whose order equals no category start, with no
     * header. Then each category, in its given order, adds a header row followed by its items.
     * Example: categories starting at 1 ("Greetings") and 2 ("Closing") with item orders 0, 1, 1,
     * 3 give the order-0 row, the order-3 row, header "Greetings", then the two order-1 items;
     * "Closing" has no items, so its header is left out.
     */
    void loadItems(Vector groups) {
        Vector ranges = dataManager.getCannedMessageCategories();
        items.clear();
        for (Object group : groups) {
            Item item = (Item) group;
            boolean find = false;
            for (Object range1 : ranges) {
                Range range = (Range) range1;
                if (item.order == range.start) {
                    find = true;
                    break;
                }
            }

            if (!find) {
                items.add(new ListItem(item.name, item.value, item.id));
            }
        }

        // An item whose order equals the start of two categories is added under both headers.
        for (Object rangeObj : ranges) {
            Range range = (Range) rangeObj;
            int order = range.start;

            List sameOrderItems = new ArrayList();
            for (Object group : groups) {
                Item item = (Item) group;
                if (item.order == order) {
                    sameOrderItems.add(new ListItem(item.name, item.value, item.id));
                }
            }

            if (sameOrderItems.size() > 0) {
                items.add(new ListItem(range.text));
                Iterator iter = sameOrderItems.iterator();
                while (iter.hasNext()) {
                    Object sameOrderItem = iter.next();
                    items.add(sameOrderItem);
                }
            }
        }

        // The adapter is given the full list, so a reload shows every row even if the search box
        // still holds text.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        emptyLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
    }



    private void setEmptyVisible(boolean emptyVisible) {
        this.emptyVisible = emptyVisible;
        if (this.emptyVisible) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves the screen: hides the keyboard, clears the no-matches flag so the next resume
     * reloads, and switches the main chats activity to tab 1.
     */
    final void exit() {
        hideKeyboardAndRefresh();
        this.emptyVisible = false;
        ChatsMainActivity.getInstance().setChatMainTab(1);
    }

    final void hideKeyboardAndRefresh() {
        InputMethodUtils.hideKeyboard(this, searchEdit);
        // The runnable is posted rather than run inline, so it runs from the handler's queue after
        // the current event finishes.
        handler.post(new CannedMsgKeyboardRunnable(this));
    }

    static boolean matchesQuery(ListItem listItem, String query) {
        // 找各单词，并且不区分大小写
        Locale lct = Locale.getDefault();
        // Splitting on single spaces yields empty words for repeated spaces, and these are
        // skipped. Each remaining word must appear in the title or the value, and different words
        // may match different fields. Example: "thank  you" matches an item titled "Thanks" whose
        // value contains "you". A query of only spaces has no words and matches every item.
        String[] words = query.toLowerCase(lct).split(" ");
        for (int i = 0; i < words.length; i++) {
            String word = words[i];

            if (word.equals(""))
                continue;

            // Logged once for each non-empty word, so a multi-word query logs the same item
            // several times.
            Logger.debug(TAG, "message: key=" + listItem.getTitle() + "; title= " + listItem.getText() + "; value=" + listItem.getValue() + "; level= " + listItem.getKind());
            // 没找到
            if (!listItem.getTitle().toLowerCase(lct).contains(word) && !listItem.getValue().toLowerCase(lct).contains(word))
                return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.canned_msg);
        dataManager = ChatManager.getInstance();
        // Added here and again in onResume, which first drops the earlier copy; removed in onDestroy.
        dataManager.addListener(listener);
        progressLayout = (ViewGroup) this.findViewById(R.id.canned_msg_progresslayout);
        listView = (ListView) this.findViewById(R.id.canned_msg_treelist);
        adapter = new CannedMsgAdapter(items, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CannedMsgItemClickListener(this));
        backBtn = (Button) this.findViewById(R.id.canned_msg_back_btn);
        backBtn.setOnClickListener(new CannedMsgCancelListener(this));
        titleTxt = (TextView) this.findViewById(R.id.canned_title_txt);
        titleTxt.setText(this.getString(R.string.canned_msg));
        emptyLayout = (LinearLayout) this.findViewById(R.id.lly_list_empty);

        searchEdit = (ClearEditText) this.findViewById(R.id.canned_msg_search_content);
        searchEdit.setTextChangeListener(new CannedMsgSearchListener(this));
        searchEdit.setOnKeyListener(new CannedMsgKeyListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        dataManager.removeListener(listener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through exit and consumed here without calling super; exceptions from the
        // main activity are swallowed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                CannedMsgActivity.this.exit();
            } catch (Exception e) {
            }

            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dataManager.removeListener(listener);
        dataManager.addListener(listener);
        Vector groups = dataManager.getCannedMessages();

        // A flag on globalBean asks for the search text to be cleared once; it is reset first so
        // later resumes keep the text.
        if (this.globalBean.needClearCannedSearch()) {
            this.globalBean.setNeedClearCannedSearch(false);
            searchEdit.setText("");
        }
        // While the no-matches view is shown, the list is left as filtered. Otherwise an empty
        // cache triggers a request and shows progress until data arrives.
        if (emptyVisible) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            if (groups == null || groups.size() == 0) {
                progressLayout.setVisibility(View.VISIBLE);
                dataManager.requestCannedMessages();
            } else {
                loadItems(groups);
            }
        }
    }


}
