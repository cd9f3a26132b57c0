/*
 * When run, shows a long, centered toast from either a text or a string resource id. Each
 * constructor sets the mode: 0 for text, 1 for a resource. As a Runnable it can be posted to a
 * Handler on the main thread, where toasts are shown.
 */
package com.elvavia.livechat.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastTask implements Runnable {
    private int resId;
    private String text;
    private Context context;
    private int mode;
    
    public ToastTask(Context context, int resId){
        this.context = context;
        this.resId = resId;
        this.mode = 1;
    }

    public ToastTask(Context context, String text){
        this.context = context;
        this.text = text;
        this.mode = 0;
    }
    
    private static void showToast(Context ctx, String msg) {
        Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }    
    
    @Override
    public final void run() {
        try {
            if((mode==0)){
                // Empty text shows nothing. Null text throws, and the exception is caught below.
                if(!text.equals("")){
                    showToast(context, text);    
                }
            }
            else{
                String msg = context.getResources().getString(resId);
                showToast(context, msg);    
            }   
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
