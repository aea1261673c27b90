/*
 * Base for the MainActivity tests. Before each test it starts GameServerStub on port 8090 over a
 * fresh temporary "www" folder and stops it afterwards, so serve writes the files the app fetches
 * from SERVER and CDN. writeFile and readFile reach the app's files directory, where the tests
 * place param.conf, the version and queue files, and find the unpacked game. launch builds the
 * activity; waitFor and lastUrl let tests poll background work and the WebView's last URL.
 */
package com.raldeto.king;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.raldeto.stub.GameServerStub;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs MainActivity against the game-server stand-in on 127.0.0.1:8090, serving a fresh folder.
 */
public abstract class ShellTestSupport {
    /**
     * SERVER must match the port the stub binds. CDN is the cdnUrl that serveChannel writes, so
     * files served under "mygame/h5/" are its resources.
     */
    static final String SERVER = "http://127.0.0.1:8090";
    static final String CDN = SERVER + "/mygame/h5";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected GameServerStub server;
    protected Context app;
    private File root;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new folder per test keeps files served by one test out of the next.
        root = tmp.newFolder("www");
        server = new GameServerStub(root, 8090).start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The path is relative to the stub's root and may nest; parent folders are created and an
     * existing file is overwritten.
     */
    protected void serve(String path, String content) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes client/<cKey>/channel.json with the version, game and test URLs on SERVER, cdnUrl
     * CDN, gameName "mygame" and other.log 1. extra is pasted just before the closing brace, so it
     * must be empty or start with a comma, for example ",\"openAuth\":1".
     */
    protected void serveChannel(String cKey, int version, String extra) throws Exception {
        serve("client/" + cKey + "/channel.json", "{\"version\":" + version + ",\"gameUrl\":\"" + SERVER
                + "/web/index.html\",\"testGameUrl\":\"" + SERVER + "/web/test.html\",\"cdnUrl\":\"" + CDN
                + "\",\"gameName\":\"mygame\",\"other\":{\"log\":1}" + extra + "}");
    }

    /** Writes files/<name>; the app reads files/param.conf before the one in its assets. */
    protected void writeFile(String name, String... lines) throws Exception {
        // Lines are joined with "\n" and no trailing newline is added.
        Files.write(new File(app.getFilesDir(), name).toPath(),
                String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
    }

    /** param.conf of a native package at version 3, without the SDK. */
    protected void writeNativeParams() throws Exception {
        writeFile("param.conf", "hasSdk=0", "serverKey=" + SERVER, "nativePackage=1", "nativeVersion=3");
    }

    /** The page the WebView loads when the unpacked native game starts. */
    protected String nativeIndex() {
        return "file://" + app.getFilesDir() + "/game/index.html";
    }

    /** The content of files/<name>, or "" while it can't be read, so waits can poll it. */
    protected String readFile(String name) {
        try {
            return new String(Files.readAllBytes(new File(app.getFilesDir(), name).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * setup() takes the activity through create, start and resume to visible, so its start-up work
     * has begun when this returns.
     */
    protected MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Background work posts results to the main looper, which only runs when idled here. Each of
     * up to 300 rounds idles it and then sleeps 50 ms, about 15 s in all. The final idle runs
     * anything posted during the last sleep before the condition is checked once more.
     */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * Looks views up by resource-id name, so tests need not reference the app's generated ids.
     */
    protected static <T extends android.view.View> T view(MainActivity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /**
     * This includes the javascript: URLs the activity loads to answer the page, which is how
     * PageBridgeTest reads answers.
     */
    protected static String lastUrl(MainActivity activity) {
        WebView webView = view(activity, "ya_webview");
        return shadowOf(webView).getLastLoadedUrl();
    }
}
