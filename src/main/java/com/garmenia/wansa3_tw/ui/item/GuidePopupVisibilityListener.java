/*
 * Callback for code that shows or hides a guide popup by flag.
 */
package com.garmenia.wansa3_tw.ui.item;

public interface GuidePopupVisibilityListener {
    void setGuideVisible(boolean b);
}
