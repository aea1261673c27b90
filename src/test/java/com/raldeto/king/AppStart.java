/*
 * Starts GameServerStub on port 8090 from the stubs/server folder and builds MainActivity. It then
 * polls the ya_webview WebView until a URL has loaded, prints that URL, and stops the server.
 */
package com.raldeto.king;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.raldeto.stub.GameServerStub;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, no part of the test run: serves stubs/server on 127.0.0.1:8090, launches
 * MainActivity with the shipped assets and prints the URL that the game's WebView loads.
 * mvn -B test -Dtest=AppStart -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        GameServerStub server = new GameServerStub(new File("stubs/server"), 8090).start();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            WebView webView = activity.findViewById(activity.getResources()
                    .getIdentifier("ya_webview", "id", activity.getPackageName()));
            // Runs at most 200 rounds of idling the main looper and sleeping 50 ms, about 10 s,
            // and stops early once a URL has loaded. If none loads, null is printed.
            for (int i = 0; i < 200 && shadowOf(webView).getLastLoadedUrl() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            System.out.println("game URL: " + shadowOf(webView).getLastLoadedUrl());
        } finally {
            // Stops the server even when the activity fails, so port 8090 is free for the next
            // run.
            server.stop();
        }
    }
}
