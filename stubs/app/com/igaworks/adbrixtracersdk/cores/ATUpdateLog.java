/* Stand-in for the tracker SDK's version holder. */
package com.igaworks.adbrixtracersdk.cores;

public class ATUpdateLog {
	public static String VERSION = "stand-in";
}
