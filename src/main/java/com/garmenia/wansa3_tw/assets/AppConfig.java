package com.garmenia.wansa3_tw.assets;

/**
 * Build settings. The server bases are settings: their defaults are the hosts the code names, and a
 * run may point them elsewhere (for example at a stand-in server on this machine).
 */
public class AppConfig {
    private static AppConfig instance = new AppConfig();

    /** Base of the game's HTTP calls (user info, points, purchase log, presents, notices, version). */
    public static String serverUrl = "http://www.server.example";
    /** Base of the chat server info. */
    public static String gameServerUrl = "http://www.gameserver.example";
    /** Base URL of the downloaded files; ends with "/". */
    public static String videoDirUrl = serverUrl + "/app/wansa3_tw/video/";

    public static boolean googlePlayFlag = true;
    public static StoreType store = StoreType.GOOGLE_PLAY;
    /** Use external storage for the downloaded files. */
    public static boolean verboseMode = true;

    private boolean loggingEnabled = false;

    public static AppConfig getInstance() {
        return instance;
    }

    public static void init() {
        if (instance == null) {
            instance = new AppConfig();
        }
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public static String getMarketName() {
        return MarketConfig.getMarketName();
    }

    public static String getAppPackageName() {
        return "com.garmenia.wansa3_tw";
    }

    public static String getVersionUrl() {
        return serverUrl + "/app/wansa3_tw/version/version.xml";
    }

    public static String getNoticeUrl() {
        return serverUrl + "/app/wansa3_tw/notice/notice_list.jsp?market=" + getMarketName();
    }

    public static String getPromoUrl() {
        return serverUrl + "/app/wansa3_tw/promo.html";
    }

    public static String getShareUrl() {
        return serverUrl + "/app/wansa3_tw/share.html";
    }

    public static String getAgreementUrl() {
        return serverUrl + "/app/wansa3_tw/agreement.html";
    }
}
