/* Stand-in for the ad SDK's version holder. */
package com.igaworks.adpopcorn.cores.common;

public class APUpdateLog {
	public static String SDK_VERSION = "stand-in";
}
