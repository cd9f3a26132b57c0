/*
 * Shows the full profile of the visitor in globalBean.currentVisitorId, together with an operate
 * button. onResume loads only when needed: it looks up the VisitorSummary, sets the title, sends
 * ChatManager.sendAck and shows the progress layout. showVisitorInfo then fills every field from a
 * VisitorInfo. It also decides, from the visitor's status, the operator's access and two settings
 * flags, whether the button offers join, invite or nothing, recording the choice in operateState.
 * InfoCallback and a receiver for the "reset_btn_status" broadcast are registered in onCreate and
 * released in onDestroy.
 */
package com.elvavia.livechat.activity.visitors;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.model.AppSettings;
import com.elvavia.livechat.model.Member;
import com.elvavia.livechat.model.ItemGroup;
import com.elvavia.livechat.model.VisitorInfo;
import com.elvavia.livechat.model.VisitorSummary;
import com.elvavia.livechat.activity.BaseActivity;
import com.elvavia.livechat.net2.ValueHolder;
import com.elvavia.livechat.util.DateUtils;
import com.elvavia.livechat.util.Delimiter;
import com.elvavia.livechat.widgets.MoreOperateDialog;

import java.util.Vector;

public class VisitorInfoActivity extends BaseActivity {
	private Button backButton;
	private Button moreButton;
	Button operateButton;
	TextView nameText;
	TextView companyText;
	TextView phoneText;
	TextView emailText;
	TextView productServiceText;
	TextView departmentText;
	TextView customFieldsText;
	TextView chatTimesText;
	TextView visitTimesText;
	TextView firstVisitTimeText;
	TextView whereFromText;
	TextView currentViewingText;
	TextView locationText;
	TextView pagesText;
	TextView titleText;
	ViewGroup topBar;
	ViewGroup progressLayout;
	ViewGroup departmentLayout;
	ViewGroup customFieldsLayout;
	VisitorSummary visitor;
	MoreOperateDialog popupMenu;
	private InfoCallback listener = new InfoCallback(this);
	Handler handler = new Handler();
	/**
	 * 0 until showVisitorInfo sets it to 1 or 2 for the button's current action.
	 */
	int operateState = 0;
	ChatManager chatManager;
	private InfoEnableReceiver receiver;
	/**
	 * Starts true, so the first onResume always loads.
	 */
	boolean needsReload = true;

