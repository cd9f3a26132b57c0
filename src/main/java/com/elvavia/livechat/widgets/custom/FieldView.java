/*
 * Common contract for the custom form field views: each exposes its Field, its FieldValue, and
 * focusing its input.
 */
package com.elvavia.livechat.widgets.custom;

import com.elvavia.livechat.model.Field;
import com.elvavia.livechat.model.FieldValue;

public interface FieldView {
    /**
     * 获取字段信息
     *
     * @return 字段信息
     */
    Field getFieldInfo();

    /**
     * 获取字段的值
     *
     * @return 字段的值
     */
    FieldValue getFieldValue();

    /**
     * 执行输入框获得焦点的事件
     */
    void focusInput();
}
