/*
 * Runs the normal Cordova activity start-up, then loads the launch URL through
 * loadDrawerLayoutUrl, passing a new MenuFragmentLeft with it.
 */
package com.calneza.petnewshop;

import android.os.Bundle;

import com.calneza.plugin.slidemenuplugin.MenuFragmentLeft;

import org.apache.cordova.CordovaActivity;

/**
 * 菜单容器Activity
 */
public class MainActivity extends CordovaActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        loadDrawerLayoutUrl(launchUrl, new MenuFragmentLeft());
    }
}
