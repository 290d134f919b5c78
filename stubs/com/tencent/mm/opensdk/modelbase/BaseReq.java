/*
 * Stand-in for WeChat's open SDK (served only as an AAR; WeChat is a sign-in and billing
 * service): only what EntryActivity calls.
 */
package com.tencent.mm.opensdk.modelbase;

public class BaseReq {

	private final int type;

	public BaseReq(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
