/*
 * Click handler that closes the site-selection screen by finishing its activity.
 */
package com.elvavia.livechat.activity;

import android.view.View;

final class FinishActivityListener
  implements View.OnClickListener {

    FinishActivityListener(SelectSiteActivity activity){
        owner = activity;
    }

    final SelectSiteActivity owner;


    @Override
    public final void onClick(View v) {
        owner.finish();
    }
}
