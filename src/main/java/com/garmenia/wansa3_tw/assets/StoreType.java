package com.garmenia.wansa3_tw.assets;

/**
 * The store the build is made for.
 */
public enum StoreType {
    GOOGLE_PLAY, T_STORE, OLLEH, UPLUS
}
