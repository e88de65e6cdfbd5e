package com.mitara.mitara_at_kasse_20;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.starmicronics.starioextension.StarIoExtManager;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: MainActivity under Robolectric, then does the JavaScript side's part: takes the printer
 * plugin from Cordova's plugin manager by its config.xml name, runs the [action, args] calls of the JSON
 * file named by -Dcalls and prints each plugin result. Between calls the main thread runs for one status
 * poll of the printer. Not a test (surefire does not pick it up by default); see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static final String PLUGIN = "MitaraBluetoothPrinter";

    @Test
    public void start() throws Exception {
        CordovaWebView webView = startApp();
        CordovaPlugin plugin = webView.getPluginManager().getPlugin(PLUGIN);
        // -Dcalls must name a readable file; without it, Paths.get(null) throws.
        JSONArray calls = new JSONArray(new String(Files.readAllBytes(Paths.get(System.getProperty("calls"))), StandardCharsets.UTF_8));
        for (int i = 0; i < calls.length(); i++) {
            JSONArray call = calls.getJSONArray(i);
            String action = call.getString(0);
            // Args are optional: a call of just [action] runs with an empty array.
            JSONArray args = call.optJSONArray(1) != null ? call.getJSONArray(1) : new JSONArray();
            System.out.println("> " + action + " " + args);
            // The id includes the index, so repeated actions get distinct callback ids.
            CallbackContext callback = new CallbackContext(action + i, webView) {
                @Override
                public void sendPluginResult(PluginResult result) {
                    // getStatus is the ordinal into PluginResult.Status.values().
                    System.out.println("< " + action + " " + PluginResult.Status.values()[result.getStatus()]
                            + " " + result.getMessage() + (result.getKeepCallback() ? " (kept)" : ""));
                }
            };
            // execute returns false for an action the plugin does not handle. The line is printed
            // like a result, so every call gets a reply line.
            if (!plugin.execute(action, args, callback)) System.out.println("< " + action + " INVALID_ACTION");
            // Runs after every call, so results sent from the status poll print before the next
            // call.
            runMainThread();
        }
    }

    /** Creates and shows MainActivity; returns the web view that Cordova made for it. */
    public static CordovaWebView startApp() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // appView is a protected field of CordovaActivity, so reflection is needed to read it from
        // here.
        Field appView = CordovaActivity.class.getDeclaredField("appView");
        appView.setAccessible(true);
        return (CordovaWebView) appView.get(activity);
    }

    /** Lets the main thread run for one printer status poll. */
    public static void runMainThread() {
        // Advances Robolectric's clock by POLL_MILLIS and runs every main-thread task due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StarIoExtManager.POLL_MILLIS));
    }
}
