/*
 * Shows an image in a dialog. show() first displays whatever bitmap was set and a loading
 * indicator, then loads imageUrl asynchronously through the shared ImageLoader. When loading
 * completes, the loaded bitmap replaces the stored one and the indicator is hidden. A tap then
 * dismisses the dialog, and a long press opens a save menu that calls saveImage on the current
 * bitmap. setBitmap and setImageUrl must be called before show(), since show reads both fields. On
 * a failed or cancelled load nothing changes: the indicator stays visible and no click handlers
 * are attached.
 */
package com.elvavia.livechat.widgets;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.chats.ZoomImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageViewerDialog extends Dialog {

	private ZoomImageView imageView;
	private View loadingView;
	/**
	 * Holds the preview passed to setBitmap until loading completes, then the loaded image;
	 * saveImage writes whichever is current.
	 */
	private Bitmap bitmap;
	private String imageUrl;
	/**
	 * Built on the first qualifying long press and reused for every later one.
	 */
	private AlertDialog menuDialog;

	public ImageViewerDialog(Context context) {
		super(context, R.style.NoBackgroundDialog);
		// Runs in the constructor so imageView and loadingView exist before show() uses them.
		initView();
	}

	private void initView() {
		// Lets a tap outside the content cancel the dialog, even while the image is still loading.
		setCanceledOnTouchOutside(true);

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.image_view_dialog_layout, null);
		addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		imageView = (ZoomImageView) view.findViewById(R.id.iv_photo);
		loadingView = view.findViewById(R.id.loadingView);
		setContentView(view);
	}

	/**
	 * Writes the current bitmap as a JPEG at quality 100 under external storage "Comm100". The
	 * file is named by the current millisecond time, for example 1700000000000.jpg. The image is
	 * then also inserted into MediaStore and a scan of the file is requested. bitmap must be
	 * non-null. Returns whether the file was written.
	 */
	public boolean saveImage() {
		File appDir = new File(Environment.getExternalStorageDirectory(),
				"Comm100");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// The same timestamp names the file and sets its last-modified time, so the two always
		// match.
		long time = System.currentTimeMillis();
		String fileName = time + ".jpg";
		File file = new File(appDir, fileName);
		FileOutputStream outputStream;
		try {
			outputStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			outputStream.flush();
			outputStream.close();
			file.setLastModified(time);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		// A failure here is only logged; the method still returns true because the file itself was
		// written.
		try {
			MediaStore.Images.Media.insertImage(getContext()
					.getContentResolver(), file.getAbsolutePath(), fileName,
					null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// Tell the media scanner about the new file so that it is
		// immediately available to the user.
		getContext().sendBroadcast(
				new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.parse("file://" + file.getAbsolutePath())));
		return true;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public void show() {
		super.show();
		imageView.setImage(bitmap);
		loadingView.setVisibility(View.VISIBLE);
		final DisplayImageOptions options = new DisplayImageOptions.Builder()
		 .cacheInMemory(false).cacheOnDisk(true).build();
		ImageLoader.getInstance().loadImage(imageUrl, options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, 
					Bitmap loadedImage) {
				// Storing the loaded image makes saveImage write the full result rather than the
				// preview.
				bitmap = loadedImage;
				imageView.setImage(loadedImage);
				loadingView.setVisibility(View.GONE);
				// Attached only after a successful load, so taps and long presses on the image do
				// nothing while it is loading.
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
				imageView.setLongClickable(true);
				imageView.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// The menu opens only when imageView.isLongPress() reports true; returning
						// true below consumes the long click either way.
						if (imageView.isLongPress()) {
							if (menuDialog == null) {
								CharSequence[] items = {
										getContext().getText(R.string.saveImage),
										getContext().getText(R.string.cancelImageOption)};
								AlertDialog.Builder builder = new AlertDialog.Builder(
										getContext());
								menuDialog = builder.setItems(items,
										new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Index 0 is the save item. Choosing the cancel item does
										// nothing here, because a list AlertDialog closes itself
										// on any item click.
										if (which == 0) {
											boolean saved = saveImage();
											Toast.makeText(
													getContext(), getContext().getText(saved ? R.string.save_image_success : R.string.image_not_saved), Toast.LENGTH_SHORT)
													.show();
										}
									}
								}).create();
							}
							// Stops the reused menu from being shown again while it is already
							// visible.
							if (!menuDialog.isShowing()) {
								menuDialog.show();
							}
						}
						return true;
					}
				});
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}
		});
	}
}
