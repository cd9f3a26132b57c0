/*
 * Shows a multi-line text form field: a title, editable text, a required marker and a divider,
 * bound to a Field and a FieldValue. bind fills the editor from the FieldValue. MultiTextWatcher
 * then copies each edit back into that same FieldValue, so once bound, getFieldValue reports the
 * text on screen. focusInput focuses the editor and toggles the soft keyboard.
 */
package com.elvavia.livechat.widgets.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.model.Field;
import com.elvavia.livechat.model.FieldValue;
import com.elvavia.livechat.util.Logger;

public class CustomTextMulti extends RelativeLayout implements FieldView {
    private static final String TAG = CustomTextMulti.class.getSimpleName();

    private View dividerView;
    private TextView titleView;
    private EditText editText;
    private Context context;
    private Field fieldInfo;
    /**
     * Package-private so MultiTextWatcher can write edits into it.
     */
    FieldValue fieldValue;
    private ImageView isNeededIcon;

    public CustomTextMulti(Context context) {
        super(context);
        this.initViews(context);
    }

    public CustomTextMulti(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public CustomTextMulti(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews(context);
    }

    private void initViews(Context context) {
        if (!this.isInEditMode()) {
            this.context = context;
            final View view = View.inflate(context, R.layout.layout_text_multi, this);
            titleView = view.findViewById(R.id.txt_single_title);
            isNeededIcon = view.findViewById(R.id.img_single_isneeded);
            isNeededIcon.setVisibility(View.GONE);
            editText = view.findViewById(R.id.txt_single_content);
            // Registered once here. On each change it reads owner.fieldValue, so it writes into
            // whichever FieldValue is bound at the time of the edit.
            editText.addTextChangedListener(new MultiTextWatcher(this));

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
     * 绑定字段区域显示数据
     *
     * @param fieldInfo  字段详细信息
     * @param fieldValue 字段的值
     */
    public final void bind(Field fieldInfo, FieldValue fieldValue) {
        this.fieldInfo = fieldInfo;
        // Must be assigned before editText.setText below: setText fires the watcher, which writes
        // the shown text into the current fieldValue.
        this.fieldValue = fieldValue;

        // A value from another field is relabelled with this field's id, name and type but keeps
        // its text.
        if (this.fieldValue.id != this.fieldInfo.id) {
            Logger.debug(TAG, "init the fieldValue= " + this.fieldValue.id + "; " + this.fieldInfo.id);
            this.fieldValue.id = this.fieldInfo.id;
            this.fieldValue.name = this.fieldInfo.name;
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
        // The title comes from the Field's name, not the FieldValue's, so it shows the field name
        // even when the ids matched and the value's name differs.
        String name = fieldInfo.name;
        titleView.setText(name);
        String value = this.fieldValue.value;
        editText.setText(value);
    }

    @Override
    public final void focusInput() {
        this.editText.requestFocus();

        InputMethodManager imm = (InputMethodManager) this.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggling hides the keyboard if it is already shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public final Field getFieldInfo() {
        return fieldInfo;
    }
}
