/*
 * Stand-in for WeChat's open SDK (served only as an AAR; WeChat is a sign-in and billing
 * service): only what EntryActivity calls.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
