/*
 * Shows one boolean form field as a title, a checkbox, a required marker and a divider, and keeps
 * its state in a FieldValue as the text "true" or "false". bind attaches a Field and a FieldValue,
 * resets the value when their ids disagree, and draws the current state. Clicks then go through
 * CheckBoxClickListener, which writes the new state back into the same FieldValue object.
 * getFieldValue returns that object, which is the one the caller passed to bind.
 */
package com.elvavia.livechat.widgets.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.model.Field;
import com.elvavia.livechat.model.FieldValue;
import com.elvavia.livechat.util.Logger;

public class CustomCheckBox extends RelativeLayout implements FieldView {
    static final String TAG = CustomCheckBox.class.getSimpleName();

    private View dividerView;
    private TextView titleView;
    /**
     * Package-private, like fieldValue, so CheckBoxClickListener can read the box and write the
     * value.
     */
    CheckBox checkBox;
    private View.OnClickListener listener = new CheckBoxClickListener(this);
    private ImageView isNeededIcon;
    private Context context;
    private Field fieldInfo;
    FieldValue fieldValue;

    public CustomCheckBox(Context context) {
        super(context);
        this.initViews(context);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews(context);
    }

    private void initViews(Context context) {
        // In the layout editor nothing is inflated, and the child views stay null.
        if (!this.isInEditMode()) {
            this.context = context;
            final View view = View.inflate(context, R.layout.layout_check_box, this);
            titleView = view.findViewById(R.id.txt_checkbox_title);
            checkBox = view.findViewById(R.id.tog_checkbox);
            checkBox.setOnClickListener(this.listener);
            isNeededIcon = view.findViewById(R.id.img_check_isneeded);
            isNeededIcon.setVisibility(View.GONE);
            dividerView = view.findViewById(R.id.view_divider);
        }
    }

    /**
     * 获取字段的值
     *
     * @return 字段的值
     */
    @Override
    public final FieldValue getFieldValue() {
        return this.fieldValue;
    }

    /**
     * 绑定数据
     *
     * @param fieldInfo  字段信息
     * @param fieldValue 字段的值
     */
    public final void bind(Field fieldInfo, FieldValue fieldValue) {
        this.fieldInfo = fieldInfo;
        this.fieldValue = fieldValue;
        // Different ids mean the value belongs to another field, so it takes this field's id, name
        // and type and starts unchecked.
        if (this.fieldValue.id != this.fieldInfo.id) {
            Logger.debug(TAG, "init the fieldValue= " + this.fieldValue.id + "; " + this.fieldInfo.id);
            this.fieldValue.id = this.fieldInfo.id;
            this.fieldValue.name = this.fieldInfo.name;
            this.fieldValue.value = "false";
            this.fieldValue.type = this.fieldInfo.type;
        }
        if (fieldInfo.required) {
            isNeededIcon.setVisibility(View.VISIBLE);
        } else {
            isNeededIcon.setVisibility(View.GONE);
        }
        if (!fieldInfo.selected) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
        String name = this.fieldValue.name;
        titleView.setText(name);
        // Only the exact text "false" shows as unchecked; "true" or any other string shows as
        // checked.
        boolean checked = !this.fieldValue.value.equals("false");
        checkBox.setChecked(checked);
    }

    @Override
    public final void focusInput() {
        checkBox.requestFocus();
    }

    @Override
    public final Field getFieldInfo() {
        return fieldInfo;
    }
}
