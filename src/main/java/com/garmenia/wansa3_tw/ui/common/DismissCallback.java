/*
 * Callback interface with a single no-argument onConfirm method.
 */
package com.garmenia.wansa3_tw.ui.common;

public interface DismissCallback
{
    void onConfirm();
}
