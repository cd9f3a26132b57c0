/*
 * Builds and shows the site-selection error dialog with the stored message; it is kept on the
 * activity so DialogDismissListener can close it.
 */
package com.elvavia.livechat.activity;

import com.elvavia.livechat.widgets.AlertDialogBuilder;

final class ShowSiteDialogTask
  implements Runnable {
    ShowSiteDialogTask(SelectSiteCallback that){
        owner = that;
    }

    final SelectSiteCallback owner;

    @Override
    public final void run() {
        owner.activity.errorDialog = new AlertDialogBuilder(owner.activity).setMessage(owner.activity.message).setConfirmListener(new DialogDismissListener(this)).create();
        owner.activity.errorDialog.show();
    }
}
