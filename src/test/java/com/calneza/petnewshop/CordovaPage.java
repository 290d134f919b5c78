package com.calneza.petnewshop;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * MainActivity started under Robolectric, and the page's side of its plug-ins: calls go to the
 * plug-in that Cordova registered from config.xml, with a callback that keeps what it is sent.
 */
public class CordovaPage {
	public final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	public final MainActivity activity = controller.get();

	public CordovaWebView webView() {
		return findWebView(activity.getWindow().getDecorView());
	}

	private static CordovaWebView findWebView(View view) {
		if (view instanceof CordovaWebViewEngine.EngineView)
			return ((CordovaWebViewEngine.EngineView) view).getCordovaWebView();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				CordovaWebView found = findWebView(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	public CordovaPlugin plugin(String service) {
		return webView().getPluginManager().getPlugin(service);
	}

	/** Calls the plug-in as cordova.exec does; the answer's handled flag is execute's return. */
	public Callback exec(String service, String action, String args) throws JSONException {
		Callback callback = new Callback(webView());
		callback.handled = plugin(service).execute(action, args, callback);
		idle();
		return callback;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the view shows the picture that ImageLoader decoded from uri, waiting for its threads. */
	public static boolean showsPicture(ImageView view, String uri) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			idle();
			Drawable shown = view.getDrawable();
			if (shown instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(uri,
					ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) shown).getBitmap()))
				return true;
			Thread.sleep(50);
		}
		return false;
	}

	/** The next activity started from the page, waiting for plug-ins that start it off the UI thread. */
	public Intent nextStarted() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			idle();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null)
				return intent;
			Thread.sleep(50);
		}
		return null;
	}

	/** Waits for the work that plug-ins handed to Cordova's thread pool. */
	public void finishThreadPool() throws InterruptedException {
		plugin("ImagePlugin").cordova.getThreadPool().shutdown();
		plugin("ImagePlugin").cordova.getThreadPool().awaitTermination(5, TimeUnit.SECONDS);
		idle();
	}

	public static class Callback extends CallbackContext {
		public boolean handled;
		public final List<PluginResult> results = new ArrayList<PluginResult>();

		Callback(CordovaWebView webView) {
			super("page", webView);
		}

		@Override
		public void sendPluginResult(PluginResult pluginResult) {
			results.add(pluginResult);
		}
	}
}
