/*
 * Builds the left slide menu as a ListView: a header shows the stored user name and avatar, and
 * each entry of the static itemResults table becomes one row. Tapping a row or the header closes
 * the menu and sends a JSON string such as {"type":"side_home"} through the static callbackContext
 * with keepCallback set, so one JavaScript callback receives every later tap. The header is
 * refreshed from preferences in onResume and whenever the ACTION_INIT broadcast arrives. That
 * receiver is registered in onAfterCreate and unregistered in onDestroy. No tap is reported until
 * SlideMenuPlugin's init action has stored callbackContext.
 */
package com.calneza.plugin.slidemenuplugin;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.calneza.common.result.BaseResult;
import com.calneza.common.target.ContentView;
import com.calneza.common.utils.ResourceUtils;
import com.calneza.plugin.image.AnimateFirstDisplayListener;
import com.calneza.petnewshop.R;

import java.util.Arrays;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment inflates layout_left_menu, and initComponent looks up menu_list and the header
 * views inside it.
 */
@ContentView(R.layout.layout_left_menu)
public class MenuFragmentLeft extends BaseFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * These are bound in initComponent, and the broadcast receiver and onResume read the header
	 * views later.
	 */
	ListView list;
	TextView tv_name;
	ImageView menu_icon;
	/**
	 * Built by initImage and used by the two-argument loadImage, so initImage must run before that
	 * overload is called.
	 */
	DisplayImageOptions options;
	int drawable_default;
	BroadcastReceiver broadcastReceiver;
	/**
	 * Broadcast by SlideMenuPlugin after it saves new user data, which tells this fragment to
	 * redraw its header.
	 */
	public static final String ACTION_INIT = "com.calneza.petnewshop.init";
	/**
	 * Static so SlideMenuPlugin can set it without holding a fragment reference, and a later init
	 * call replaces it.
	 */
	public static CallbackContext callbackContext;
	/**
	 * Each row's order and label come from this table. Its index is the adapter position, so the
	 * list position is one higher because of the header.
	 */
	static ItemResult[] itemResults = {
			new ItemResult(R.drawable.side_home_selector,"首页",FuntionEnum.SIDE_HOME),
			new ItemResult(R.drawable.side_member_selector,"会员管理",FuntionEnum.SIDE_MEMBER),
			new ItemResult(R.drawable.side_shop_selector,"收银台",FuntionEnum.SIDE_SHOP),
			new ItemResult(R.drawable.side_product_selector,"商品管理",FuntionEnum.SIDE_PRODUCT),
			new ItemResult(R.drawable.side_bespoke_selector,"预约管理",FuntionEnum.SIDE_BESPOKE),
			new ItemResult(R.drawable.side_promotion_selector,"促销券",FuntionEnum.SIDE_PROMOTION),
			new ItemResult(R.drawable.side_set_selector,"系统设置",FuntionEnum.SIDE_SET)
	};
	@Override
	public int onBeforeCreate() {
		return 0;
	}

	@Override
	public boolean onAfterCreate() {
		// Runs before the receiver is created, so options is already set when onReceive calls
		// loadImage.
		initImage(
				ResourceUtils.getDrawableId(getActivity(), "icon_default1"));
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Reads the values back from preferences, which SlideMenuPlugin writes before it
				// sends the broadcast.
				if (intent != null && ACTION_INIT.equals(intent.getAction())) {
					loadImage(menu_icon,PreferenceUtils.getPrefString(getActivity(), SlideMenuPlugin.KEY_USER_IMAGE, ""));
					if (tv_name != null) {
						tv_name.setText(PreferenceUtils.getPrefString(getActivity(), SlideMenuPlugin.KEY_USER_NAME, ""));
					}
				}
			}
		};
		getActivity().registerReceiver(broadcastReceiver,new IntentFilter(ACTION_INIT));
		return false;
	}

	@Override
	public void setComponent(Bundle arg0) {
		
	}

	@Override
	public boolean initComponent() {
		list = (ListView) findViewById(
				ResourceUtils.getViewId(getActivity(), "menu_list"));
		list.setOnItemClickListener(this);
		list.setHeaderDividersEnabled(false);
		// The header gets its own click listener, so header taps are reported as "side_head" and
		// not through onItemClick.
		final View v = getActivity().getLayoutInflater().inflate(
				ResourceUtils.getLayoutId(getActivity(), "menu_header_view"),
				null);
		tv_name = (TextView) v.findViewById(ResourceUtils.getViewId(getActivity(), "tv_name"));
		menu_icon = (ImageView) v.findViewById(ResourceUtils.getViewId(getActivity(), "menu_icon"));
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps before the plugin's init action are ignored, and the menu also stays open.
				if (callbackContext != null) {
					PluginResult mPlugin = new PluginResult(PluginResult.Status.OK, returnStr("side_head"));
					CordovaActivity.closeLeftMenu(getActivity());
					if (mPlugin != null) {
						mPlugin.setKeepCallback(true);
						callbackContext.sendPluginResult(mPlugin);
					}
				}
			}
		});
		// The header is added before setAdapter, so it sits at list position 0 above the table
		// rows.
		list.addHeaderView(v);
		list.setAdapter(new MemuAdapter(getActivity()));

		return false;
	}

	@Override
	public void onResume() {
		// Refreshes the header on every resume, so a user change made while paused shows up
		// without a broadcast.
		loadImage(menu_icon,PreferenceUtils.getPrefString(getActivity(), SlideMenuPlugin.KEY_USER_IMAGE, ""));
		if (tv_name != null) {
			tv_name.setText(PreferenceUtils.getPrefString(getActivity(), SlideMenuPlugin.KEY_USER_NAME, ""));
		}
		super.onResume();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i("wert", "点击");
		// getItemAtPosition goes through the ListView, which counts the header, so position 1
		// returns itemResults[0] (home).
		ItemResult item = (ItemResult) parent.getItemAtPosition(position);
		menuItemClick(item.funtion);
		Log.i("wert", "点击w完成");
	}

	/**
	 * Wraps type in a one-key JSON object, so "side_set" gives {"type":"side_set"}. If put throws,
	 * the exception message is returned in place of JSON.
	 */
	protected String returnStr(String type) {
		JSONObject json = new JSONObject();
		try {
			json.put("type", type);
		} catch (JSONException e) {
			return e.getMessage();
		}
		return json.toString();
	}

	private void menuItemClick(FuntionEnum funtion) {
		Log.i("wert", "点击"+(callbackContext == null));
		if (callbackContext != null) {
			PluginResult mPlugin = null; 
			// Each case maps the enum constant to its lowercase type string, so SIDE_PROMOTION is
			// sent as {"type":"side_promotion"}.
			switch (funtion) {
			case SIDE_HOME:
				mPlugin = new PluginResult(PluginResult.Status.OK, returnStr("side_home"));
				break;
			case SIDE_MEMBER:
				mPlugin = new PluginResult(PluginResult.Status.OK, returnStr("side_member"));
				break;
			case SIDE_SHOP:
				mPlugin = new PluginResult(PluginResult.Status.OK, returnStr("side_shop"));
				break;
			case SIDE_PRODUCT:
				mPlugin = new PluginResult(PluginResult.Status.OK, returnStr("side_product"));
				break;
			case SIDE_BESPOKE:
				mPlugin = new PluginResult(PluginResult.Status.OK, returnStr("side_bespoke"));
				break;
			case SIDE_STAFF:
				mPlugin = new PluginResult(PluginResult.Status.OK, returnStr("side_staff"));
				break;
			case SIDE_PROMOTION:
				mPlugin = new PluginResult(PluginResult.Status.OK, returnStr("side_promotion"));
				break;
			case SIDE_SET:
				mPlugin = new PluginResult(PluginResult.Status.OK, returnStr("side_set"));
				break;
			default:
				break;
			}
			// The menu closes before the result is sent, and it also closes when no case matched.
			CordovaActivity.closeLeftMenu(getActivity());
			if (mPlugin != null) {
				// Keeping the callback open lets the same JavaScript callback fire again on the
				// next tap.
				mPlugin.setKeepCallback(true);
				callbackContext.sendPluginResult(mPlugin);
			}
		}
	}

	class MemuAdapter extends BaseAdapter<ItemResult> {

		public MemuAdapter(Context context) {
			super(context);
			// The adapter's items are a list view of the static table, so rows follow itemResults
			// order.
			setItem(Arrays
					.asList(MenuFragmentLeft.itemResults));
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so callers must use the position or the item to tell rows
			// apart.
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only
			// once per inflated row.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.layout_menu_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.bindView(position, getItem(position));
			return convertView;
		}

		class ViewHolder extends BaseViewHolder {
			ImageView icon;
			TextView text;

			protected ViewHolder(View convertView) {
				super(convertView);
				icon = (ImageView) convertView.findViewById(R.id.menu_icon);
				text = (TextView) convertView.findViewById(R.id.menu_title);
			}

			@Override
			protected void bindView(int position, ItemResult record) {
				icon.setImageResource(record.res_icon);
				text.setText(record.text);
			}
		}
	}

	protected void initImage(int drawable_default) {
		// The same default drawable is shown while loading, for an empty URI and on failure.
		// Images are cached in memory and on disc and scaled with EXACTLY_STRETCHED.
		options = new DisplayImageOptions.Builder()
				.showStubImage(drawable_default)
				.showImageForEmptyUri(drawable_default)
				.showImageOnFail(drawable_default).cacheInMemory(true)
				.cacheOnDisc(true).resetViewBeforeLoading(false)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

		this.drawable_default = drawable_default;
	}

	protected void loadImage(ImageView view, String uri) {
		ImageLoader.getInstance().displayImage(uri, view, options);
	}

	protected void loadImage(ImageView view, String uri,
			DisplayImageOptions imageOptions) {
		ImageLoader.getInstance().displayImage(uri, view, imageOptions);
	}

	/**
	 * This overload does not display the image directly. It loads the bitmap at imageSize and
	 * passes it to AnimateFirstDisplayListener along with the view and the default drawable.
	 */
	public void loadImage(ImageView view, String uri, ImageSize imageSize) {
		ImageLoader
				.getInstance()
				.loadImage(uri, imageSize, options,
						new AnimateFirstDisplayListener(view, drawable_default));
	}

	@Override
	public void onLowMemory() {
		// The cache is cleared only if ImageLoader has been initialised.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
		super.onLowMemory();
	}
	
	@Override
	public void onDestroy() {
		// Stops the shared ImageLoader's pending work, then unregisters the receiver so the
		// activity no longer calls into this fragment.
		ImageLoader.getInstance().stop();
		if (broadcastReceiver != null) {
			getActivity().unregisterReceiver(broadcastReceiver);
		}
		super.onDestroy();
	}

	@Override
	public String getTarget() {
		return null;
	}

	/**
	 * One menu row: the drawable resource for its icon, the label text, and the enum constant that
	 * menuItemClick turns into a type string.
	 */
	static class ItemResult extends BaseResult {

		private static final long serialVersionUID = 722871665638735052L;
		int res_icon;

		String text;
		
		FuntionEnum funtion;
		
		public ItemResult(int res_icon,String text,FuntionEnum positon_funtion){
			this.res_icon = res_icon;
			this.text = text;
			this.funtion = positon_funtion;
		}
		
	}
	
	enum FuntionEnum{
		SIDE_HOME,SIDE_MEMBER,SIDE_SHOP,SIDE_PRODUCT,SIDE_BESPOKE,SIDE_STAFF,SIDE_PROMOTION,SIDE_SET;
	}
}
