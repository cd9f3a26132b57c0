/*
 * Mirrors each change in a CustomTextMulti's editor into the owner's bound FieldValue as plain
 * text once the edit is applied. The other two TextWatcher callbacks do nothing. The owner must be
 * bound before any text changes.
 */
package com.elvavia.livechat.widgets.custom;

import android.text.Editable;
import android.text.TextWatcher;

final class MultiTextWatcher implements TextWatcher {
    final CustomTextMulti owner;

    MultiTextWatcher(final CustomTextMulti customTextMulti) {
        owner = customTextMulti;
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
        String content = editable.toString();
        owner.fieldValue.value = content;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start,
                                        int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start,
                                    int before, int count) {
    }
}
