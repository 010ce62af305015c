/*
 * Broadcast receiver that ignores every intent it receives.
 */
package com.brasatia.tudien_persian_english.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyConnectivityManager
extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Khong xu ly gi
    }
}
