/*
 * Reacts to three kinds of broadcast about the game's time bars. A play-decay action lowers stats
 * through GameData only while this app is in the foreground; a TIME_BAR_COMPLETE action numbered 1
 * to 5 posts a completion notification for that bar. A clock or time-zone change withdraws
 * notifications that were pushed within ten seconds of the current time for bars or point refills
 * whose stored end time has now passed. Per-bar state lives in AppPreferences under keys suffixed
 * with the bar number, and the notification ids 13165, 13166 and 13168 to 13172 tie posting to
 * cancelling.
 */
package com.garmenia.wansa3_tw.ui.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.text.TextUtils;

import com.garmenia.android.TopActivityHelper;
import com.garmenia.android.logging.Log2;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.main.MainActivity;

import java.util.Calendar;

/**
 * <p>
 * 时间条完成通知
 */
public class GameMainBroadcastReceiver extends BroadcastReceiver {

    /**
     * 画面图时间条完成通知
     *
     * @param context
     * @param index   时间条序号（1-5）
     */
    private void showTimeBarCompleteNotification(Context context, int index) {
        // The stored record is comma separated; only a record of exactly seven fields produces a
        // notification, with field 0 inserted into the message.
        String data = AppPreferences.getInstance().getDecryptedString(
                "keyPlayTimeBarReMainData" + index, null);
        // Any non-empty record, even one with the wrong field count, gets its push time saved,
        // which the time-change handling later compares with the clock.
        if (!TextUtils.isEmpty(data)) {
            String datas[] = data.split(",");
            if (datas.length == 7) {
                String message = String.format(context.getString(R.string.game_main_play_complete_noti), datas[0]);
                // Bars 1 to 5 map to ids 13168 to 13172, the same ids the time-change handling
                // cancels.
                showNotification(context, message, 13167 + index);
            }
            // push时间
            AppPreferences.getInstance().putLong(
                    "keyPlayTimeBarCompleteNotiData" + index,
                    Calendar.getInstance().getTimeInMillis());
        }
    }

