/*
 * Holds the title and selection-mark views of one radio status row.
 */
package com.elvavia.livechat.adapter;

import android.widget.TextView;

final class RadioViewHolder{

    TextView text;
    TextView arrow;
    
    final RadioStatusAdapter adapter;
    
    RadioViewHolder(RadioStatusAdapter a){
        adapter = a;
    }
}
