/*
 * Maps player levels to the string resource shown as a level-up event message. A static HashMap
 * from level to resource id is filled on first use. Each public method calls initEvents first, so
 * callers need no setup order. Levels without an entry report no event.
 */
package com.garmenia.wansa3_tw.a.progress;

import android.annotation.SuppressLint;

import com.garmenia.wansa3_tw.R;

import java.util.HashMap;

public class LevelUpEvent {
    private static HashMap eventStrings = null;

    /**
     * The lint suppression covers using a HashMap with int keys instead of a SparseArray.
     */
    @SuppressLint({"UseSparseArrays"})
    public static void initEvents() {
        // Rebuilds only when the map is missing or empty, so repeated calls do no work; the keys
        // are autoboxed Integers.
        if (eventStrings == null || eventStrings.size() == 0) {
            eventStrings = new HashMap();
            // The map has 39 entries at irregular levels from 2 to 98; levels such as 3, 7 or 99
            // have none.
            eventStrings.put(2, R.string.level_up_event_2);
            eventStrings.put(4, R.string.level_up_event_4);
            eventStrings.put(5, R.string.level_up_event_5);
            eventStrings.put(6, R.string.level_up_event_6);
            eventStrings.put(8, R.string.level_up_event_8);
            eventStrings.put(10, R.string.level_up_event_10);
            eventStrings.put(11, R.string.level_up_event_11);
            eventStrings.put(12, R.string.level_up_event_12);
            eventStrings.put(15, R.string.level_up_event_15);
            eventStrings.put(16, R.string.level_up_event_16);
            eventStrings.put(18, R.string.level_up_event_18);
            eventStrings.put(20, R.string.level_up_event_20);
            eventStrings.put(22, R.string.level_up_event_22);
            eventStrings.put(23, R.string.level_up_event_23);
            eventStrings.put(25, R.string.level_up_event_25);
            eventStrings.put(29, R.string.level_up_event_29);
            eventStrings.put(30, R.string.level_up_event_30);
            eventStrings.put(33, R.string.level_up_event_33);
            eventStrings.put(35, R.string.level_up_event_35);
            eventStrings.put(38, R.string.level_up_event_38);
            eventStrings.put(40, R.string.level_up_event_40);
            eventStrings.put(42, R.string.level_up_event_42);
            eventStrings.put(45, R.string.level_up_event_45);
            eventStrings.put(50, R.string.level_up_event_50);
            eventStrings.put(55, R.string.level_up_event_55);
            eventStrings.put(59, R.string.level_up_event_59);
            eventStrings.put(60, R.string.level_up_event_60);
            eventStrings.put(62, R.string.level_up_event_62);
            eventStrings.put(67, R.string.level_up_event_67);
            eventStrings.put(71, R.string.level_up_event_71);
            eventStrings.put(75, R.string.level_up_event_75);
            eventStrings.put(78, R.string.level_up_event_78);
            eventStrings.put(80, R.string.level_up_event_80);
            eventStrings.put(85, R.string.level_up_event_85);
            eventStrings.put(90, R.string.level_up_event_90);
            eventStrings.put(93, R.string.level_up_event_93);
            eventStrings.put(95, R.string.level_up_event_95);
            eventStrings.put(97, R.string.level_up_event_97);
            eventStrings.put(98, R.string.level_up_event_98);
        }
    }

    /**
     * Counts events rather than levels, so it returns 39.
     */
    public static int getEventCount() {
        initEvents();
        return eventStrings.size();
    }

    /**
     * Checks membership only; the stored resource id is not read.
     */
    public static boolean hasEvent(int level) {
        initEvents();
        return eventStrings.containsKey(level);
    }

    /**
     * Returns -1 for a level with no event, such as level 3; level 4 gives
     * R.string.level_up_event_4. The lookup boxes the level so it matches the Integer keys.
     */
    public static int getEventStringId(int level) {
        initEvents();
        if (!hasEvent(level)) {
            return -1;
        }
        return ((Integer) eventStrings.get(Integer.valueOf(level))).intValue();
    }
}
