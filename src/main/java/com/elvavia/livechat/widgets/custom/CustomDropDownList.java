/*
 * Shows a single-choice form field whose options come from the bound Field and open in a dialog
 * when the select area is tapped. bind copies the options into CheckBoxItem entries and installs
 * one of two click listeners, chosen by dropDownType. Those listeners build the dialog from
 * dialogContext and store it here. Their item listeners then write the picked label and option id
 * into the shared FieldValue and close the dialog. setDropDownType must run before bind, and
 * setDialogContext must run before the first tap.
 */
package com.elvavia.livechat.widgets.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.adapter.items.CheckBoxItem;
import com.elvavia.livechat.model.Field;
import com.elvavia.livechat.model.FieldOption;
import com.elvavia.livechat.model.FieldValue;
import com.elvavia.livechat.util.Logger;
import com.elvavia.livechat.widgets.StyledDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CustomDropDownList extends RelativeLayout implements FieldView {
	static final String TAG = CustomDropDownList.class.getSimpleName();
	private View dividerView;
	private TextView titleView;
	TextView selectedText;
	private RelativeLayout selectArea;
	private ImageView isNeededIcon;
	private Context context;
	/**
	 * Used to build the options dialog in place of the view's own context; it stays null until
	 * setDialogContext is called.
	 */
	Context dialogContext;
	/**
	 * Rebuilt on each bind; entry i is built from option i, with i as its first constructor
	 * argument.
	 */
	List items = new ArrayList();
	/**
	 * Stays -1 until an item is picked; the item listeners then use it as an index into both items
	 * and options.
	 */
	int selectedPosition = -1;
	int dropDownType;
	StyledDialog dialog;
	Vector options;
	FieldValue fieldValue;
	Field fieldInfo;

	public CustomDropDownList(Context context) {
		super(context);
		initViews(context);
	}

	public CustomDropDownList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public CustomDropDownList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		if (!isInEditMode()) {
			this.context = context;
			View view = View.inflate(context,
					R.layout.layout_drop_down_list, this);
			titleView = (TextView) view.findViewById(R.id.txt_drop_down_title);
			isNeededIcon = (ImageView) view
					.findViewById(R.id.img_drop_down_isneeded);
			isNeededIcon.setVisibility(View.GONE);
			selectArea = (RelativeLayout) view
					.findViewById(R.id.lly_drop_down_select);
			selectedText = (TextView) view
					.findViewById(R.id.txt_drop_down_select);
			dividerView = view.findViewById(R.id.view_divider);
		}
	}

	@Override
	public final FieldValue getFieldValue() {
		return fieldValue;
	}

	public final void setDropDownType(int type) {
		dropDownType = type;
	}

	public final void setDialogContext(Context context) {
		dialogContext = context;
	}

	public final void bind(Field fieldInfo, FieldValue fieldValue) {
		this.fieldInfo = fieldInfo;
		this.options = fieldInfo.options;
		this.fieldValue = fieldValue;

		if (this.fieldValue.id != this.fieldInfo.id) {
			Logger.debug(TAG, "init the fieldValue= " + this.fieldValue.id
					+ "; " + this.fieldInfo.id);
			this.fieldValue.id = this.fieldInfo.id;
			this.fieldValue.name = this.fieldInfo.name;
			this.fieldValue.type = this.fieldInfo.type;
		}
		if (fieldInfo.required) {
			isNeededIcon.setVisibility(View.VISIBLE);
		} else {
			isNeededIcon.setVisibility(View.GONE);
		}
		// setOptions reads dropDownType, so the listener kind is fixed at bind time; changing the
		// type later has no effect until the next bind.
		this.setOptions(fieldInfo.options);
		if (!fieldInfo.selected) {
			dividerView.setVisibility(View.VISIBLE);
		} else {
			dividerView.setVisibility(View.GONE);
		}
		String name = this.fieldValue.name;
		titleView.setText(name);
		String value = this.fieldValue.value;
		selectedText.setText(value);
	}

	@Override
	public final void focusInput() {
		selectArea.requestFocus();
	}

	private void setSelectListener(OnClickListener onSelectListener) {
		selectArea.setOnClickListener(onSelectListener);
	}

	private void setOptions(Vector options) {
		this.options = options;
		this.items.clear();
		for (int i = 0; i < options.size(); ++i) {
			FieldOption item = (FieldOption) options.elementAt(i);
			CheckBoxItem checkBoxItem = new CheckBoxItem(i, item.label,
					R.color.dropdown_list_item_txt);
			this.items.add(checkBoxItem);
		}
		// Type 2 uses DropDownClickListener, whose dialog keeps the builder's default adapter. Any
		// other type passes the type on, so the builder uses RadioStatusAdapter.
		if (dropDownType == 2) {
			this.setSelectListener(new DropDownClickListener(this));
		} else {
			this.setSelectListener(new TypedDropDownClickListener(this));
		}
	}

	@Override
	public final Field getFieldInfo() {
		return fieldInfo;
	}
}
