/* Stand-in for the ad SDK's older offer wall class: only a parameter type of APWebViewDialog names it. */
package com.igaworks.adpopcorn.activity;

public class ApOfferwallActivity extends android.app.Activity {
}
