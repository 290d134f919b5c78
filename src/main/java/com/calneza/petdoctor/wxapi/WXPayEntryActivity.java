/*
 * Adds nothing to EntryActivity, because its class body is empty.
 */
package com.calneza.petdoctor.wxapi;

public class WXPayEntryActivity extends EntryActivity {
}
