package com.mitara.mitara_at_kasse_20;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * The app's only activity: Cordova's host, which loads the start page named in res/xml/config.xml
 * and the plugins registered there.
 */
public class MainActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate loads config.xml and sets launchUrl, so this call must come after it.
        loadUrl(launchUrl);
    }
}
