/*
 * Receives notice that the entered birth year passed the age check.
 */
package com.garmenia.wansa3_tw.ui.etc;

public interface AdultCheckCallback {
    public void onAdultCheckPassed();
}
