/*
 * Saves a 4x4 bitmap through the image viewer's save menu twice. The first save goes to a writable
 * folder and expects the saved toast. The second comes after the pictures folder has been replaced
 * by a plain file and expects the not-saved toast.
 */
package com.elvavia.livechat.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.elvavia.livechat.AppRunner;
import com.elvavia.livechat.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** A chat picture saved from the image viewer's menu: the toast tells whether it was written. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewDialogTest {
    /**
     * Native graphics mode gives Robolectric real bitmaps, so the picture can actually be encoded
     * and written.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedPictureSaysSoAndOneThatCannotBeWrittenSaysItWasNot() throws Exception {
        ImageViewDialog viewer = new ImageViewDialog(AppRunner.app());
        viewer.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        SaveImageClickListener menu = new SaveImageClickListener(new SaveImageLongClickListener(new ImageLoadListener(viewer)));
        // Calls the menu's click handler for item 0 with no dialog passed.
        menu.onClick(null, 0);
        assertEquals(AppRunner.app().getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());

        // the pictures' folder can't be made: a file stands in its place
        File folder = new File(Environment.getExternalStorageDirectory(), "Comm100");
        for (File picture : folder.listFiles()) {
            assertTrue(picture.delete());
        }
        // Deleting the emptied folder and creating a file with the same name leaves the save no
        // usable directory.
        assertTrue(folder.delete() && folder.createNewFile());
        menu.onClick(null, 0);
        assertEquals(AppRunner.app().getString(R.string.image_not_saved), ShadowToast.getTextOfLatestToast());
    }
}
