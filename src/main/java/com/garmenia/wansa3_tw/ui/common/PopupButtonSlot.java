/*
 * Identifies which popup button position a click came from.
 */
package com.garmenia.wansa3_tw.ui.common;

public enum PopupButtonSlot
{
    CENTER_BUTTON,
    LEFT_BUTTON,
    RIGHT_BUTTON
}
