/*
 * Robolectric tests for the guide plug-in, called the way the page calls it. show with a
 * '|'-joined list of image URIs starts GuideActivity, whose pager has one page per image. Only the
 * last page takes a tap, and that tap closes the guide; a second show starts nothing. show without
 * images starts nothing, and an unknown action comes back unhandled.
 */
package com.calneza.cordova.plugin.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.calneza.petnewshop.CordovaPage;
import com.calneza.petnewshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuidePulginTest {
	static final String[] IMAGES = { "drawable://" + R.drawable.icon, "drawable://" + R.drawable.icon_default1,
			"drawable://" + R.drawable.side_home_normal };

	/**
	 * Only pages the ViewPager has created are children, so this reports a clickable page among
	 * those near the current one.
	 */
	static View clickablePage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).hasOnClickListeners())
				return pager.getChildAt(i);
		return null;
	}

	@Test
	public void showOpensGuideOnceAndLastPageTapClosesIt() throws Exception {
		CordovaPage page = new CordovaPage();
		String args = "[{\"images\":\"" + String.join("|", IMAGES) + "\"}]";
		assertTrue(page.exec("GuidePulgin", "show", args).handled);

		Intent started = shadowOf(page.activity).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), started.getComponent().getClassName());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, started).setup().get();
		ViewPager pager = guide.findViewById(R.id.guide_pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(CordovaPage.showsPicture((ImageView) pager.getChildAt(0), IMAGES[0]));

		// On the first page no created page has a listener; after a jump to the last page and an
		// idle looper, that page carries one.
		assertNull(clickablePage(pager));
		pager.setCurrentItem(2, false);
		CordovaPage.idle();
		clickablePage(pager).performClick();
		assertTrue(guide.isFinishing());

		// The repeat show starts nothing, so the guide opens only once.
		page.exec("GuidePulgin", "show", args);
		assertNull(shadowOf(page.activity).getNextStartedActivity());
	}

	@Test
	public void showWithoutImagesOpensNothing() throws Exception {
		CordovaPage page = new CordovaPage();
		assertTrue(page.exec("GuidePulgin", "show", "[{}]").handled);
		assertFalse(page.exec("GuidePulgin", "hide", "[{}]").handled);

		assertNull(shadowOf(page.activity).getNextStartedActivity());
	}
}
