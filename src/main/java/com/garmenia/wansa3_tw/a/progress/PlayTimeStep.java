/*
 * Holds one activity step: a duration in milliseconds, a limit and a reward count.
 */
package com.garmenia.wansa3_tw.a.progress;

public class PlayTimeStep {
    public int rewardCount = 0;
    public int limit = 0;
    public long durationMillis = 0;

    public PlayTimeStep(long durationMillis, int limit, int rewardCount) {
        this.rewardCount = rewardCount;
        this.limit = limit;
        this.durationMillis = durationMillis;
    }
}
