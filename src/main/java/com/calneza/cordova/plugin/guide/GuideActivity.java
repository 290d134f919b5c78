/*
 * Shows a one-time, full-screen image guide. The show method checks a private preference flag. It
 * starts the activity only when that flag is unset and at least one URL is given, passing the URLs
 * as the "imgs" extra. onCreate builds a ViewPager whose adapter creates one ImageView per URL,
 * each loaded through the shared ImageLoader singleton. onCreate then sets the flag, so later show
 * calls do nothing. Tapping the last page finishes the activity.
 */
package com.calneza.cordova.plugin.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calneza.petnewshop.R;

public class GuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window flags and the no-title feature must be requested before setContentView,
		// because requesting a window feature after content is set throws.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ViewPager viewpager = (ViewPager) findViewById(R.id.guide_pager);
		viewpager.setAdapter(new GuideAdapter(getIntent().getStringArrayExtra("imgs")));
		viewpager.setCurrentItem(0);
		
		// The flag is written as soon as the guide opens, not when it closes, so leaving with back
		// still counts as shown. It uses the same preference file, named after the package, that
		// show reads.
		SharedPreferences.Editor sp = getSharedPreferences(getApplicationContext().getPackageName(),Context.MODE_PRIVATE).edit();
		sp.putBoolean("showed", true);
        sp.commit();
	}
	
	public static void show(Context context, String... imgUrls) {
		SharedPreferences sp = context.getSharedPreferences(context.getApplicationContext().getPackageName(),Context.MODE_PRIVATE);
		boolean showed = sp.getBoolean("showed", false);
		// For example, show(ctx) with no URLs or with a null array does nothing and leaves the
		// flag unset.
		if (!showed && imgUrls != null && imgUrls.length > 0) {
			context.startActivity(new Intent(context, GuideActivity.class)
			.putExtra("imgs", imgUrls).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
	}
	
	class GuideAdapter extends PagerAdapter {
		String[] images;
		DisplayImageOptions options;
		public GuideAdapter(String[] images) {
			this.images = images;
			options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		}
		
		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the ImageView returned by instantiateItem, which is what lets
			// isViewFromObject use a plain identity check.
			container.removeView((ImageView) object);
		}

		@Override
		public ImageView instantiateItem(ViewGroup container, int position) {
			ImageView view = new ImageView(GuideActivity.this);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			final String img = images[position];
			// tapping the last page closes the guide
			if (position == getCount() - 1) {
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
			// ImageLoader must already be initialised, which GuidePulgin.initialize does; images
			// are cached in memory and on disc as set in the constructor.
			ImageLoader.getInstance().displayImage(img, view, options);
			container.addView(view);
			return view;
		}
		
	}
}
