/*
 * Exposes the activity to JavaScript as two Cordova actions, open and close, each expecting an
 * object with a url field as its first argument. execute checks for that field, then posts the
 * activity call to the UI thread; other actions go to the base plugin.
 */
package com.calneza.plugin.webviewsingleplugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebviewSinglePlugin extends CordovaPlugin {
    public static final String OPEN_ACTION = "open";
    public static final String CLOSE_ACTION = "close";
    public static final String PARAM_URL = "url";

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
    }

    @Override
    public boolean execute(String action, final JSONArray args, CallbackContext callbackContext) throws JSONException {
        try {
            if (OPEN_ACTION.equals(action)) {
                // Throws if the first argument is missing or not an object; the outer catch
                // reports that through the callback.
                final JSONObject arguments = args.getJSONObject(0);
                // Without a url nothing happens, yet execute still returns true.
                if (arguments.has(PARAM_URL)) {
                    // The runnable runs after execute returns, so a JSONException inside it can
                    // only be printed, not reported.
                    cordova.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                WebViewSingleActivity.open(cordova.getActivity(), arguments.getString(PARAM_URL));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else if (CLOSE_ACTION.equals(action)) {
                final JSONObject arguments = args.getJSONObject(0);
                if (arguments.has(PARAM_URL)) {
                    cordova.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                WebViewSingleActivity.close(cordova.getActivity(), arguments.getString(PARAM_URL));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                return super.execute(action, args, callbackContext);
            }
        } catch (Exception e) {
            callbackContext.error(e.getMessage());
        }

        // True tells Cordova the action was handled, even after an error was sent above.
        return true;
    }
}
