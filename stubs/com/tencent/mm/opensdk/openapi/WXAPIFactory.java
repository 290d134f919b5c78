/*
 * Stand-in for WeChat's open SDK (served only as an AAR; WeChat is a sign-in and billing
 * service): only what EntryActivity calls. The answer is read from the intent's extras under
 * the keys below: an error code makes it a response, without one it is a request.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXAPIFactory {

	public static final String EXTRA_TYPE = "wxapi_type";
	public static final String EXTRA_ERR_CODE = "wxapi_err_code";
	public static final String EXTRA_ERR_STR = "wxapi_err_str";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Bundle extras = intent.getExtras();
				if (extras == null || !extras.containsKey(EXTRA_TYPE))
					return false;
				int type = extras.getInt(EXTRA_TYPE);
				if (extras.containsKey(EXTRA_ERR_CODE))
					handler.onResp(new BaseResp(type, extras.getInt(EXTRA_ERR_CODE), extras.getString(EXTRA_ERR_STR)));
				else
					handler.onReq(new BaseReq(type));
				return true;
			}
		};
	}
}
