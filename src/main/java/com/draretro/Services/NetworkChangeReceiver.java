/*
 * Reacts to a connectivity broadcast by restarting or stopping the two upload services. When the
 * active network is connected, each service that is running is stopped, then started again only if
 * the local database reports queued rows for it. Without a connection, both are stopped. The
 * restart matters because both services begin uploading only from onCreate, so a fresh instance is
 * needed to resume a queue.
 */
package com.draretro.Services;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.draretro.Model.SQLite_DataHelper;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = NetworkChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, final Intent intent) {

        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        Intent syncServiceIntent = new Intent(context, SyncService.class);
        Intent questionSyncServiceIntent = new Intent(context, QuestionSyncService.class);

        // A null active network means there is no default network, which takes the stop-everything
        // branch.
        if ((activeNetwork != null && activeNetwork.isConnected()) ) {
            Log.d(TAG, "Network is connected");
            if (isMyServiceRunning(context,SyncService.class)) {
                context.stopService(syncServiceIntent);
            }
            if (SQLite_DataHelper.getInstance(context).isSyncingNeeded()) {
                context.startService(syncServiceIntent);
            }

            if (isMyServiceRunning(context,QuestionSyncService.class)) {
                    context.stopService(questionSyncServiceIntent);
            }

            // The question service is started only when question rows are queued and no instance
            // is still reported running after the stop above.
            if (SQLite_DataHelper.getInstance(context).isQuestionSyncingNeeded() && !isMyServiceRunning(context,QuestionSyncService.class)) {
                context.startService(questionSyncServiceIntent);
            }

        } else {
            // Each running service is stopped.
            if (isMyServiceRunning(context,SyncService.class)) {
                context.stopService(syncServiceIntent);
            }
            if (isMyServiceRunning(context,QuestionSyncService.class)) {
                context.stopService(questionSyncServiceIntent);
            }
        }
    }

    /**
     * Compares the given class name with each running service the ActivityManager reports,
     * returning true at the first match and false if none match.
     */
    private boolean isMyServiceRunning(Context context, Class<?> activeServiceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (activeServiceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
