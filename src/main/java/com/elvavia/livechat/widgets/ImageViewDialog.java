/*
 * Image viewer that shows an optional preset bitmap, then loads the image at imageUrl and swaps it
 * in. The listener chain started by show() shares this dialog's package-visible fields.
 * ImageLoadListener fills bitmap, hides progressBar and attaches the tap and long-press handlers.
 * The long-press menu is cached in menuDialog and ends in saveImage.
 */
package com.elvavia.livechat.widgets;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.chats.ZoomImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageViewDialog extends Dialog {
	private String imageUrl;
	/**
	 * The image that saveImage writes; it is set by setBitmap or replaced once loading completes.
	 */
	Bitmap bitmap;
	ZoomImageView imageView;
	AlertDialog menuDialog;
	View progressBar;

	public ImageViewDialog(Context context) {
		super(context, R.style.imageViewDialog);
		// Tapping outside the image closes the viewer.
		setCanceledOnTouchOutside(true);
		View imageDetailsView = LayoutInflater.from(getContext()).inflate(
				R.layout.image_details, null);
		addContentView(imageDetailsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		imageView = (ZoomImageView) imageDetailsView
				.findViewById(R.id.zoom_image_view);
		progressBar = imageDetailsView.findViewById(R.id.progressbar);
		setContentView(imageDetailsView);
	}

	/**
	 * Writes the bitmap as a JPEG named by the current milliseconds into a folder on external
	 * storage. Two saves in the same millisecond would overwrite each other. It requires a bitmap,
	 * or compress throws a NullPointerException. Returns whether the file was written.
	 */
	public final boolean saveImage(){
		File dir = new File(Environment.getExternalStorageDirectory(), "Comm100");
		if(!dir.exists()){
			// If the folder can't be made, the FileOutputStream below throws FileNotFoundException
			// and the method returns false.
			dir.mkdir();
		}
		long curTime = System.currentTimeMillis();
		String fileName = curTime + ".jpg";
		File file = new File(dir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			file.setLastModified(curTime);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		try {
			// This also adds the image to the media store; a failure here is only logged, and the
			// save still counts as done.
			MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// Asks the media scanner to index the new file.
		getContext().sendBroadcast(
				new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
						Uri.parse("file://" + file.getAbsolutePath())));
		return true;
	}

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public final void show() {
		super.show();
		// Any preset bitmap shows at once, while the progress view runs until loading completes.
		imageView.setImage(bitmap);
		progressBar.setVisibility(View.VISIBLE);
		// The loaded image is kept in the disk cache but not in memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.build();
		ImageLoader.getInstance().loadImage(imageUrl, options, new ImageLoadListener(this));
	}
}
