/*
 * Handles taps in the copy dialog. The first item copies the adapter's last long-pressed text to
 * the clipboard and shows a short toast. Any other item does nothing here.
 */
package com.elvavia.livechat.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.elvavia.livechat.R;

final class CopyDialogClickListener implements DialogInterface.OnClickListener
{
	TextLongClickListener owner;
	
	CopyDialogClickListener(TextLongClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	    // item 0 is "copy"
	    if(which == 0)
	    {
	        // The chain goes from the long-click listener to the text holder and then to the
	        // adapter, which holds the context and copiedText.
	        ClipboardManager cmb = (ClipboardManager)owner.owner.owner.context.getSystemService(
	        		                                                                           Context.CLIPBOARD_SERVICE);
	        // Reads copiedText at tap time, so the text copied is whichever one was long-pressed
	        // most recently.
	        cmb.setText(owner.owner.owner.copiedText);
	        
	        Toast.makeText(owner.owner.owner.context, 
	        		       owner.owner.owner.context.getText(R.string.copied_to_clipboard), 
	        		       Toast.LENGTH_SHORT).show();
	    }
	}
}
