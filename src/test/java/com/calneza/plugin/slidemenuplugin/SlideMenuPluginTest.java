/*
 * Tests the slide menu plug-in on a started MainActivity. init stores the user name in shared
 * preferences, shows the name and picture in the menu header, and keeps its callback in
 * MenuFragmentLeft's static field. open and close show and hide the panel holding the menu
 * fragment. Header and row taps each send one kept OK result naming their type and close the
 * panel, but do nothing before init. After a restart the header is refilled from the stored user.
 */
package com.calneza.plugin.slidemenuplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;

import com.calneza.petnewshop.CordovaPage;
import com.calneza.petnewshop.R;

import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlideMenuPluginTest {
	static final String PICTURE = "drawable://" + R.drawable.icon;
	/**
	 * One argument object with the user's name and a picture URI that ImageLoader resolves from
	 * resources.
	 */
	static final String USER = "[{\"user_name\":\"Wang\",\"user_image\":\"" + PICTURE + "\"}]";
	/**
	 * Row types in list order, for rows 1 to 7 after the header.
	 */
	static final String[] ROW_TYPES = { "side_home", "side_member", "side_shop", "side_product", "side_bespoke",
			"side_promotion", "side_set" };

	CordovaPage page;
	MenuFragmentLeft menu;

	@Before
	public void newProcess() {
		// A new process holds no callback from an earlier init.
		MenuFragmentLeft.callbackContext = null;
		startApp();
	}

	void startApp() {
		page = new CordovaPage();
		// Takes the first fragment the activity's manager holds, expected to be the left menu.
		menu = (MenuFragmentLeft) page.activity.getFragmentManager().getFragments().get(0);
	}

	View panel() {
		// The fragment's view sits in the panel frame whose visibility open and close set.
		return (View) menu.getView().getParent();
	}

	@Test
	public void initStoresUserShowsItInHeaderAndKeepsCallback() throws Exception {
		CordovaPage.Callback init = page.exec("SlideMenuPlugin", "init", USER);

		assertTrue(init.handled);
		assertEquals("Wang", PreferenceUtils.getPrefString(page.activity, SlideMenuPlugin.KEY_USER_NAME, null));
		assertEquals("Wang", menu.tv_name.getText().toString());
		assertTrue(CordovaPage.showsPicture(menu.menu_icon, PICTURE));
		// The very same callback object is kept, so later taps report through it.
		assertSame(init, MenuFragmentLeft.callbackContext);
	}

	@Test
	public void initWithoutObjectIsAnErrorAndStoresNothing() throws Exception {
		// PluginManager answers the page's call with JSON_EXCEPTION.
		assertThrows(JSONException.class, () -> page.exec("SlideMenuPlugin", "init", "[]"));
		// Neither a name is stored nor a callback kept, so the call fails before either step.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(page.activity).contains(SlideMenuPlugin.KEY_USER_NAME));
		assertNull(MenuFragmentLeft.callbackContext);
	}

	@Test
	public void openShowsAndCloseHidesThePanel() throws Exception {
		// The panel starts hidden; the visibility change is posted to the UI thread, and exec
		// idles the main looper so it has landed by the check.
		assertEquals(View.GONE, panel().getVisibility());
		assertTrue(page.exec("SlideMenuPlugin", "open", "[]").handled);
		assertEquals(View.VISIBLE, panel().getVisibility());
		assertTrue(page.exec("SlideMenuPlugin", "close", "[]").handled);
		assertEquals(View.GONE, panel().getVisibility());
	}

	@Test
	public void tapsReportTheirTypeAndCloseTheMenu() throws Exception {
		CordovaPage.Callback init = page.exec("SlideMenuPlugin", "init", USER);

		// Each tap closes the panel, so it is opened before every tap; the header's click is taken
		// on tv_name's parent.
		page.exec("SlideMenuPlugin", "open", "[]");
		((View) menu.tv_name.getParent()).performClick();
		CordovaPage.idle();
		assertEquals(View.GONE, panel().getVisibility());
		for (int row = 1; row <= ROW_TYPES.length; row++) {
			page.exec("SlideMenuPlugin", "open", "[]");
			// Rows start at position 1 because 0 is the header; a null view still reaches the
			// list's item listener.
			menu.list.performItemClick(null, row, 0);
			CordovaPage.idle();
			assertEquals(View.GONE, panel().getVisibility());
		}

		// One header result plus seven rows; result i names side_head for 0 and ROW_TYPES[i-1]
		// after, e.g. result 3 is side_shop.
		assertEquals(1 + ROW_TYPES.length, init.results.size());
		for (int i = 0; i < init.results.size(); i++) {
			PluginResult result = init.results.get(i);
			// getStatus gives the status as its ordinal.
			assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
			assertTrue(result.getKeepCallback());
			String type = new JSONObject(result.getStrMessage()).getString("type");
			assertEquals(i == 0 ? "side_head" : ROW_TYPES[i - 1], type);
		}
	}

	@Test
	public void tapsBeforeInitSendNothingAndLeaveTheMenuOpen() throws Exception {
		page.exec("SlideMenuPlugin", "open", "[]");
		((View) menu.tv_name.getParent()).performClick();
		menu.list.performItemClick(null, 1, 0);
		CordovaPage.idle();

		// With no callback kept, the taps leave the panel open.
		assertEquals(View.VISIBLE, panel().getVisibility());
	}

	@Test
	public void menuKeepsStoredUserWhenItResumes() throws Exception {
		page.exec("SlideMenuPlugin", "init", USER);
		// Destroying the activity and starting a new page stands for a restart; init is not called
		// again.
		page.controller.pause().stop().destroy();
		startApp();

		assertEquals("Wang", menu.tv_name.getText().toString());
		assertTrue(CordovaPage.showsPicture(menu.menu_icon, PICTURE));
	}
}
