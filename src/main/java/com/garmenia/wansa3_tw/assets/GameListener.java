/*
 * Callbacks from GameData when the stored level rises or a decay call runs.
 */
package com.garmenia.wansa3_tw.assets;

public interface GameListener {
    void onLevelUp(int level);

    void onStatsDecayed();
}
