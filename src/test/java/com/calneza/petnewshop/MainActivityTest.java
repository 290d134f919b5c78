/*
 * Starts MainActivity through CordovaPage and checks the result. Cordova must have loaded the
 * bundled index page and registered the four plug-ins under their service names. The side menu
 * list must hold a header and seven rows. The test then prints the URL, the header's name and each
 * row's title.
 */
package com.calneza.petnewshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calneza.cordova.plugin.guide.GuidePulgin;
import com.calneza.plugin.image.ImagePlugin;
import com.calneza.plugin.slidemenuplugin.SlideMenuPlugin;
import com.calneza.plugin.webviewsingleplugin.WebviewSinglePlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Also the README's start command: it prints what MainActivity's screen holds. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithPagePluginsAndMenu() {
		CordovaPage page = new CordovaPage();
		// Runs main-looper work queued during startup, so the URL load is recorded before it is
		// read.
		CordovaPage.idle();

		String url = shadowOf((WebView) page.webView().getView()).getLastLoadedUrl();
		assertEquals("file:///android_asset/www/index.html", url);
		assertTrue(page.plugin("SlideMenuPlugin") instanceof SlideMenuPlugin);
		assertTrue(page.plugin("GuidePulgin") instanceof GuidePulgin);
		assertTrue(page.plugin("ImagePlugin") instanceof ImagePlugin);
		assertTrue(page.plugin("WebviewSinglePlugin") instanceof WebviewSinglePlugin);

		ListView menu = page.activity.findViewById(R.id.menu_list);
		// Position 0 is the header and 1 to 7 are menu rows, so the printing loop starts at 1.
		assertEquals(1 + 7, menu.getAdapter().getCount());
		System.out.println("page: " + url);
		// A null convert view makes the adapter build a new row for this position.
		View header = menu.getAdapter().getView(0, null, menu);
		System.out.println("menu header: name '" + ((TextView) header.findViewById(R.id.tv_name)).getText() + "'");
		for (int i = 1; i < menu.getAdapter().getCount(); i++) {
			View row = menu.getAdapter().getView(i, null, menu);
			System.out.println("menu row " + i + ": " + ((TextView) row.findViewById(R.id.menu_title)).getText());
		}
	}
}
