/*
 * Robolectric tests of the image plug-in's preview and reopen actions. preview starts
 * MutiImageShowActivity at the given position, with a caption, page counter, title and comment
 * count, and loads each photo through ImageLoader. A single tap on the photo hides the caption.
 * The comment bar's two taps send pinglun and pinglun_list on preview's callback and close the
 * viewer after a delay. An empty title hides that bar, named drawables replace the default images,
 * and reopen opens a viewer only after one has been shown. Bad photo data and unknown actions open
 * nothing.
 */
package com.calneza.plugin.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.calneza.petnewshop.CordovaPage;
import com.calneza.petnewshop.R;

import java.util.concurrent.TimeUnit;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ImagePluginTest {
	static final String[] URLS = { "drawable://" + R.drawable.icon, "drawable://" + R.drawable.icon_default1,
			"drawable://" + R.drawable.side_home_normal };

	/**
	 * photo is an array serialised into a string inside photos, and photos is serialised and
	 * quoted again, so the plug-in gets two layers of JSON text; extra goes in before the closing
	 * brace and must begin with a comma.
	 */
	static String args(String title, String extra) throws Exception {
		JSONArray photo = new JSONArray();
		for (int i = 0; i < URLS.length; i++)
			photo.put(new JSONObject().put("url", URLS[i]).put("content", "caption " + i));
		String photos = new JSONObject().put("photo", photo.toString()).put("title", title).put("num", 5)
				.put("tid", 7).toString();
		return "[{\"position\":1,\"photos\":" + JSONObject.quote(photos) + extra + "}]";
	}

	static MutiImageShowActivity startViewer(Intent intent) {
		assertEquals(MutiImageShowActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MutiImageShowActivity.class, intent).setup().get();
	}

	static String text(MutiImageShowActivity viewer, int id) {
		return ((TextView) viewer.findViewById(id)).getText().toString();
	}

	@Test
	public void previewShowsPhotoCaptionAndPages() throws Exception {
		CordovaPage page = new CordovaPage();
		assertTrue(page.exec("ImagePlugin", "preview", args("Cat", "")).handled);
		Intent intent = page.nextStarted();
		// Without a defaultImg argument the intent carries icon_default1 as the default picture.
		assertEquals(R.drawable.icon_default1, intent.getIntExtra(MutiImageShowActivity.PARAM_IMG_DEFAULT, 0));
		MutiImageShowActivity viewer = startViewer(intent);

		// Position 1 of three photos reads "2/3", then two spaces, then that photo's caption.
		assertEquals("2/3  caption 1", text(viewer, R.id.tv_content));
		assertEquals("5", text(viewer, R.id.tv_num));
		assertEquals("Cat", text(viewer, R.id.titleTv));
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.linear_pinglun).getVisibility());
		// showsPicture polls until the view holds ImageLoader's cached bitmap for this URL.
		assertTrue(CordovaPage.showsPicture(viewer.listMatrixImageViews.get(1), URLS[1]));

		viewer.viewpager.setCurrentItem(2, false);
		// The caption follows the page: page 2 of three shows "3/3" and caption 2.
		assertEquals("3/3  caption 2", text(viewer, R.id.tv_content));
		assertTrue(CordovaPage.showsPicture(viewer.listMatrixImageViews.get(2), URLS[2]));
		Drawable shown = viewer.listMatrixImageViews.get(1).getDrawable();
		// The test expects the very same Drawable after returning, so revisiting a page keeps its
		// loaded image.
		viewer.viewpager.setCurrentItem(1, false);
		CordovaPage.idle();
		assertSame(shown, viewer.listMatrixImageViews.get(1).getDrawable());

		MatrixImageView photo = viewer.listMatrixImageViews.get(1);
		long now = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at one point form a tap; the single-tap callback fires only
		// once the double-tap timeout has passed, so the looper is run past it.
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 100, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, viewer.findViewById(R.id.tv_content).getVisibility());
	}

	@Test
	public void commentTapsReportAndCloseTheViewer() throws Exception {
		CordovaPage page = new CordovaPage();
		CordovaPage.Callback preview = page.exec("ImagePlugin", "preview", args("Cat", ""));
		Intent intent = page.nextStarted();

		MutiImageShowActivity viewer = startViewer(intent);
		viewer.findViewById(R.id.tv_pinglun).performClick();
		// The comment tap closes the viewer only after a delay, which 500 ms of looper time
		// covers.
		assertFalse(viewer.isFinishing());
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(viewer.isFinishing());

		// Each viewer built from the same intent reports through preview's callback.
		viewer = startViewer(intent);
		viewer.findViewById(R.id.relative_pinglun).performClick();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(viewer.isFinishing());

		viewer = startViewer(intent);
		viewer.findViewById(R.id.headerBack).performClick();
		// Three viewers closed, but only two results arrive, so back sends nothing.
		assertTrue(viewer.isFinishing());

		assertEquals(2, preview.results.size());
		String[] types = { "pinglun", "pinglun_list" };
		for (int i = 0; i < types.length; i++) {
			PluginResult result = preview.results.get(i);
			// A kept callback lets the page's one callback receive every later tap.
			assertTrue(result.getKeepCallback());
			JSONObject message = new JSONObject(result.getStrMessage());
			assertEquals(types[i], message.getString("type"));
			// tid comes from the photos object and position from the top-level argument.
			assertEquals(7, message.getLong("tid"));
			assertEquals(1, message.getInt("position"));
		}
	}

	@Test
	public void previewWithoutTitleHidesCommentBarAndTakesNamedImages() throws Exception {
		CordovaPage page = new CordovaPage();
		// The resource names in defaultImg and loadImg turn into drawable ids in the intent
		// extras.
		page.exec("ImagePlugin", "preview", args("", ",\"defaultImg\":\"icon\",\"loadImg\":\"side_set_normal\""));
		Intent intent = page.nextStarted();
		assertEquals(R.drawable.icon, intent.getIntExtra(MutiImageShowActivity.PARAM_IMG_DEFAULT, 0));
		assertEquals(R.drawable.side_set_normal, intent.getIntExtra(MutiImageShowActivity.PARAM_IMG_LOAD, 0));

		MutiImageShowActivity viewer = startViewer(intent);
		assertEquals(View.GONE, viewer.findViewById(R.id.linear_pinglun).getVisibility());
	}

	@Test
	public void reopenOpensOnlyOnceAViewerWasShown() throws Exception {
		CordovaPage page = new CordovaPage();
		// reopen with no viewer shown yet still counts as handled; finishThreadPool waits out
		// background work before the check that nothing was started.
		assertTrue(page.exec("ImagePlugin", "reopen", args("Cat", "")).handled);
		page.finishThreadPool();
		assertNull(shadowOf(page.activity).getNextStartedActivity());

		page = new CordovaPage();
		page.exec("ImagePlugin", "preview", args("Cat", ""));
		// Once a viewer has been shown, reopen starts another.
		startViewer(page.nextStarted());
		page.exec("ImagePlugin", "reopen", args("Cat", ""));
		startViewer(page.nextStarted());
	}

	@Test
	public void badPhotosOpenNothing() throws Exception {
		CordovaPage page = new CordovaPage();
		// photo is an empty string, not array text.
		String empty = new JSONObject().put("photo", "").put("title", "Cat").put("num", 5).put("tid", 7).toString();
		page.exec("ImagePlugin", "preview", "[{\"photos\":" + JSONObject.quote(empty) + "}]");
		page.exec("ImagePlugin", "preview", "[{\"photos\":\"not json\"}]");
		// An unknown action returns false from execute.
		assertFalse(page.exec("ImagePlugin", "zoom", "[{}]").handled);
		page.finishThreadPool();

		assertNull(shadowOf(page.activity).getNextStartedActivity());
	}
}
