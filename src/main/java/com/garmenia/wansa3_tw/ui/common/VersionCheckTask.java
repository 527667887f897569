/*
 * Reacts to a version-check result code. With code 200 and a nonzero lastVersionCode, it compares
 * that value with the installed versionCode and offers an update when the remote value is higher.
 * A missing or zero installed version shows an unknown-failure dialog. Any other code, or a zero
 * lastVersionCode, shows the network-error message.
 */
package com.garmenia.wansa3_tw.ui.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.base.ui.DialogUtils;
import com.garmenia.wansa3_tw.main.MainGame;

class VersionCheckTask implements Runnable
{
    final ResultForwarder activity;
    private final int resultCode;

    VersionCheckTask(ResultForwarder resultForwarder, int resultCode)
    {
        this.activity = resultForwarder;
        this.resultCode = resultCode;
    }
    @Override
    public void run()
    {
        // The cast throws ClassCastException unless the forwarder's activity is a
        // GameVideoActivity.
        if (resultCode == 200 && ((GameVideoActivity)activity.activity).versionChecker.lastVersionCode != 0) {
            PackageInfo pInfo = null;
            try {
                pInfo = this.activity.activity.getPackageManager().getPackageInfo(this.activity.activity.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (pInfo == null || pInfo.versionCode == 0) {
                DialogUtils.showUnknownFailDialog(MainGame.host.getActivity());
            } else if (((GameVideoActivity)activity.activity).versionChecker.lastVersionCode > pInfo.versionCode) {
                if (DialogUtils.canShowDialog(this.activity.activity)) DialogUtils.showUpdateDialog(this.activity.activity); // 顯示彈窗
            }
        } else {
            DialogUtils.showMessageDialog(MainGame.host.getActivity(), R.string.version_check_network_error);
        }
    }
}
