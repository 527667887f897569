/*
 * Sets up the process at startup: onCreate stores the application context in a static field, then
 * initializes AppConfig, AppPreferences, AndroidLib and the SDKs in that order. getAppContext
 * throws until that field is set, so every step that calls it, here and in the dialog and toast
 * tasks, must run after onCreate has begun. The ACRA annotation sends crash reports as JSON over
 * HTTP PUT, holding the listed fields.
 */
package com.garmenia.wansa3_tw.base;

import android.app.Application;
import android.content.Context;

import com.google.a.a.a.n;
import com.garmenia.android.lib.AndroidLib;
import com.garmenia.android.logging.Log2;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.AppConfig;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.texture.Analytics;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender.Method;
import org.acra.sender.HttpSender.Type;

@ReportsCrashes(httpMethod = Method.PUT,
        reportType = Type.JSON,
        customReportContent = { ReportField.REPORT_ID, ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME,
                ReportField.ANDROID_VERSION, ReportField.STACK_TRACE, ReportField.TOTAL_MEM_SIZE,
                ReportField.AVAILABLE_MEM_SIZE, ReportField.PHONE_MODEL, ReportField.BRAND,
                ReportField.DEVICE_FEATURES, ReportField.DISPLAY, ReportField.DEVICE_FEATURES,
                ReportField.CRASH_CONFIGURATION, ReportField.CUSTOM_DATA, ReportField.LOGCAT,
                ReportField.PACKAGE_NAME, ReportField.USER_COMMENT },
        formKey = "",
        formUri = "https://reports.example/acra-app/_design/acra-storage/_update/report",
        formUriBasicAuthLogin = "YOUR_REPORT_LOGIN",
        formUriBasicAuthPassword = "YOUR_REPORT_PASSWORD")
public class BaseApplication extends Application {

    /**
     * The app context.
     */
    protected static Context appContext = null;

    /**
     * Gets the app context.
     * 
     * @throws NullPointerException if the application context is null
     * @return the application context
     */
    public static Context getAppContext() {
        // Throws instead of returning null, so a call made before onCreate fails at once rather
        // than later.
        if (appContext == null)
            throw new NullPointerException("Application is not yet initialized");

        return appContext;
    }

    /**
     * Initializes the various SDKs.
     */
    private void initSdks() {
        n.a().a(getAppContext());
        n.b().b(getAppContext().getString(R.string.version_name));
        n.b().a(getAppContext().getString(R.string.app_name));
        Analytics.logMarketEvent("BaseApplication");
        // Installs ACRA from the annotation above; because it is the last step, failures in the
        // earlier setup steps happen before it is in place.
        ACRA.init(this);
    }

    public int initAndroidLibrary(Context context) {
        /* Initialize AndroidLib */
        AndroidLib androidLib = AndroidLib.getInstance();

        // Initializes AndroidLib only when it has no context yet, so repeated calls leave it
        // unchanged; the return value is always 0.
        if (androidLib.getContext() == null) {

            androidLib.init(context);
        }

        return 0;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();

        Log2.debug("BaseApplication", "onCreate");
        // Set before any init step because initSdks reads it through getAppContext.
        appContext = getApplicationContext();

        AppConfig.init();
        AppPreferences.getInstance().init(this);
        initAndroidLibrary(this);
        initSdks();
    }
}
