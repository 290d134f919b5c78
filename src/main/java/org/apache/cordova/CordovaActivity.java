package org.apache.cordova;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The project's own Cordova activity: Cordova's web view fills the screen and a left menu panel
 * lies over it, hidden until it is opened.
 */
public class CordovaActivity extends Activity {
    protected String launchUrl;
    protected CordovaPreferences preferences;
    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaInterfaceImpl cordovaInterface;
    protected CordovaWebView appView;
    private FrameLayout leftMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // res/xml/config.xml gives the launch URL, the preferences and the plug-ins.
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this);
        preferences = parser.getPreferences();
        launchUrl = parser.getLaunchUrl();
        pluginEntries = parser.getPluginEntries();
        cordovaInterface = new CordovaInterfaceImpl(this);
    }

    /**
     * Shows url in Cordova's web view, with menu in a left panel that stays hidden until
     * OpenLeftMenu. The onload plug-ins start here, before the menu fragment resumes.
     */
    public void loadDrawerLayoutUrl(String url, Fragment menu) {
        appView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(this, preferences));
        FrameLayout root = new FrameLayout(this);
        root.addView(appView.getView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        leftMenu = new FrameLayout(this);
        leftMenu.setId(View.generateViewId());
        leftMenu.setBackgroundColor(Color.WHITE);
        leftMenu.setVisibility(View.GONE);
        root.addView(leftMenu, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        setContentView(root);

        appView.init(cordovaInterface, pluginEntries, preferences);
        cordovaInterface.onCordovaInit(appView.getPluginManager());
        getFragmentManager().beginTransaction().add(leftMenu.getId(), menu).commit();
        appView.loadUrl(url);
    }

    public static void OpenLeftMenu(Activity activity) {
        setLeftMenuVisibility(activity, View.VISIBLE);
    }

    public static void closeLeftMenu(Activity activity) {
        setLeftMenuVisibility(activity, View.GONE);
    }

    // Plug-ins call from Cordova's bridge thread, so the panel changes on the UI thread.
    private static void setLeftMenuVisibility(Activity activity, final int visibility) {
        final View menu = ((CordovaActivity) activity).leftMenu;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                menu.setVisibility(visibility);
            }
        });
    }
}
