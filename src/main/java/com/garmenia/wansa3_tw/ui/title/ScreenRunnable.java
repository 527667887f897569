/*
 * Task posted by the GameTitleScreen constructor that requests the notice and, unless push alarms
 * are switched off in preferences, registers for push.
 */
package com.garmenia.wansa3_tw.ui.title;

import com.garmenia.android.push.PushHelper;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.base.BaseApplication;

class ScreenRunnable implements Runnable {
    final GameTitleScreen screen;

    @Override
    public void run() {
        screen.requestNotice();//공지사항을 요청한다
        AppPreferences appPreferences = AppPreferences.getInstance();
        // A missing keyPushAlarmOn preference counts as on, so registration happens by default.
        boolean pushAlarmOn = appPreferences.getBoolean("keyPushAlarmOn", true);//푸시알림 설정을 확인한다
        if (pushAlarmOn) {
            PushHelper.register(BaseApplication.getAppContext());//푸시알림 등록을 요청한다
        }
    }

    ScreenRunnable(GameTitleScreen oFantSpirit) {
        super();
        this.screen = oFantSpirit;
    }
}
