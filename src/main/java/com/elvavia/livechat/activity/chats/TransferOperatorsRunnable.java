package com.elvavia.livechat.activity.chats;

import java.util.Vector;

final class TransferOperatorsRunnable implements Runnable {
    final TransferOperatorActivity activity;
    private Vector operators;

    public TransferOperatorsRunnable(TransferOperatorActivity transferoperatoractivity, Vector vector) {
        activity = transferoperatoractivity;
        operators = vector;
    }

    /**
     * Hands the loaded operators to TransferOperatorActivity.updateOperatorList on the thread that owns
     * the handler.
     */
    @Override
    public final void run() {
        TransferOperatorActivity.updateOperatorList(activity, operators);
    }
}
