/*
 * Click handler that dismisses the image dialog reached through the load listener it is given.
 */
package com.elvavia.livechat.widgets;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final ImageLoadListener loadListener;

    DismissClickListener(ImageLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public final void onClick(View view) {
        loadListener.dialog.dismiss();
    }

}