	/**
	 * Called with the fetched VisitorInfo. It uses the activity's visitor summary, loaded in
	 * onResume, to decide on the operate button.
	 */
	static void showVisitorInfo(VisitorInfoActivity activity, VisitorInfo info) {
		activity.nameText.setText(info.name);
		activity.companyText.setText(info.company);
		activity.phoneText.setText(info.phone);
		activity.emailText.setText(info.email);
		activity.productServiceText.setText(info.remark);
		// The department row appears only when the operator's info has departmentEnabled. An
		// unknown department id shows an empty name.
		if (activity.chatManager.getOperatorInfo().departmentEnabled) {
			ItemGroup department = activity.chatManager.getGroup(info.departmentId);
			activity.departmentText.setText(department != null ? department.name : "");
			activity.departmentLayout.setVisibility(View.VISIBLE);
		} else {
			activity.departmentLayout.setVisibility(View.GONE);
		}
		// Each custom field becomes a line "name : value", with separators inside the value turned
		// into commas. For example, Size=L and Color=red|blue give "Size : L\nColor : red,blue".
		if (info.customFields.size() > 0) {
			String fields = "";
			for (Member field : (Vector<Member>) info.customFields) {
				fields += (field.name + " : "
						+ field.value.replace(Delimiter.SEPARATOR, ",") + "\n");
			}
			// Drop the trailing line break
			activity.customFieldsText.setText(fields.length() > 0
					&& fields.lastIndexOf('\n') == fields.length() - 1
					? fields.substring(0, fields.length() - 1) : fields);
			activity.customFieldsLayout.setVisibility(View.VISIBLE);
		} else {
			activity.customFieldsLayout.setVisibility(View.GONE);
		}
		activity.chatTimesText.setText(String.valueOf(info.chatCount));
		activity.visitTimesText.setText(String.valueOf(info.visitCount));
		AppSettings session = activity.chatManager.getSettings();
		activity.firstVisitTimeText.setText(DateUtils.formatWithTimezone(
				info.firstVisitTime, session.dateFormat, session.timeZone));
		// With a non-empty search engine, the text is the engine alone when keyword is empty, or
		// "engine (keyword)" otherwise, e.g. "search (shoes)". With no search engine, the referrer
		// is used. keyword must be non-null whenever searchEngine is non-empty.
		String whereFrom = info.searchEngine != null && !info.searchEngine.equals("")
				? info.keyword.equals("") ? info.searchEngine
				: info.searchEngine + " (" + info.keyword + ")" : info.referrer;
		activity.whereFromText.setText(whereFrom);
		activity.currentViewingText.setText(info.url);
		// The parts are always joined with ", ", even when some of them are empty.
		activity.locationText.setText(info.city + ", " + info.region + ", "
				+ info.country);
		activity.pagesText.setText(String.valueOf(info.pageCount));
		// The button is made visible and enabled first; each branch below then hides it when no
		// action applies. A status outside the listed cases keeps it visible with its previous
		// text.
		activity.operateButton.setVisibility(View.VISIBLE);
		activity.operateButton.setEnabled(true);
		// Without a summary for this visitor, the button is always hidden.
		if (activity.visitor != null) {
			// operateState: 1 = join the chat, 2 = invite the visitor
			switch (info.status) {
			// Statuses 0, 3, 4, 5 and 11 never offer an action.
			case 0:
			case 3:
			case 4:
			case 5:
			case 11:
				activity.operateButton.setVisibility(View.GONE);
				break;
			// For statuses 1, 2 and 12, join is offered only if the operator is not already on the
			// visitor, passes the access check and hasFlagBit17 is set. Every other path hides the
			// button.
			case 1:
			case 2:
			case 12:
				if (!activity.visitor.operatorIds.contains(activity.chatManager.getOperatorId())) {
					AppSettings current = activity.chatManager.getSettings();
					boolean canAccess;
					if (current != null && activity.visitor != null) {
						// Access follows VisitorsActivity.canAccessVisitor. Members of the
						// visitor's department group are allowed. Without a group, type 0 is
						// allowed when the visitor has no tags or the tags include the operator
						// id, and types 1 and 2 are always allowed.
						ItemGroup group = activity.chatManager.getGroup(activity.visitor.departmentId);
						if (group != null) {
							canAccess = group.operatorIds.contains(Integer.valueOf(current.operatorId));
						} else if (activity.visitor.type == 0) {
							canAccess = activity.visitor.tagIds == null
									|| activity.visitor.tagIds.size() <= 0
									|| activity.visitor.tagIds.contains(Integer.valueOf(current.operatorId));
						} else {
							canAccess = activity.visitor.type == 2 || activity.visitor.type == 1;
						}
					} else {
						canAccess = false;
					}
					if (canAccess) {
						if (activity.chatManager.getSettings().hasFlagBit17()) {
							activity.operateButton.setText(activity.getString(R.string.to_join_in));
							activity.operateState = 1;
							break;
						}
						activity.operateButton.setVisibility(View.GONE);
						break;
					}
				}
				activity.operateButton.setVisibility(View.GONE);
				break;
			// Statuses 6 to 10 offer an invite only when the settings have hasFlagBit16.
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				if (activity.chatManager.getSettings().hasFlagBit16()) {
					activity.operateButton.setText(activity.getString(R.string.to_invite));
					activity.operateState = 2;
					break;
				}
				activity.operateButton.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		} else {
			activity.operateButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Makes the next onResume fetch again even if the visitor has not changed.
	 */
	static void requestReload(VisitorInfoActivity activity) {
		activity.needsReload = true;
	}

	// Shows the operation popup in the top right corner, just below the top bar.
	static void showMoreMenu(VisitorInfoActivity activity) {
		// Built on the parent activity and only configured, not shown. Its single button leads to
		// the visitor's history.
		activity.popupMenu = new MoreOperateDialog(activity.getParent());
		Window window = activity.popupMenu.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.gravity = Gravity.TOP | Gravity.RIGHT;
		params.y = activity.topBar.getHeight();
		params.x = 5;
		window.setAttributes(params);
		activity.popupMenu.setCanceledOnTouchOutside(true);
		activity.popupMenu.setClickListener(new InfoDismissClickListener(activity));
		activity.popupMenu.setButtonText(activity.getString(R.string.to_visitor_history));
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visitor_info);

		chatManager = ChatManager.getInstance();
		chatManager.addListener(listener);
		progressLayout = (ViewGroup) findViewById(R.id.visitor_info_progresslayout);
		topBar = (ViewGroup) findViewById(R.id.visitor_info_top_bar);
		departmentLayout = (ViewGroup) findViewById(R.id.visitor_info_department_layout);
		customFieldsLayout = (ViewGroup) findViewById(R.id.visitor_info_customize_fields_layout);

		backButton = (Button) findViewById(R.id.visitor_info_back_btn);
		backButton.setOnClickListener(new InfoBackClickListener(this));

		moreButton = (Button) findViewById(R.id.visitor_info_more_operate_btn);
		moreButton.setOnClickListener(new InfoMenuClickListener(this));

		operateButton = (Button) findViewById(R.id.visitor_info_operate_btn);
		// Starts invisible, keeping its layout space, until showVisitorInfo decides whether it
		// applies.
		operateButton.setVisibility(View.INVISIBLE);
		operateButton.setOnClickListener(new InfoConfirmClickListener(this));

		nameText = (TextView) findViewById(R.id.visitor_info_name_value);
		companyText = (TextView) findViewById(R.id.visitor_info_company_value);
		phoneText = (TextView) findViewById(R.id.visitor_info_phone_value);
		emailText = (TextView) findViewById(R.id.visitor_info_email_value);
		productServiceText = (TextView) findViewById(R.id.visitor_info_product_service_value);
		departmentText = (TextView) findViewById(R.id.visitor_info_department_value);
		customFieldsText = (TextView) findViewById(R.id.visitor_info_customize_fields_value);
		chatTimesText = (TextView) findViewById(R.id.visitor_info_chattimes_value);
		visitTimesText = (TextView) findViewById(R.id.visitor_info_visittimes_value);
		firstVisitTimeText = (TextView) findViewById(R.id.visitor_info_firstvisittime_value);
		whereFromText = (TextView) findViewById(R.id.visitor_info_where_from_value);
		currentViewingText = (TextView) findViewById(R.id.visitor_info_current_viewing_value);
		locationText = (TextView) findViewById(R.id.visitor_info_location_value);
		pagesText = (TextView) findViewById(R.id.visitor_info_ofpages_value);
		titleText = (TextView) findViewById(R.id.visitor_info_title_txt);

		// 接收到其他页面的广播后，重置operate btn状态
		receiver = new InfoEnableReceiver(this);
		// Must stay paired with unregisterReceiver in onDestroy.
		IntentFilter intentFilter = new IntentFilter(
				"com.elvavia.livechat.visitorinfo.reset_btn_status");
		registerReceiver(receiver, intentFilter);

	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		chatManager.removeListener(listener);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Flagging a reload before leaving ensures a fresh fetch when the user comes back.
			// Back then switches to tab 0 without finishing.
			requestReload(this);
			try {
				VisitorsMainActivity.getInstance().switchTab(0);
			} catch (Exception e) {
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	protected void onResume() {
		super.onResume();
		// Reload when flagged or when another visitor was chosen meanwhile, so returning from a
		// popup does not refetch; the flag is cleared after the request is sent.
		if (needsReload || visitor == null || visitor.visitorId != globalBean.currentVisitorId) {
			// findVisitor can return null. The title then keeps its old text, and showVisitorInfo
			// later hides the operate button.
			visitor = globalBean.findVisitor(globalBean.currentVisitorId);
			if (visitor != null) {
				titleText.setText(visitor.name);
			}
			// The request is sent even when no summary was found, keyed only by the current
			// visitor id.
			chatManager.sendAck(globalBean.currentVisitorId, new ValueHolder());
			progressLayout.setVisibility(View.VISIBLE);
			needsReload = false;
		}
	}
}
