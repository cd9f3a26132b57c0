/*
 * Receives the result of loading the full image for an ImageViewDialog. On success it stores and
 * shows the bitmap and hides the progress view. Only then does it enable tap-to-dismiss and
 * long-press saving. The other callbacks do nothing.
 */
package com.elvavia.livechat.widgets;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class ImageLoadListener implements ImageLoadingListener {
    final ImageViewDialog dialog;

    ImageLoadListener(ImageViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public final void onLoadingComplete(String imageURI, View view,
                                        Bitmap loadedImage) {
        dialog.bitmap = loadedImage;
        dialog.imageView.setImage(loadedImage);
        dialog.progressBar.setVisibility(View.GONE);
        // Because these are wired here, taps and long presses have no handlers until the image has
        // arrived.
        dialog.imageView.setOnClickListener(new DismissClickListener(this));
        dialog.imageView.setLongClickable(true);
        dialog.imageView.setOnLongClickListener(new SaveImageLongClickListener(this));
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failType) {
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

}
