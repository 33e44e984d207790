/*
 * On each connectivity-change broadcast, queues a background task that, if the device is online,
 * sends a stats report with the device model, the android_id setting, the app type and the
 * installed app version.
 */
package com.torlarex.dudu.music2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;

import com.torlarex.dudu.commonLib.repertory.CAppCommonService;
import com.torlarex.dudu.music2.common.Logger;
import com.torlarex.dudu.music2.common.TaskExecutor;
import com.torlarex.dudu.music2.common.util.AppUtil;
import com.torlarex.dudu.music2.common.util.NetWorkUtil;

import analytics.core.api.device.report.StatsReporter;

public class NetChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
                Logger.log(this, "BootReceiver bootSuccess");

                // The online check and the report run later on the TaskExecutor, so the
                // surrounding try/catch covers only the scheduling, not failures inside the task.
                TaskExecutor.getInstance()
                        .execute(()->{
                            if (NetWorkUtil.isOnline(context)) {
                                StatsReporter.report(Build.MODEL, Settings.System.getString(context.getContentResolver(), "android_id") , CAppCommonService.APP_TYPE_DCMUSIC , AppUtil.getLocalVersion(context), 0, null);
                            }
                        });
            }
        } catch (Exception e) {

        }
    }

}
