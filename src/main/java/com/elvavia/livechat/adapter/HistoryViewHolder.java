/*
 * Holds the title and date views of one visitor history row, plus its owning adapter.
 */
package com.elvavia.livechat.adapter;

import android.widget.TextView;

final class HistoryViewHolder{

    public TextView title;
    public TextView date;
    
    final VisitorHistoryAdapter adapter;
    
    HistoryViewHolder(VisitorHistoryAdapter a){
        
        adapter = a;
    }
}
