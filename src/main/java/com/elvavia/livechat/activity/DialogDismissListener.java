/*
 * Confirm button of the error dialog built in ShowSiteDialogTask; it only dismisses that dialog.
 */
package com.elvavia.livechat.activity;

import android.view.View;

final class DialogDismissListener
  implements View.OnClickListener {
    DialogDismissListener(ShowSiteDialogTask that) {
        owner = that;
    }

    final ShowSiteDialogTask owner;

    @Override
    public final void onClick(View v) {
        owner.owner.activity.errorDialog.dismiss();
    }
}
