/*
 * Copies the dialog's edited text into the activity's inviteText after each change, so the confirm
 * button sends what the user typed instead of the plan description it started with.
 */
package com.elvavia.livechat.activity.visitors;

import android.text.Editable;
import android.text.TextWatcher;

final class DialogTextWatcher implements TextWatcher
{
	DialogTextWatcher(VisitorsDialogRunnable owner)
	{
		this.owner = owner;
	}

	final VisitorsDialogRunnable owner;


	@Override
	public final void afterTextChanged(Editable s)
	{
		owner.owner.inviteText = s.toString();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
