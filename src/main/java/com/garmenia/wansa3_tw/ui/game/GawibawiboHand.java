package com.garmenia.wansa3_tw.ui.game;

/**
 * 가위바위보 내민 손의 종류
 * 
 */
public enum GawibawiboHand {
    /**
     * update() scores any hand other than GAWI or BAWI, including NONE, like BO.
     */
    NONE, GAWI, BAWI, BO
}
