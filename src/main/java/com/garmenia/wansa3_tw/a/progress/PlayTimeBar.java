/*
 * Supplies the timed-activity tables for five activity types, numbered 1 to 5, and clears running
 * timers. Each type has five PlayTimeStep entries (duration, limit and reward count), built lazily
 * into a static map that getStep reads. cancelTimeBar wipes a type's two stored values and cancels
 * the broadcast alarm keyed by that type's action string. cancelAllTimeBars repeats this for every
 * type.
 */
package com.garmenia.wansa3_tw.a.progress;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.base.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayTimeBar {
    private static HashMap stepTable = null;

    public static void ensureInitialized() {
        initStepTable();
    }

    @SuppressLint({"UseSparseArrays"})
    public static void initStepTable() {
        // Built only when missing or empty. Types 1 to 4 share durations of 1, 5, 20, 40 and 60
        // minutes with limits 5 to 100, and type 1 has larger rewards. Type 5 runs 1, 10, 30 and
        // 60 minutes and 10 hours, each with reward 0.
        if (stepTable == null || stepTable.size() == 0) {
            stepTable = new HashMap();
            ArrayList jobSteps = new ArrayList();
            jobSteps.add(new PlayTimeStep(60000, 5, 5));
            jobSteps.add(new PlayTimeStep(300000, 10, 10));
            jobSteps.add(new PlayTimeStep(1200000, 30, 50));
            jobSteps.add(new PlayTimeStep(2400000, 50, 100));
            jobSteps.add(new PlayTimeStep(3600000, 100, 200));
            stepTable.put(1, jobSteps);
            ArrayList studySteps = new ArrayList();
            studySteps.add(new PlayTimeStep(60000, 5, 1));
            studySteps.add(new PlayTimeStep(300000, 10, 3));
            studySteps.add(new PlayTimeStep(1200000, 30, 5));
            studySteps.add(new PlayTimeStep(2400000, 50, 7));
            studySteps.add(new PlayTimeStep(3600000, 100, 10));
            stepTable.put(2, studySteps);
            ArrayList eatSteps = new ArrayList();
            eatSteps.add(new PlayTimeStep(60000, 5, 1));
            eatSteps.add(new PlayTimeStep(300000, 10, 3));
            eatSteps.add(new PlayTimeStep(1200000, 30, 5));
            eatSteps.add(new PlayTimeStep(2400000, 50, 7));
            eatSteps.add(new PlayTimeStep(3600000, 100, 10));
            stepTable.put(3, eatSteps);
            ArrayList washSteps = new ArrayList();
            washSteps.add(new PlayTimeStep(60000, 5, 1));
            washSteps.add(new PlayTimeStep(300000, 10, 3));
            washSteps.add(new PlayTimeStep(1200000, 30, 5));
            washSteps.add(new PlayTimeStep(2400000, 50, 7));
            washSteps.add(new PlayTimeStep(3600000, 100, 10));
            stepTable.put(4, washSteps);
            ArrayList sleepSteps = new ArrayList();
            sleepSteps.add(new PlayTimeStep(60000, 5, 0));
            sleepSteps.add(new PlayTimeStep(600000, 10, 0));
            sleepSteps.add(new PlayTimeStep(1800000, 30, 0));
            sleepSteps.add(new PlayTimeStep(3600000, 50, 0));
            sleepSteps.add(new PlayTimeStep(36000000, 100, 0));
            stepTable.put(5, sleepSteps);
        }
    }

    /**
     * type must be 1 to 5, otherwise the map has no list and the get call throws
     * NullPointerException; stepIndex must be 0 to 4. For example, getStep(5, 4) gives 36000000
     * ms, which is ten hours.
     */
    public static PlayTimeStep getStep(int type, int stepIndex) {
        ensureInitialized();
        ArrayList steps = (ArrayList) stepTable.get(type);
        return (PlayTimeStep) steps.get(stepIndex);
    }

    public static String getTypeName(int type) {
        switch (type) {
            case 1:
                return "alba";
            case 2:
                return "work";
            case 3:
                return "eat";
            case 4:
                return "wash";
            case 5:
                return "sleep";
            default:
                return null;
        }
    }

    public static void cancelTimeBar(int type) {
        // Clears both stored values for this type, so no remaining or completion state survives
        // the cancel.
        AppPreferences.getInstance().putString("keyPlayTimeBarReMainData" + String.valueOf(type), (String) null);
        AppPreferences.getInstance().putLong("keyPlayTimeBarCompleteNotiData" + String.valueOf(type), 0L);
        AlarmManager am = (AlarmManager) BaseApplication.getAppContext().getSystemService("alarm");
        Intent alarmIntent = new Intent("wansa3_tw.action.TIME_BAR_COMPLETE" + String.valueOf(type));
        // The intent's action must match the one used when the alarm was scheduled. Flag 536870912
        // is FLAG_NO_CREATE, which returns null instead of creating a PendingIntent when none
        // exists, hence the null check.
        PendingIntent alarmPending = PendingIntent.getBroadcast(BaseApplication.getAppContext(), 0, alarmIntent, 536870912);
        if (alarmPending != null) {
            am.cancel(alarmPending);
        }
    }

    /**
     * Only type 2 with action 1, and type 3 with action 1 or 3, return true; every other
     * combination returns false.
     */
    public static boolean isActionDone(int type, int actionId) {
        switch (type) {
            case 2:
                return actionId == 1;
            case 3:
                return actionId == 1 || actionId == 3;
            default:
                return false;
        }
    }

    /**
     * Covers types 1 to 5, the same range as the step table.
     */
    public static void cancelAllTimeBars() {
        for (int i = 1; i <= 5; i++) {
            cancelTimeBar(i);
        }
    }
}
