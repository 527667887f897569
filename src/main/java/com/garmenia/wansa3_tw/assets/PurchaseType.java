package com.garmenia.wansa3_tw.assets;

/**
 * The checkout a cash purchase goes through.
 */
public enum PurchaseType {
    GOOGLE_CHECKOUT
}
