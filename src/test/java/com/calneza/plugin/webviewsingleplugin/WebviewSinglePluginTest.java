/*
 * Robolectric tests that drive WebviewSinglePlugin actions through a CordovaPage and check their
 * effect on WebViewSingleActivity. Each test calls exec with an action name and a JSON argument
 * array, then takes the intent the page's activity started and launches it with start. The checks
 * cover the loaded URL, JavaScript settings and whether the activity is finishing.
 */
package com.calneza.plugin.webviewsingleplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calneza.petnewshop.CordovaPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebviewSinglePluginTest {
	static final String URL = "file:///android_asset/www/index.html";

	/**
	 * Asserts that the intent targets WebViewSingleActivity, then runs the activity through setup
	 * so its webView exists before tests read it.
	 */
	static ActivityController<WebViewSingleActivity> start(Intent intent) {
		assertEquals(WebViewSingleActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(WebViewSingleActivity.class, intent).setup();
	}

	@Test
	public void openShowsTheUrlWithJavaScript() throws Exception {
		CordovaPage page = new CordovaPage();
		assertTrue(page.exec("WebviewSinglePlugin", "open", "[{\"url\":\"" + URL + "\"}]").handled);

		ActivityController<WebViewSingleActivity> single = start(shadowOf(page.activity).getNextStartedActivity());
		assertEquals(URL, shadowOf(single.get().webView).getLastLoadedUrl());
		assertTrue(single.get().webView.getSettings().getJavaScriptEnabled());
		single.destroy();
	}

	@Test
	public void closeFinishesTheOpenOneOnlyWhileOneIsOpen() throws Exception {
		CordovaPage page = new CordovaPage();
		page.exec("WebviewSinglePlugin", "open", "[{\"url\":\"" + URL + "\"}]");
		ActivityController<WebViewSingleActivity> single = start(shadowOf(page.activity).getNextStartedActivity());

		// Close does not act on the activity directly: it starts another intent, which newIntent
		// delivers to the running instance.
		assertTrue(page.exec("WebviewSinglePlugin", "close", "[{\"url\":\"" + URL + "\"}]").handled);
		single.newIntent(shadowOf(page.activity).getNextStartedActivity());
		assertTrue(single.get().isFinishing());

		single.destroy();
		// After destroy no instance is open, so a second close must leave no started intent
		// queued.
		page.exec("WebviewSinglePlugin", "close", "[{\"url\":\"" + URL + "\"}]");
		assertNull(shadowOf(page.activity).getNextStartedActivity());
	}

	@Test
	public void withoutUrlNothingStarts() throws Exception {
		CordovaPage page = new CordovaPage();
		assertTrue(page.exec("WebviewSinglePlugin", "open", "[{}]").handled);
		assertTrue(page.exec("WebviewSinglePlugin", "close", "[{}]").handled);
		// An action name the plugin doesn't know reports unhandled, unlike open and close without
		// a URL.
		assertFalse(page.exec("WebviewSinglePlugin", "reload", "[{}]").handled);

		assertNull(shadowOf(page.activity).getNextStartedActivity());
	}
}
