package com.ixnevex.reslib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the local "FINISH_PUSHNEWS" broadcast sent when an article opened from a push is closed.
 */
public class AfterFinishPushNewsReciver extends BroadcastReceiver {
    public FinishReadHandle finishReadHandle;

    public interface FinishReadHandle {
        void finishReadNews();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        finishReadHandle.finishReadNews();
    }
}
