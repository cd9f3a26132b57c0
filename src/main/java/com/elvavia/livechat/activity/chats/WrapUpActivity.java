/*
 * Builds a wrap-up form for the current chat from its code plan's field definitions and sends the
 * entered values through ChatManager. onResume rebuilds the whole form each time: it finds the
 * chat, clears the container and fieldViews, and creates one custom view per field. Each view is
 * bound to a FieldValue kept in globalBean under the chat id, so entries outlive the views.
 * submitWrapUp checks required fields, builds an OperatorWrapup from fieldViews and the system
 * fields 301 and 302, sends it, and shows a progress dialog. Checkbox-list fields are edited on
 * another tab through globalBean.checkBoxList and checkBoxChatId.
 */
package com.elvavia.livechat.activity.chats;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.BaseActivity;
import com.elvavia.livechat.constants.AppConstants;
import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.model.CodePlan;
import com.elvavia.livechat.model.Field;
import com.elvavia.livechat.model.FieldValue;
import com.elvavia.livechat.model.VisitorSummary;
import com.elvavia.livechat.model.OperatorWrapup;
import com.elvavia.livechat.net2.ValueHolder;
import com.elvavia.livechat.util.Logger;
import com.elvavia.livechat.util.ToastTask;
import com.elvavia.livechat.widgets.AlertDialogBuilder;
import com.elvavia.livechat.widgets.AlertMessageDialog;
import com.elvavia.livechat.widgets.LoginDialog;
import com.elvavia.livechat.widgets.LoginDialogBuilder;
import com.elvavia.livechat.widgets.custom.CustomCheckBox;
import com.elvavia.livechat.widgets.custom.CustomCheckBoxList;
import com.elvavia.livechat.widgets.custom.CustomDropDownList;
import com.elvavia.livechat.widgets.custom.CustomTextMulti;
import com.elvavia.livechat.widgets.custom.CustomTextSingle;
import com.elvavia.livechat.widgets.custom.FieldView;

import java.util.Vector;

public class WrapUpActivity extends BaseActivity {
	final static String TAG = WrapUpActivity.class.getSimpleName();

	Handler handler = new Handler();

	/**
	 * fieldDefs and fieldValues line up by index: value i belongs to definition i.
	 */
	private Vector fieldDefs = new Vector();
	private Vector fieldValues = new Vector();
	/**
	 * Holds only views for known field types, in field order. Unknown types get a blank View in
	 * the container but no entry here, so indices here can differ from fieldDefs.
	 */
	Vector fieldViews = new Vector();
	private CodePlan codePlan;

	ScrollView scrollView;
	LinearLayout container;

	/**
	 * Set only when the plan has a type-301 field, otherwise null; submitWrapUp then sends
	 * categoryId -1.
	 */
	CustomDropDownList dropDownList;
	CustomTextMulti multiTextField;

	ChatManager dataManager;
	VisitorSummary chat;
	LoginDialog progressDialog;

	private Button backButton;

	// for empty view dialog.
	private AlertMessageDialog emptyDialog;

	private WrapUpResultCallback dataListener = new WrapUpResultCallback(this);

	/**
	 * The drop-down type is 1 for field type 3 and 2 for types 5 and 301. Its dialogs use the
	 * parent activity as context.
	 */
	private View createDropDownView(Field def, int type, FieldValue fieldValue) {
		CustomDropDownList dropdownItem = new CustomDropDownList(this);
		dropdownItem.bind(def, fieldValue);
		dropdownItem.setDropDownType(type);
		dropdownItem.setDialogContext(getParent());

		fieldViews.add(dropdownItem);

		return dropdownItem;
	}
	

	private View createTextMultiView(Field def, FieldValue fieldValue) {
		CustomTextMulti multiField = new CustomTextMulti(this);
		multiField.bind(def, fieldValue);
		fieldViews.add(multiField);
		return multiField;
	}

	/**
	 * The view is the clicked CustomCheckBoxList, whose tag holds its field id as text. Storing it
	 * and the chat key in globalBean is how WrapUpCheckBoxActivity.onResume finds the field and
	 * its stored value.
	 */
	static void onCheckBoxListClicked(WrapUpActivity activity, View view) {
		Logger.debug(TAG, "The current checkboxlis = " + (String) view.getTag());
		activity.globalBean.checkBoxList = (CustomCheckBoxList) view;
		// The key is chat.chatId as text, the same key onResume uses for getFieldValues.
		String key = Integer.toString(activity.chat.chatId);
		activity.globalBean.checkBoxChatId = key;
	}

	final void dismissEmptyDialog() {
		// Nulling it lets onPause skip a second dismissal.
		emptyDialog.dismiss();
		emptyDialog = null;
	}

