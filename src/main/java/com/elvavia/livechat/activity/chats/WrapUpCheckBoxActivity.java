/*
 * Edits one checkbox-list field of the wrap-up form on its own tab. onResume reads the field
 * definition from globalBean.checkBoxList and finds its value among the values stored under
 * globalBean.checkBoxChatId. populateList then builds one CheckBoxItem per option, ticking those
 * whose labels appear in the stored separator-joined value. toggleItem flips an item and rebuilds
 * selectedPositions, and saveCheckedValues joins the ticked labels and writes them into the
 * checkbox list view. The back key resets wrapUpState and returns to tab 6.
 */
package com.elvavia.livechat.activity.chats;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.BaseActivity;
import com.elvavia.livechat.constants.AppConstants;
import com.elvavia.livechat.model.FieldOption;
import com.elvavia.livechat.model.FieldValue;
import com.elvavia.livechat.util.Logger;
import com.elvavia.livechat.util.Delimiter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class WrapUpCheckBoxActivity extends BaseActivity {
	static final String TAG = WrapUpCheckBoxActivity.class.getSimpleName();

	private ListView listView;
	private Button backButton;
	private TextView titleView;
	private View headerView;

	private com.elvavia.livechat.model.Field fieldDef;
	private com.elvavia.livechat.model.FieldValue fieldValue;
	com.elvavia.livechat.adapter.StatusAdapter adapter;

	/**
	 * Indices into items of the ticked entries; filled by populateList and rebuilt by toggleItem.
	 */
	Vector selectedPositions = new Vector();
	List items = new ArrayList();

	/**
	 * Joins the labels of the ticked positions with Delimiter.SEPARATOR, e.g. "A", "B" gives A,
	 * separator, B.
	 */
	static void saveCheckedValues(WrapUpCheckBoxActivity activity) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < activity.selectedPositions.size(); i++) {
			Integer position = (Integer) activity.selectedPositions.get(i);
			// Labels come out in the order of selectedPositions, which after any toggle is option
			// order.
			buffer.append(((com.elvavia.livechat.adapter.items.CheckBoxItem) activity.items.get(position.intValue())).getLabel());
			buffer.append(Delimiter.SEPARATOR);
		}

		// drop the trailing separator
		int lastIndex = buffer.lastIndexOf(String.valueOf(Delimiter.SEPARATOR));
		// With nothing ticked, lastIndex is -1 and the result is an empty string.
		String values = (lastIndex > 0 ? buffer.delete(lastIndex, buffer.length()) : buffer).toString();
		// Writes into the CustomCheckBoxList that WrapUpActivity stored in globalBean when it was
		// clicked.
		activity.globalBean.checkBoxList.setContent(values);
		Logger.debug(TAG, "checkBoxListValues= " + values);
	}

	static void toggleItem(WrapUpCheckBoxActivity activity, int position) {
		com.elvavia.livechat.adapter.items.CheckBoxItem item = (com.elvavia.livechat.adapter.items.CheckBoxItem) activity.items.get(position);
		item.setChecked(!item.isChecked());

		// Rebuilt from scratch in item order, so click order does not matter. Example: ticking
		// option 2 and then option 0 gives [0, 2].
		activity.selectedPositions = new Vector();
		for (com.elvavia.livechat.adapter.items.CheckBoxItem each : (List<com.elvavia.livechat.adapter.items.CheckBoxItem>) activity.items) {
			if (each.isChecked()) {
				activity.selectedPositions.add(Integer.valueOf(each.getPosition()));
			}
		}

		activity.adapter.notifyDataSetChanged();
	}

	private void populateList() {

		Vector options = fieldDef.options;

		for (int j = 0; j < options.size(); j++) {
			FieldOption o = (FieldOption) options.elementAt(j);

			// j doubles as the item's position, which matches its index in items because onResume
			// clears items before this runs.
			com.elvavia.livechat.adapter.items.CheckBoxItem item = new com.elvavia.livechat.adapter.items.CheckBoxItem(j, o.label, R.color.dropdown_list_item_txt);

			boolean match = false;
			String label = o.label;

			// An empty stored value ticks nothing.
			if (!fieldValue.value.equals("")) {

				// The stored value is split on the separator saveCheckedValues joins with.
				String[] values = fieldValue.value.split(String.valueOf(Delimiter.SEPARATOR));

				for (String value : values) {

					// Only whole, exact label matches tick an option.
					if (value.equals(label)) {
						match = true;
						break;
					}
				}
			}

			if (match) {
				item.setChecked(true);
				selectedPositions.add(item.getPosition());
			}

			items.add(item);
		}

		adapter = new com.elvavia.livechat.adapter.StatusAdapter(this, items);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new WrapUpItemClickListener(this));

	}

	final void resetTabState() {
		globalBean.wrapUpState = AppConstants.STATE_NONE;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wrap_up_checkbox);

		listView = (ListView) findViewById(R.id.wrapup_checkbox_list);
		headerView = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.wrap_up_checkbox_header, listView, false);
		// The header is added before populateList sets the adapter. ListView counts the header as
		// a row in item-click positions.
		listView.addHeaderView(headerView);

		backButton = (Button) findViewById(R.id.checkbox_back_btn);
		// The back button gets the submit listener.
		backButton.setOnClickListener(new WrapUpCheckBoxSubmitListener(this));

		titleView = (TextView) findViewById(R.id.checkbox_title_txt);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// back key returns to the wrap-up tab
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				resetTabState();
				// wrapUpState is reset before switching back to tab 6, the wrap-up form.
				ChatsMainActivity.getInstance().setChatMainTab(6);
			} catch (Exception e) {
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Cleared so that repeated resumes do not duplicate items.
		selectedPositions.clear();
		items.clear();

		// Needs globalBean.checkBoxList to be set, as WrapUpActivity.onCheckBoxListClicked does.
		fieldDef = globalBean.checkBoxList.getFieldInfo();

		Vector values = globalBean.getFieldValues(globalBean.checkBoxChatId);
		FieldValue val = null;

		for (int i = 0; i < values.size(); i++) {
			FieldValue value = (FieldValue) values.get(i);
			// The value is matched to the field by id rather than by position.
			if (value.id == fieldDef.id) {
				val = value;
				break;
			}
		}
		if (val == null) {
			Logger.error(TAG, "Can't find the value from GB: " + fieldDef.id);
			// The fallback FieldValue is not added to globalBean's vector.
			val = new FieldValue();
		}

		fieldValue = val;

		titleView.setText(fieldDef.name);
		populateList();
	}

}
