/*
 * Robolectric tests for the WeChat entry activities. Each test delivers an answer intent carrying
 * a type and an error code, either at start or to an instance that is already running. The test
 * then expects those values logged under the EntryActivity tag and the activity finishing.
 */
package com.calneza.petdoctor.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

	// What WeChat sends back: the kind of request answered and its error code.
	static Intent answer(Class<?> activity, int type, int errCode) {
		return new Intent(RuntimeEnvironment.getApplication(), activity).putExtra(WXAPIFactory.EXTRA_TYPE, type)
				.putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
	}

	static String lastLog() {
		// The newest entry is last in ShadowLog's list for the tag; with no entries, get(-1)
		// throws.
		return ShadowLog.getLogsForTag("EntryActivity").get(ShadowLog.getLogsForTag("EntryActivity").size() - 1).msg;
	}

	@Test
	public void paymentAnswerIsHandledAndTheActivityCloses() {
		WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, answer(WXPayEntryActivity.class, 5, 0))
				.setup().get();

		// The log shows the type and code exactly as the intent carried them.
		assertEquals("type=5 errCode=0", lastLog());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void cancelledLoginReachingARunningActivityIsHandled() {
		ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class).setup();
		// Started without answer extras, the activity stays open.
		assertFalse(entry.get().isFinishing());

		// newIntent reaches onNewIntent, which hands the new intent to the API and then finishes.
		entry.newIntent(answer(WXEntryActivity.class, 1, -2));
		assertEquals("type=1 errCode=-2", lastLog());
		assertTrue(entry.get().isFinishing());
	}
}