	static void onSubmitSuccess(WrapUpActivity activity) {
		Logger.debug(TAG, "submit succ: chatid=" + activity.chat.chatId);
		// Marks this chat as closed in globalBean.closedChatIds.
		activity.globalBean.closedChatIds.add(Integer.valueOf(activity.chat.chatId));
		String message = activity.getResources().getString(R.string.wrap_up_submit_succ);
		// The handler was created with the activity, so the toast runs on that thread's looper.
		activity.handler.post(new ToastTask(activity, message));
	}

	static void goBack(WrapUpActivity activity) {
		Logger.debug(TAG, "go back");
		activity.globalBean.checkBoxList = null;
		// Returns to tab 1, the chat UI.
		ChatsMainActivity.getInstance().setChatMainTab(1);
	}

	static void submitWrapUp(WrapUpActivity activity) {
		Logger.debug(TAG, "submit WrapUp : ");
		long visitorId = activity.chat.visitorId;

		// a required field left empty stops the submit
		boolean valid = true;
		// Stops at the first empty required field, scrolls to it and focuses it. The field view's
		// own top is used, since container also holds blank views for unknown field types.
		for (int i = 0; i < activity.fieldViews.size(); i++) {
			// Values are taken from the views rather than from fieldValues, since fieldViews skips
			// unknown types.
			FieldView fieldView = (FieldView) activity.fieldViews.get(i);
			if (fieldView.getFieldInfo().required && fieldView.getFieldValue().value.equals("")) {
				String warning = activity.getResources().getString(R.string.wrap_up_submit_warning);
				activity.handler.post(new ToastTask(activity, warning));
				int top = ((View) fieldView).getTop();
				activity.scrollView.scrollTo(0, top);
				fieldView.focusInput();
				valid = false;
				break;
			}
		}

		if (valid) {
			OperatorWrapup info = new OperatorWrapup();
			info.visitorId = activity.chat.visitorId;
			info.chatId = activity.chat.chatId;
			// Example: a plan without a 301 field sends categoryId -1, and one without a 302 field
			// sends an empty comment.
			if (activity.dropDownList != null) {
				info.categoryId = activity.dropDownList.getFieldValue().optionId;
			} else {
				info.categoryId = -1;
			}
			if (activity.multiTextField != null) {
				info.comment = activity.multiTextField.getFieldValue().value;
			} else {
				info.comment = "";
			}

			// system fields (301, 302) are sent separately
			Vector values = new Vector();
			// Example: views for field types 1, 301 and 302 put only the type-1 value in
			// fieldValues, because the other two already travel as categoryId and comment.
			for (int i = 0; i < activity.fieldViews.size(); i++) {
				FieldValue value = ((FieldView) activity.fieldViews.get(i)).getFieldValue();
				if (value.type != 301 && value.type != 302) {
					values.add(value);
				}
			}
			info.fieldValues = values;

			String message = info.toJson();
			Logger.debug(TAG, "wrap up message: " + message);
			// The JSON built from info is sent under the chat's visitorId with a new ValueHolder.
			activity.dataManager.sendWrapupSubmit(visitorId, message, new ValueHolder());

			if (activity.progressDialog == null) {
				// The dialog is created once with the tab host as context and reused on later
				// submits.
				activity.progressDialog = new LoginDialogBuilder(ChatsMainActivity.getInstance()).setMessage("").create();
			}
			activity.progressDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataManager = ChatManager.getInstance();
		setContentView(R.layout.wrap_up);

		backButton = (Button) findViewById(R.id.wrap_up_back_btn);
		backButton.setOnClickListener(new WrapUpBackClickListener(this));

		Button b = (Button) findViewById(R.id.wrapup_submit_button);
		b.setOnClickListener(new WrapUpSubmitClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Mirrors the addListener in onResume, so results only reach this screen while it is in
		// the foreground.
		dataManager.removeListener(dataListener);

		if (emptyDialog != null)
			dismissEmptyDialog();

	}

	@Override
	protected void onResume() {
		super.onResume();
		dataManager.addListener(dataListener);

		// Falls back to globalBean.currentChatId when there is no current chat; if both fail, the
		// form stays empty.
		chat = globalBean.getCurrentVisitor();
		if (chat == null) {
			chat = globalBean.findVisitor(globalBean.currentChatId);
		}

		container = (LinearLayout) findViewById(R.id.lly_wrap_up);
		scrollView = (ScrollView) findViewById(R.id.wrap_up_scroll);
		// The form is rebuilt on each resume, so old views must be removed first or they would
		// pile up.
		container.removeAllViews();
		fieldViews.removeAllElements();

		// Reset so a plan without system fields does not keep views from an earlier build.
		dropDownList = null;
		multiTextField = null;

		if (chat == null) {
			Logger.error(TAG, "init Field Data: visitor is null!");
			return;
		}
		// With no code plan the form stays empty, though the scroll reset below still runs.
		codePlan = dataManager.getCodePlan(chat.codePlanId);
		if (codePlan == null) {
			Logger.error(TAG, "Can't get the code plan:");
		} else {
			fieldDefs = codePlan.fields;
			String key = Integer.toString(chat.chatId);
			// This is the vector stored in globalBean for the chat. Entries appended below are
			// therefore shared with the stored copy and with WrapUpCheckBoxActivity.
			fieldValues = globalBean.getFieldValues(key);

			// An empty plan hides the form and shows a message dialog on the parent activity whose
			// confirm goes to WrapUpDoneClickListener.
			if (fieldDefs.size() == 0) {
				Logger.debug(TAG, "no custom fields.");
				scrollView.setVisibility(View.GONE);

				String strEmpty = getResources().getString(R.string.wrap_up_empty_view);
				emptyDialog = new AlertDialogBuilder(this.getParent()).setMessage(strEmpty).setConfirmListener(new WrapUpDoneClickListener(this)).create();
				emptyDialog.show();
			} else {
				scrollView.setVisibility(View.VISIBLE);
			}

			for (int i = 0; i < fieldDefs.size(); i++) {
				Field f = (Field) fieldDefs.elementAt(i);
				// Only the last field is marked selected.
				if (i == fieldDefs.size() - 1) {
					f.selected = true;
				}
				FieldValue fieldValue;
				Logger.debug(TAG, "getFieldValue: " + fieldValues.size());
				// Missing values are appended one per field. Example: 3 definitions and 0 stored
				// values add one each at i = 0, 1 and 2; at i = 2 the size reaches 3 and the
				// vector is saved under the chat key. Surplus stored values are ignored.
				if (fieldValues.size() < fieldDefs.size()) {
					fieldValue = new FieldValue();
					fieldValues.add(fieldValue);
					if (fieldValues.size() == fieldDefs.size()) {
						key = Integer.toString(chat.chatId);
						globalBean.setFieldValues(key, fieldValues);
						Logger.debug(TAG, "Add the new fieldValue: sfieldValues=" +
								fieldValues.size());
					}
				}

				// Picks value i by position, whether it was stored earlier or just appended.
				fieldValue = (FieldValue) fieldValues.get(i);
				int type = f.type;
				Logger.debug(TAG, "The field type is: " + f.id + "; value= " +
						fieldValue.id);
				// A blank View is the fallback for unknown types: it goes into the container but
				// not into fieldViews.
				View view = new View(this);
				switch (type) {
					case 1:
						CustomTextSingle textField = new CustomTextSingle(this);
						textField.bind(f, fieldValue);
						fieldViews.add(textField);
						view = textField;
						break;
					case 2:
						view = createTextMultiView(f, fieldValue);
						break;
					case 3:
						view = createDropDownView(f, 1, fieldValue);
						break;
					case 5:
						view = createDropDownView(f, 2, fieldValue);
						break;
					case 4:

						CustomCheckBox customCheckBox = new CustomCheckBox(this);
						customCheckBox.bind(f, fieldValue);
						fieldViews.add(customCheckBox);
						view = customCheckBox;
						break;
					case 6:
						CustomCheckBoxList checkboxListField = new CustomCheckBoxList(this);
						checkboxListField.bind(f, fieldValue);
						// The field id as text becomes the tag that onCheckBoxListClicked logs.
						checkboxListField.setTag(Integer.toString(f.id));
						checkboxListField.setOnClickListener(new WrapUpCancelClickListener(this));
						fieldViews.add(checkboxListField);
						view = checkboxListField;

						break;
					// The following are system fields:
					case 301:
						// System field 301 is shown like type 5 and kept so submitWrapUp can read
						// its optionId as categoryId.
						dropDownList = (CustomDropDownList) createDropDownView(f, 2, fieldValue);
						view = dropDownList;
						break;
					case 302:
						// System field 302 is kept so its text becomes the wrap-up comment.
						multiTextField = (CustomTextMulti) createTextMultiView(f, fieldValue);
						view = multiTextField;
						break;
					default:
						break;
				}

				container.addView(view);

			}
		}

		// In the wrap-up, checkbox-list or attach-ticket states, the rebuilt form scrolls back to
		// the top.
		if (globalBean.wrapUpState == AppConstants.STATE_WRAP_UP || globalBean.wrapUpState == AppConstants.STATE_CHECKBOX_LIST ||
				globalBean.wrapUpState == AppConstants.STATE_ATTACH_TICKET) {
			scrollView.scrollTo(0, 0);
		} else if (globalBean.wrapUpState == AppConstants.STATE_NONE) {
		}
	}
}
