package com.elvavia.livechat.widgets.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.model.Field;
import com.elvavia.livechat.model.FieldValue;
import com.elvavia.livechat.util.Logger;

public class CustomCheckBoxList extends RelativeLayout implements FieldView {
    private static final String TAG = CustomCheckBoxList.class.getSimpleName();

    private View dividerView;
    private TextView titleView;
    private TextView contentView;
    private RelativeLayout selectArea;
    private ImageView isNeededIcon;
    private Context context;
    private Field fieldInfo;
    private FieldValue fieldValue;
    public CustomCheckBoxList(Context context) {
        super(context);
        this.initViews(context);
    }

    public CustomCheckBoxList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public CustomCheckBoxList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews(context);
    }

    private void initViews(Context context) {
        if (!this.isInEditMode()) {
            this.context = context;
            final View view = View.inflate(context, R.layout.layout_checkbox_list, this);
            selectArea = view.findViewById(R.id.lly_txt_area);
            titleView = view.findViewById(R.id.txt_tags_title);
            contentView = view.findViewById(R.id.txt_tags_content);
            isNeededIcon = view.findViewById(R.id.img_tags_isneeded);
            isNeededIcon.setVisibility(View.GONE);
            dividerView = view.findViewById(R.id.view_divider);
        }
    }

    private static String normalizeSeparators(String rawContent) {
        return rawContent.replaceAll("\u2299", ",");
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

        // Unlike CustomCheckBox, a value with a mismatched id keeps its old text; only its id,
        // name and type are copied from the field.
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
        String name = this.fieldValue.name;
        titleView.setText(name);
        String rawContent = this.fieldValue.value;
        String normalizedContent = normalizeSeparators(rawContent);
        contentView.setText(normalizedContent);
    }

    /**
     * 设置字段值给内容显示
     *
     * @param value 拼接格式的字段值
     */
    public final void setContent(final String value) {
        // Displays the comma form but stores the raw joined value, so a later bind shows the same
        // text again. bind must have run first, because this writes into the bound FieldValue.
        String normalizedData = normalizeSeparators(value);
        Logger.debug(TAG, "setCheckBoxListContent= " + normalizedData);
        contentView.setText(normalizedData);
        fieldValue.value = value;
    }

    @Override
    public final void focusInput() {
        // Focuses the whole select area, because the content line is plain text and not an input.
        selectArea.requestFocus();
    }

    @Override
    public final Field getFieldInfo() {
        return fieldInfo;
    }
}
