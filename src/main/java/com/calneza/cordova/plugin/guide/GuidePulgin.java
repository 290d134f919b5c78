/*
 * Sets up the app-wide ImageLoader singleton when the plugin is initialised. For the "show"
 * action, it splits a '|' separated image string into URLs and asks GuideActivity to display them
 * on the UI thread. Other actions fall to CordovaPlugin's default handling, and exceptions go back
 * to the JavaScript caller as errors.
 */
package com.calneza.cordova.plugin.guide;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuidePulgin extends CordovaPlugin {

	public final static String SHOW_ACTION = "show";
	
	public final static String PARAM_IMAGES = "images";
	
	
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		defualtImageLoaderConfigurationInit(cordova.getActivity());
	}

	public static void defualtImageLoaderConfigurationInit(Context context){
		// Cached image files go in an "imageloader/Cache" directory obtained from StorageUtils,
		// which backs the unlimited disc cache below.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache");

		// In numbers: 2 * 1024 * 1024 gives a 2 MB memory cache, and 50 * 1024 * 1024 gives 50 MB
		// with 100 files on disc. The downloader has a 5000 ms connect timeout and a 30000 ms read
		// timeout.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPoolSize(5)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.memoryCacheSize(2 * 1024 * 1024)
		.discCacheSize(50 * 1024 * 1024)
		.discCacheFileCount(100)
		.memoryCache(new WeakMemoryCache())
		.discCache(new UnlimitedDiscCache(cacheDir))
		.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
		.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
		.tasksProcessingOrder(QueueProcessingType.FIFO)
		.build();

		//Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		boolean relt = false;
		// Any exception, such as args having no object at index 0, is sent to the callback as an error.
		try {
			if (SHOW_ACTION.equals(action)) {
				JSONObject paramsObj = args.getJSONObject(0);
				// image urls arrive as one string separated by '|'
				final String imgs[] = paramsObj.has(PARAM_IMAGES) ? paramsObj.getString(PARAM_IMAGES).split("\\|") : null;
				
				// Starting the activity is posted to the UI thread, and execute returns true at
				// once; on success the callback is never called.
				cordova.getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						showGuides(imgs);
					}
				});
				
				relt = true;
			} else {
				// The base execute returns false for unknown actions, which Cordova reports as an
				// invalid action.
				relt = super.execute(action, args, callbackContext);
			}
		} catch (Exception e) {
			callbackContext.error(e.getMessage());
			// Returning true marks the action as handled, so the caller receives only the error
			// callback.
			relt = true;
		}
		
		return relt;
	}
	
	protected void showGuides(String... imgUrls) {
		GuideActivity.show(this.cordova.getActivity(), imgUrls);
	}
}
