/*
 * Whether a popup has one button or a left and right pair.
 */
package com.garmenia.wansa3_tw.ui.common;

public enum PopupButtonCount
{
    ONE_BUTTON,
    TWO_BUTTON
}
