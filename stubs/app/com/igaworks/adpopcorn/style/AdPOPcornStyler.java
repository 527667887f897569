/* Stand-in for the ad SDK's style settings: resource ids and colours an app may set; 0 keeps the SDK's own look. */
package com.igaworks.adpopcorn.style;

public class AdPOPcornStyler {
	public static class eventView {
		public static final int ENABLE_LOGO_IMAGE = 1;
		public static int BackgroundImage, ListButtonImage, LogoImage, CloseButtonImage;
		public static int EnableLogoImage = ENABLE_LOGO_IMAGE;
	}

	public static class offerwall {
		public static int BackgroundColor = 0xffe9edf0, TitleColor = 0xff000000;
		public static String Title = "이벤트";
	}
}
