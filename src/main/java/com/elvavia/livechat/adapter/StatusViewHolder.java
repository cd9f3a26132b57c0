/*
 * Holds the title and check-arrow views of one status row.
 */
package com.elvavia.livechat.adapter;

import android.widget.TextView;

final class StatusViewHolder{

    TextView text;
    TextView arrow;
    
    final StatusAdapter adapter;
    
    StatusViewHolder(StatusAdapter a){
        adapter = a;
    }
}
