/*
 * Receives the clicked popup button slot together with a text string.
 */
package com.garmenia.wansa3_tw.ui.common;

public interface PopupButtonCallback
{
    void onButtonClick(final PopupButtonSlot slot, final String text);
}
