/*
 * States of one round; applyState maps each to a video seek position.
 */
package com.garmenia.wansa3_tw.ui.game;

/**
 * 가위바위보 게임 상태
 * 
 */
public enum GawibawiboState {
    STATE_WAIT, STATE_BAWI, STATE_GAWI, STATE_BO, STATE_WIN, STATE_SAME, STATE_LOSE
}