    private void showNotification(Context context, String message, int notificationId) {
        // Nothing is posted while this app's package is the top one; in the background the
        // keyPushAlarmOn setting, on by default, decides.
        if (!BaseApplication.getAppContext().getPackageName().equals(TopActivityHelper.getTopPackageName(context))) {
            // 如果APP没退出，即运行阶段，不出提示
            boolean pushAlarmOn = AppPreferences.getInstance().getBoolean("keyPushAlarmOn", true);
            if (pushAlarmOn) {
                // A launcher-style intent with SINGLE_TOP reuses MainActivity when it is already
                // on top of its task when the notification is tapped.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setClassName(BaseApplication.getAppContext(), MainActivity.class.getName());

                // Request code 0 with FLAG_UPDATE_CURRENT makes every notification here share one
                // PendingIntent whose extras are replaced.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                String title = context.getString(R.string.push_noti_notification_title);
                long when = System.currentTimeMillis();

                Notification notification = new Notification(R.drawable.push_icon, (String) null, when);
                // 启用闪光灯
                notification.defaults |= Notification.DEFAULT_LIGHTS;
                notification.setLatestEventInfo(context, title, message, contentIntent);
                notification.tickerText = message;
                notification.number = 0;
                notification.icon = R.drawable.push_icon;

                // 加入推送需要的相关flag
                notification.flags |= Notification.FLAG_SHOW_LIGHTS; // 闪灯
                notification.flags |= Notification.FLAG_AUTO_CANCEL; // 在单击后移去图标
                notification.defaults |= Notification.DEFAULT_LIGHTS;
                // 自定义闪光闪灭的速率和间隔
                notification.ledOnMS = 300; // 指定亮灯过程多长时间（毫秒）
                // The LED flashes 300 ms on and 1000 ms off.
                notification.ledOffMS = 1000; // 指定亮灯中间休息过程多长时间（毫秒）
                // 设定自定义notification声音
                notification.sound = null;
                // 设定自定义notification样式
                notification.defaults |= Notification.DEFAULT_LIGHTS;
                AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // The ringer mode picks the alert: nothing extra in silent mode, vibration in
                // vibrate mode, and the default notification sound otherwise.
                switch (mAudioManager.getRingerMode()) {
                    case AudioManager.RINGER_MODE_SILENT:
                        // 静音模式：不设定任何notification效果
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        // 振动模式：设定notification振动方式
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                    default:
                        // 普通模式：设定notification铃声
                        notification.defaults |= Notification.DEFAULT_SOUND;
                        notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        break;
                }
                // Posting with an id already in use replaces that notification.
                mNM.notify(notificationId, notification);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log2.debug("GameMainBroadcastReceiver", "action = " + action);
        if ("wansa3_tw.action.GAME_PLAY_DIS".equals(action)) {
            if (BaseApplication.getAppContext().getPackageName().equals(TopActivityHelper.getTopPackageName(context))) {
                // Decay is applied only while this app is the top package; in the background the
                // broadcast is ignored.
                GameData.getInstance().decayStats(1, 0.0f);
            }
        } else if (Intent.ACTION_TIME_CHANGED.equals(action) ||
                Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            // 时间设定修改
            NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            long now = Calendar.getInstance().getTimeInMillis();
            boolean notificationCancelled = false;
            // 基本时间条
            for (int idx = 1; idx <= 5; idx++) {
                String data = AppPreferences.getInstance().getDecryptedString(
                        "keyPlayTimeBarReMainData" + idx,
                        null);
                if (!TextUtils.isEmpty(data)) {
                    long completeTime = AppPreferences.getInstance().getLong(
                            "keyPlayTimeBarCompleteNotiData" + idx, 0);
                    // Worked case: push time 100000 with now 105000 passes because 90000 < 105000
                    // < 110000, while now 115000 fails, so only a bar notified within ten seconds
                    // of the new clock is examined.
                    if (completeTime > 0 && (completeTime - 10000 < now) && (completeTime + 10000 > now)) {
                        // 已发过通知了，为了判断时间变更而处理
                        String datas[] = data.split(",");
                        if (datas.length == 7) {
                            // Field 1 holds the bar's end time in milliseconds; once it lies
                            // before the new clock the record is cleared and its notification
                            // removed.
                            if (Long.parseLong(datas[1]) < now) {
                                AppPreferences.getInstance().putString(
                                        "keyPlayTimeBarReMainData" + idx,
                                        null);
                                mNM.cancel(13167 + idx);
                                notificationCancelled = true;
                            }
                        }
                    }
                }
            }
            // 加点信息
            long completeTime = AppPreferences.getInstance().getLong("keyAddPointCompleteTime", 0);
            // Zero means no pending point refill.
            if (completeTime != 0) {
                long notificationCompleteTime = AppPreferences.getInstance().getLong("keyAddPointCompleteNotiTime", 0);
                // The same ten-second window applies to the refill's push time, and a refill
                // ending before now is reset to zero and its notification 13165 cancelled.
                if (notificationCompleteTime > 0 && (notificationCompleteTime - 10000 < now) && (notificationCompleteTime + 10000 > now)) {
                    // 已发过通知了，为了判断时间变更而处理
                    if (completeTime < now) {
                        AppPreferences.getInstance().putLong("keyAddPointCompleteTime", 0);
                        mNM.cancel(13165);
                        notificationCancelled = true;
                    }
                }
            }
            if (notificationCancelled) {
                // One notice with id 13166 reports the withdrawal however many notifications were
                // cancelled, and it still passes the foreground and setting checks in
                // showNotification.
                showNotification(context, context.getString(R.string.noti_cancel), 13166);
            }
        } else {
            // The action suffix picks the bar, so "wansa3_tw.action.TIME_BAR_COMPLETE3" notifies
            // bar 3; any other action matches nothing and has no effect.
            for (int idx = 1; idx <= 5; idx++) {
                if (("wansa3_tw.action.TIME_BAR_COMPLETE" + idx).equals(action)) {
                    showTimeBarCompleteNotification(context, idx);
                    return;
                }
            }
        }
    }
}
