/*
 * Copies the full editor text of a CustomTextSingle into the owner's bound FieldValue after every
 * change, including the setText done in bind. Only afterTextChanged acts, and bind must precede
 * any change.
 */
package com.elvavia.livechat.widgets.custom;

import android.text.Editable;
import android.text.TextWatcher;

final class SingleTextWatcher implements TextWatcher {
    final CustomTextSingle owner;

    SingleTextWatcher(final CustomTextSingle customTextSingle) {
        owner = customTextSingle;
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
        String content = editable.toString();
        owner.fieldValue.value = content;
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int start,
                                        final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int start,
                                    final int before, final int count) {
    }
}
