/*
 * On a long press of a message body, stores its text on the adapter and shows a copy/cancel dialog
 * that the adapter builds once and shares across all text rows.
 */
package com.elvavia.livechat.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.chats.ChatsMainActivity;

final class TextLongClickListener implements View.OnLongClickListener
{
	ChatTextViewHolder owner;
	
	TextLongClickListener(ChatTextViewHolder _owner)
	{
		owner = _owner;
	}
	
	@Override
	public boolean onLongClick(View v)
	{
		owner.owner.copiedText = owner.contentView.getText().toString();
		
		// Built lazily on the first long press; later presses reuse it, so the first holder's
		// listener stays the dialog's click target.
		if(owner.owner.copyDialog == null)
		{
			CharSequence[] items = { owner.owner.context.getText(R.string.menu_copy), owner.owner.context.getText(R.string.menu_cancel) };	
			
		    AlertDialog.Builder builder = new AlertDialog.Builder(ChatsMainActivity.getInstance());
		    owner.owner.copyDialog = builder.setItems(items, new CopyDialogClickListener(this)).create();
		}
		
		// While the dialog is showing, a second long press only updates copiedText.
		if (owner.owner.copyDialog.isShowing() == false)
			owner.owner.copyDialog.show();
		
		// Returning true consumes the long press, so no further click handling follows it.
		return true;
	}
}
