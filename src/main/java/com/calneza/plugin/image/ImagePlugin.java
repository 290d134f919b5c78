/*
 * Opens a full-screen photo viewer from JavaScript. execute handles "preview" and "reopen". It
 * reads position, a photos JSON string and optional default and loading drawable names from the
 * first argument object, turns those names into drawable ids, and passes them to
 * MutiImageShowActivity on the Cordova thread pool. "reopen" differs only in that the activity
 * opens nothing unless its open flag is set. initialize configures the shared ImageLoader
 * singleton, which every load in the viewer relies on. Other actions go to the base class.
 */
package com.calneza.plugin.image;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.calneza.common.utils.ResourceUtils;
import com.calneza.petnewshop.R;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagePlugin extends CordovaPlugin {
	public final static String PREVIEW_ACTION ="preview";
	public final static String REOPEN_ACTION ="reopen";
	
    public final static String PARAM_DEFAULT ="defaultImg";
    public final static String PARAM_LOAD="loadImg";
	public final static String PARAM_PHOTOS="photos";
	public final static String PARAM_POSITION="position";
	
	

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// Stays false only when the action is unknown and the base class rejects it, so Cordova
		// reports the action as invalid.
		boolean ret = false;
		try {
			if (PREVIEW_ACTION.equals(action)) {
				int position=0;
				// The default image is icon_default1. loadImg stays 0 when that argument is absent, and
				// the viewer then reuses the default image for loading.
				int defaultImg = R.drawable.icon_default1,loadImg=0;
				JSONObject arguments = args.getJSONObject(0);
				// getInt throws when position is not numeric. That exception, like any other here,
				// is sent to the callback as an error.
				if(arguments.has(PARAM_POSITION)&&arguments.get(PARAM_POSITION)!=null)
					position = arguments.getInt(PARAM_POSITION);
				// A null photos string travels through to open, which then starts nothing and
				// never answers the callback.
				String photos=null;
				if(arguments.has(PARAM_PHOTOS))
					photos = arguments.getString(PARAM_PHOTOS);
				if(arguments.has(PARAM_DEFAULT)&&arguments.get(PARAM_DEFAULT)!=null)
					defaultImg=ResourceUtils.getDrawableId(cordova.getActivity(), arguments.getString(PARAM_DEFAULT));
				if(arguments.has(PARAM_LOAD)&&arguments.get(PARAM_LOAD)!=null)
					loadImg=ResourceUtils.getDrawableId(cordova.getActivity(), arguments.getString(PARAM_LOAD));
				preview(position, defaultImg, loadImg, photos, callbackContext);
				ret = true;
			} else if(REOPEN_ACTION.equals(action)){
				// Parsing matches the preview branch field for field, so both actions accept the
				// same argument object.
				JSONObject arguments = args.getJSONObject(0);
				int position=0;
				int defaultImg = R.drawable.icon_default1,loadImg=0;
				if(arguments.has(PARAM_POSITION)&&arguments.get(PARAM_POSITION)!=null)
					position = arguments.getInt(PARAM_POSITION);				
				String photos=null;
				if(arguments.has(PARAM_PHOTOS))
					photos = arguments.getString(PARAM_PHOTOS);
				if(arguments.has(PARAM_DEFAULT)&&arguments.get(PARAM_DEFAULT)!=null)
					defaultImg=ResourceUtils.getDrawableId(cordova.getActivity(), arguments.getString(PARAM_DEFAULT));
				if(arguments.has(PARAM_LOAD)&&arguments.get(PARAM_LOAD)!=null)
					loadImg=ResourceUtils.getDrawableId(cordova.getActivity(), arguments.getString(PARAM_LOAD));
				reOpen(position, defaultImg, loadImg, photos, callbackContext);
				ret = true;
			}else
				ret = super.execute(action, args, callbackContext);

		} catch (Exception ex) {
			// Any exception, including a missing args[0], is sent to the callback as an error.
			callbackContext.error(ex.getMessage());
			// Returning true after reporting an error tells Cordova the action was recognised, so
			// it does not also report an invalid action.
			ret = true;
		}
		return ret;
	}

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		defualtImageLoaderConfigurationInit(cordova.getActivity());
	}

	/**
	 * 重新打开
	 */
	public void reOpen(final int position,final int defaultImg,final int loadImg,final String photos,final CallbackContext callbackContext) {
		// The work is posted to the plugin thread pool, so execute returns before the activity is
		// started.
		cordova.getThreadPool().execute(
		new Runnable() {
			public void run() {
				MutiImageShowActivity.reopen(cordova.getActivity(),defaultImg, loadImg, position, photos, callbackContext);
			}
		});
	}
	
	/**
	 * 打开
	 */
	public void preview(final int position,final int defaultImg,final int loadImg,final String photos,final CallbackContext callbackContext) {
		cordova.getThreadPool().execute(
		new Runnable() {
			public void run() {
				MutiImageShowActivity.open(cordova.getActivity(),defaultImg, loadImg, position, photos, callbackContext);
			}
		});
	}

	/**
	 * Static and dependent only on the context, so it can configure the loader outside the plugin
	 * as well. Thread priority is NORM_PRIORITY - 2 = 3. The memory cache is 2 * 1024 * 1024 =
	 * 2,097,152 bytes and the disc size is 50 * 1024 * 1024 = 52,428,800 bytes. Queued tasks run
	 * first-in, first-out.
	 */
	public static void defualtImageLoaderConfigurationInit(Context context) {

		// Disc cache files go in an "imageloader/Cache" directory that StorageUtils resolves for
		// this app.
		File cacheDirectory = StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache");// 指定目录
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024) // 50 Mb
				.discCacheFileCount(100).memoryCache(new WeakMemoryCache()).discCache(new UnlimitedDiscCache(cacheDirectory))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)
				.tasksProcessingOrder(QueueProcessingType.FIFO).build();

		// Must happen before the viewer calls displayImage or loadImage on the singleton.
		ImageLoader.getInstance().init(config);
	}

}
