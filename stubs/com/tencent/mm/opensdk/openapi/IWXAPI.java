/*
 * Stand-in for WeChat's open SDK (served only as an AAR; WeChat is a sign-in and billing
 * service): only what EntryActivity calls.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	/** Hands the request or answer that the intent carries to the handler; false if it carries none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
