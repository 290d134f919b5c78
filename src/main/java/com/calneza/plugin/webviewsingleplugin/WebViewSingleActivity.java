/*
 * Shows a URL in a full-screen WebView activity through static calls: open starts or reuses the
 * activity with the URL as an extra, and close sends an intent carrying a close flag. An instance
 * already on top receives either intent in onNewIntent. A static flag, set in open and cleared in
 * onDestroy, gates close.
 */
package com.calneza.plugin.webviewsingleplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.calneza.common.utils.ResourceUtils;

public class WebViewSingleActivity extends Activity {
    WebView webView;
    static final String PARAM_FILE = "param_filePath";
    static final String PARAM_CLOSE = "param_close";
    /**
     * Shared by all instances; true from an open call until an instance is destroyed.
     */
    private static boolean isOpen = false;
    @Override
    protected  void onCreate(Bundle savedInstanceState){
        // Window features must be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "activity_webview_single"));
        String url = getIntent().getStringExtra(PARAM_FILE);
        webView =(WebView)findViewById(ResourceUtils.getViewId(this,"webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    public static void open(Context context,String url){
        isOpen = true;
        // Single-top lets a repeat open reach the instance on top instead of stacking another;
        // new-task is needed because the context may not be an Activity.
        context.startActivity(
                new Intent(context,WebViewSingleActivity.class)
                .putExtra(PARAM_FILE,url)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }

    // Only sends the close request to the instance on top while a previously opened one is still alive.
    public static void close(Context context,String url){
        if(isOpen){
            context.startActivity(
                    new Intent(context,WebViewSingleActivity.class)
                            .putExtra(PARAM_FILE,url)
                            .putExtra(PARAM_CLOSE,true)
                            .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            );
        }
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // A close intent finishes whatever its URL; any other intent reloads the existing WebView.
        if(intent.getBooleanExtra(PARAM_CLOSE,false)){
            finish();
        }else{
            webView.loadUrl(intent.getStringExtra(PARAM_FILE));
        }
    }

    @Override
    protected void onDestroy(){
        isOpen = false;
        super.onDestroy();
    }
}
