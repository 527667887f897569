/* Stand-in for the ad SDK's popicon request result. */
package com.igaworks.adpopcorn.cores.popicon;

import com.igaworks.adpopcorn.interfaces.IRequestGetPopiconResult;

public class APGetPopiconResult implements IRequestGetPopiconResult {
	private final boolean success;
	private final String message;
	private final int code;

	public APGetPopiconResult(boolean success, String message, int code) {
		this.success = success;
		this.message = message;
		this.code = code;
	}

	public boolean isSuccess() { return success; }

	public String getMessage() { return message; }

	public int getCode() { return code; }
}
