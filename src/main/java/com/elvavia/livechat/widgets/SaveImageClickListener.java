/*
 * Handles a choice in the image save menu. The save item writes the dialog's bitmap through
 * ImageViewDialog.saveImage and shows a toast with the result; any other choice does nothing, so
 * the menu just closes.
 */
package com.elvavia.livechat.widgets;

import android.content.DialogInterface;
import android.widget.Toast;

import com.elvavia.livechat.R;

final class SaveImageClickListener implements DialogInterface.OnClickListener {

    final SaveImageLongClickListener longClickListener;


    SaveImageClickListener(SaveImageLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(which){
            // Index 0 is the save item and the other item cancels. The toast tells whether the
            // write succeeded.
            case 0:
                // The chain through the long-click and load listeners leads back to the image
                // dialog that holds the bitmap.
                boolean saved = longClickListener.loadListener.dialog.saveImage();
                Toast.makeText(longClickListener.loadListener.dialog.getContext(), longClickListener.loadListener.dialog.getContext().getText(saved ? R.string.image_saved : R.string.image_not_saved), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

}
