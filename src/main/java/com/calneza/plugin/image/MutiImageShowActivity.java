/*
 * Swipeable full-screen photo viewer started through the plugin. open parses the photos JSON (a
 * "photo" array plus title, num and tid), packs it into Intent extras and starts the activity.
 * onCreate rebuilds the list, creates one MatrixImageView page per photo and loads a page's image
 * only when that page is shown. A static CallbackContext set by open lets the comment controls
 * send results to JavaScript, keeping the callback alive, before the viewer closes. A
 * shared-preferences "isopen" flag, set in onCreate, decides whether reopen does anything.
 */
package com.calneza.plugin.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.calneza.common.utils.ResourceUtils;
import com.calneza.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MutiImageShowActivity extends Activity{
	public static final String KEY_ISOPEN = "isopen";
    /**
     * Built by initImage and used by the two-argument and size-based loadImage calls.
     */
    DisplayImageOptions options;
	static final String PARAM_FILE = "param_filePath";	
	static final String PARAM_IMG_DEFAULT = "param_default-image";
	static final String PARAM_IMG_LOAD = "param_load-image";
	ViewPager viewpager;
	int drawable_default;
	/**
	 * Each entry is a serialised JSON object; this code reads its "url" and "content" keys.
	 */
	ArrayList<String> photos;
	public String title;
	private TextView tv_pinglun,tv_num;
	private int position;
	long tid = 0l;
	int num = 0;
	MatrixImageView image;
	/**
	 * Filled in photo order by initView, so an index here equals a pager position.
	 */
	List<MatrixImageView> listMatrixImageViews =new ArrayList<MatrixImageView>();
	private ScrollView scrollView;
	private TextView tv_content;
	private LinearLayout linear_pinglun;
	private RelativeLayout relative_pinglun;
	private FrameLayout frame_layout;
	/**
	 * Static, so each open call replaces the callback for whichever viewer instance is running.
	 */
	public static CallbackContext callbackContext;
	
	/**
	 * Stored in the "base64" preferences file under KEY_ISOPEN. In this class only onCreate writes
	 * it, always with true.
	 */
	public static void setIsOpen(boolean is, Context context){
        SharedPreferences preferences = context.getSharedPreferences("base64", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_ISOPEN, is);
        editor.commit();
    }  
	public static boolean getIsOpen(Context context){
        SharedPreferences preferences = context.getSharedPreferences("base64", MODE_PRIVATE);
        return preferences.getBoolean(KEY_ISOPEN, false);
    }  
	
	/**
	 * Does nothing until some viewer has run onCreate, because the flag defaults to false.
	 */
	public static void reopen(Activity activity,int defaultimg,int loadimg,int position,String photos,final CallbackContext callbackContext){
		if (getIsOpen(activity)) 
			open(activity,defaultimg, loadimg, position, photos,callbackContext);
	}
	/**
	 * A null photos string or an empty "photo" field starts nothing. JSON errors are printed and
	 * dropped, so the callback gets no answer.
	 */
	public static void open(Context context,int defaultimg,int loadimg,int position,String photos,final CallbackContext callbackContext){
		if(photos != null){
			try {
				MutiImageShowActivity.callbackContext = callbackContext;
				JSONObject jb = new JSONObject(photos);
				String photo = jb.getString("photo");
				if(!StringUtils.isNullorEmptyString(photo)){
					JSONArray ja = new JSONArray(photo);
					// With a single photo, position is forced to 0 so an out-of-range index cannot
					// reach the pager.
					if(ja.length() == 1)
						position = 0;					
					Intent intent = new Intent(context,MutiImageShowActivity.class);

					Bundle bundle = new Bundle();
					bundle.putInt(PARAM_IMG_DEFAULT, defaultimg);
					bundle.putInt(PARAM_IMG_LOAD, loadimg);
					bundle.putInt("position",position);				
					bundle.putString("title", jb.getString("title"));
					// Each element is serialised back to a string, because the Bundle holds string
					// arrays rather than JSON objects.
					String[] picArray = new String[ja.length()]; 
					for (int i = 0; i < ja.length(); i++) {
						picArray[i] = ((JSONObject)ja.get(i)).toString();
					}
					bundle.putStringArray("photos", picArray);
					// If "num" or "tid" is missing, getInt or getLong throws and nothing is
					// started.
					bundle.putInt("num", jb.getInt("num"));
					bundle.putLong("tid", jb.getLong("tid"));
					intent.putExtras(bundle);
					// NEW_TASK allows starting from a non-Activity context. CLEAR_TOP finishes a running
					// viewer and creates it again, so the new photos and position are shown.
					context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setIsOpen(true, MutiImageShowActivity.this);
		setContentView(ResourceUtils.getLayoutId(this, "activity_muti_image_show"));		
		Intent intent = getIntent();
		String[] pics = intent.getExtras().getStringArray("photos");
		if(pics != null){
			photos = new ArrayList<String>();
			for (String pic : pics) {
				photos.add(pic);
			}
		}
		position = intent.getIntExtra("position", 0);
		// Only when both ids are 0 or below do both images fall back to the drawable named "icon".
		// Otherwise a loading id of 0 is replaced with the default inside initImage.
		if(getIntent().getIntExtra(PARAM_IMG_DEFAULT, 0) <= 0 && getIntent().getIntExtra(PARAM_IMG_LOAD, 0) <= 0){
			initImage(ResourceUtils.getDrawableId(this, "icon"),ResourceUtils.getDrawableId(this, "icon"));
		}else
			initImage(getIntent().getIntExtra(PARAM_IMG_DEFAULT, 0),getIntent().getIntExtra(PARAM_IMG_LOAD, 0));
		
		title = intent.getStringExtra("title");
		num = intent.getIntExtra("num", 0);
		tid = intent.getLongExtra("tid", 0);
		viewpager = (ViewPager) findViewById(ResourceUtils.getViewId(this, "viewpager"));
		scrollView = (ScrollView) findViewById(ResourceUtils.getViewId(this, "scrollView"));
		tv_content = (TextView) findViewById(ResourceUtils.getViewId(this, "tv_content"));
		tv_num = (TextView) findViewById(ResourceUtils.getViewId(this, "tv_num"));
		tv_pinglun = (TextView) findViewById(ResourceUtils.getViewId(this, "tv_pinglun"));
		linear_pinglun = (LinearLayout) findViewById(ResourceUtils.getViewId(this, "linear_pinglun"));
		relative_pinglun = (RelativeLayout) findViewById(ResourceUtils.getViewId(this, "relative_pinglun"));
		frame_layout = (FrameLayout) findViewById(ResourceUtils.getViewId(this, "frame_layout"));
		
		// An empty title hides the whole comment bar.
		if(StringUtils.isNullorEmptyString(title)){			
			linear_pinglun.setVisibility(View.GONE);
		}else{
			linear_pinglun.setVisibility(View.VISIBLE);
		}
		// Must run before the listener and setCurrentItem, because both index into
		// listMatrixImageViews.
		initView();
		viewpager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// For page index 1 of 5 the caption is "2/5  " followed by the content. The "2/5"
				// span (3 chars) is drawn at 44 px and the rest at 35 px.
				String img =photos.get(position);
				try {
					JSONObject jb = new JSONObject(img);
					img = jb.getString("url");					
					String all_potision = (position+1)+"/"+photos.size();
					final String content = String.format("%d/%d  %s",position+1 ,photos.size(), jb.getString("content"));
					SpannableStringBuilder sb = new SpannableStringBuilder(content);
					sb.setSpan(new AbsoluteSizeSpan(44), 0, all_potision.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					sb.setSpan(new AbsoluteSizeSpan(35), all_potision.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_content.setText(sb);
				} catch (JSONException e) {
					e.printStackTrace();
				}
								
				MatrixImageView view = listMatrixImageViews.get(position);
				// The tag remembers the URL already requested for this page, so revisiting it does
				// not start a new load.
				if(view.getTag() == null || !view.getTag().toString().equals(img)){
					loadImage(view,img);
					view.setTag(img);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		setTitle(title);
		// The first page is captioned and loaded here directly. The tag check prevents a second
		// load if the page listener also handles this page.
		String img =photos.get(position);
		
		tv_num.setText(num+"");
		try {
			JSONObject jb = new JSONObject(img);
			img = jb.getString("url");			
			String all_potision = (position+1)+"/"+photos.size();
			final String content = String.format("%d/%d  %s",position+1 ,photos.size(), jb.getString("content"));			
			SpannableStringBuilder sb = new SpannableStringBuilder(content);
			sb.setSpan(new AbsoluteSizeSpan(44), 0, all_potision.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(new AbsoluteSizeSpan(35), all_potision.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_content.setText(sb);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		viewpager.setCurrentItem(position);
		MatrixImageView view = listMatrixImageViews.get(position);
		
		if(view.getTag() == null || !view.getTag().toString().equals(img)){
			loadImage(view,img);
			view.setTag(img);
		}
		View headerBack =findViewById(ResourceUtils.getViewId(this, "headerBack"));
		if(headerBack!=null)
			headerBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					MutiImageShowActivity.this.finish();
				}
			});
		
		tv_pinglun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends type "pinglun" with tid and the starting position from the Intent.
				// keepCallback keeps the JavaScript callback registered after this result, and the
				// viewer finishes 500 ms later.
				if(callbackContext != null){
					PluginResult mPlugin = new PluginResult(PluginResult.Status.OK, returnStr("pinglun", tid));
					mPlugin.setKeepCallback(true);
					callbackContext.sendPluginResult(mPlugin);
					
					final Handler mHandler=new Handler();
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {		
							MutiImageShowActivity.this.finish();
						}
					}, 500);	
				}
			}
		});
		relative_pinglun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(callbackContext != null){
					// Same flow as the comment button, but reports type "pinglun_list".
					PluginResult mPlugin = new PluginResult(PluginResult.Status.OK, returnStr("pinglun_list", tid));					
					mPlugin.setKeepCallback(true);
					callbackContext.sendPluginResult(mPlugin);
					
					final Handler mHandler=new Handler();
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {		
							MutiImageShowActivity.this.finish();
						}
					}, 500);	
				}
			}
		});
	}
	
	/**
	 * On a JSON error the exception message is returned in place of the JSON text.
	 */
	protected String returnStr(String type,long tid){
		JSONObject json = new JSONObject();
		try {
			json.put("type", type);
			json.put("tid", tid);
			json.put("position", position);
		} catch (JSONException e) {
			return e.getMessage();
		}
		return json.toString();
	}
	@Override
	public void setTitle(CharSequence title) {
		// Writes the title into the layout's "titleTv" view when the layout has one, instead of
		// the window title.
		TextView tv = (TextView) this.findViewById(ResourceUtils.getViewId(this, "titleTv"));
		if(tv != null)
			tv.setText(title);
	}
	
	
	/**
	 * Every page is built up front: a centred wrapper holding one image with 20 px margins.
	 * Tapping an image shows or hides the caption.
	 */
	protected void initView(){
		List<View> lists = new ArrayList<View>();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		lp.setMargins(20, 20, 20, 20);
		for(String s :photos){
			LinearLayout rl = new LinearLayout(this);
			rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)); 
			rl.setGravity(Gravity.CENTER);
			lists.add(rl);
			MatrixImageView view = new MatrixImageView(this,null,new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tv_content.setVisibility(tv_content.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
				}
			});
			rl.addView(view,lp);
			listMatrixImageViews.add(view);
		}
		ImageViewAdapter adapter = new ImageViewAdapter(lists);
		viewpager.setAdapter(adapter);
	}
	
	/**
	 * Pages are created ahead of time, so instantiateItem adds the stored view and returns it, and
	 * the identity test in isViewFromObject matches it.
	 */
	class ImageViewAdapter extends PagerAdapter{
		List<View> viewLists;
		public ImageViewAdapter(List<View> v){
			this.viewLists = v;
		}
		@Override
		public int getCount() {
			return viewLists.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(viewLists.get(position));
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(viewLists.get(position),0);
			return viewLists.get(position);
		}
	}	
	
	/**
	 * The stub and failure images use the default drawable, and the empty-URI image uses the
	 * loading drawable. Images are cached in memory and on disc, and stretched to the view.
	 */
	protected void initImage(int drawable_default,int load_img){
    	if(load_img==0)
    		load_img=drawable_default;
		options = new DisplayImageOptions.Builder().showStubImage(drawable_default)
				.showImageForEmptyUri(load_img).showImageOnFail(drawable_default).cacheInMemory(true).cacheOnDisc(true)
				.resetViewBeforeLoading(false).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();
		this.drawable_default = drawable_default;
	}
	
	protected void loadImage(ImageView view,String uri){
		ImageLoader.getInstance().displayImage(uri, view, options);
	}

	protected void loadImage(ImageView view,String uri,DisplayImageOptions options){
		ImageLoader.getInstance().displayImage(uri, view, options);
	}
	/**
	 * Loads by target size and shows the result through AnimateFirstDisplayListener, which falls
	 * back to drawable_default on a null bitmap or a failure.
	 */
	public void loadImage(ImageView view,String uri,ImageSize imageSize){
		ImageLoader.getInstance().loadImage(uri, imageSize, options, new AnimateFirstDisplayListener(view, drawable_default));
	}
	
	@Override
	public void onLowMemory() {
        // The isInited check keeps the call off an ImageLoader that has not been configured.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
		super.onLowMemory();
	}	
	@Override
	public void onTrimMemory(int level) {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
		super.onTrimMemory(level);
	}

}
