/*
 * Handles the wrap-up submission result on the activity's handler thread.
 */
package com.elvavia.livechat.activity.chats;

import android.widget.Toast;

final class WrapUpResultRunnable
    implements Runnable
{

    final WrapUpActivity activity;
    private int code;
    private String message;

    public WrapUpResultRunnable(WrapUpActivity wrapupactivity, int i, String s)
    {
        activity = wrapupactivity;
        code = i;
        message = s;
    }

    public final void run()
    {
        // Any exception, including one from dismissing the dialog, is dropped and the remaining
        // steps are skipped.
        try
        {
            activity.progressDialog.dismiss();
            // Code 0 calls onSubmitSuccess and moves to chats tab 1; any other code shows the
            // message as a short toast and stays on the form.
            if (code == 0)
            {
                WrapUpActivity.onSubmitSuccess(activity);
                ChatsMainActivity.getInstance().setChatMainTab(1);
            } else
            {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception exception) { }
    }
}
