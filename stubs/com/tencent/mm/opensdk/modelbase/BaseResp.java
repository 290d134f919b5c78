/*
 * Stand-in for WeChat's open SDK (served only as an AAR; WeChat is a sign-in and billing
 * service): only what EntryActivity calls.
 */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {

	public int errCode;
	public String errStr;
	private final int type;

	public BaseResp(int type, int errCode, String errStr) {
		this.type = type;
		this.errCode = errCode;
		this.errStr = errStr;
	}

	public int getType() {
		return type;
	}
}
