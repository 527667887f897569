/* Stand-in for the ad SDK's popicon request result interface. */
package com.igaworks.adpopcorn.interfaces;

public interface IRequestGetPopiconResult {
	boolean isSuccess();

	String getMessage();

	int getCode();
}
