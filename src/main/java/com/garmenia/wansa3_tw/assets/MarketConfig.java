package com.garmenia.wansa3_tw.assets;

/**
 * The market name that the ad SDK and the server logs take (APConstant.MARKET's values).
 */
public class MarketConfig {
    public static String getMarketName() {
        switch (AppConfig.store) {
        case T_STORE:
            return "tstore";
        case OLLEH:
            return "olleh";
        case UPLUS:
            return "uplus";
        default:
            return "google";
        }
    }
}
