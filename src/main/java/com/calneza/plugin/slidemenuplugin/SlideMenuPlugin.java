/*
 * Handles three Cordova actions from JavaScript. "init" saves user_name and user_image from the
 * first argument object into preferences, and it hands its callback to MenuFragmentLeft, which
 * keeps it open for menu taps. It then broadcasts ACTION_INIT so the fragment redraws its header.
 * "open" and "close" show or hide the left menu, and any other action returns false.
 */
package com.calneza.plugin.slidemenuplugin;

import android.content.Intent;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlideMenuPlugin extends CordovaPlugin {
	
	private static final String ACTION_STARTINIT = "init";
	private static final String ACTION_OPEN = "open";
	private static final String ACTION_CLOSE = "close";
	public static final String KEY_USER_NAME = "user_name";
	public static final String KEY_USER_IMAGE = "user_image";
	CallbackContext callbackContext;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
	}

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean handled = false;
		if (ACTION_STARTINIT.equals(action)) {
			Log.i("wert", "init");
			// getJSONObject throws JSONException if the first argument is missing or not an
			// object. optString returns an empty string for a missing key, and that value is
			// stored.
			JSONObject options = args.getJSONObject(0);
			String user_name = options.optString(KEY_USER_NAME);
			String user_image = options.optString(KEY_USER_IMAGE);
			PreferenceUtils.setPrefString(cordova.getActivity(),KEY_USER_NAME, user_name);
			PreferenceUtils.setPrefString(cordova.getActivity(),KEY_USER_IMAGE, user_image);
			// The callback is never finished here: menu taps later report results through it with
			// keepCallback.
			MenuFragmentLeft.callbackContext = callbackContext;
			this.callbackContext = callbackContext;
			// The broadcast is sent only after both preferences are written, so the receiver reads
			// the new values.
			cordova.getActivity().sendBroadcast(new Intent(MenuFragmentLeft.ACTION_INIT));
			handled = true;
		} 
		else if (ACTION_OPEN.equals(action)) {
			CordovaActivity.OpenLeftMenu(cordova.getActivity());
			handled = true;
		}
		else if (ACTION_CLOSE.equals(action)) {
			CordovaActivity.closeLeftMenu(cordova.getActivity());
			handled = true;
		}
		return handled;
	}

}
