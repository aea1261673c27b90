/*
 * Robolectric tests of how MainActivity starts, built on the helpers of ShellTestSupport and its
 * stub server's request log. They follow a start from the shipped param.conf through the SDK to
 * the channel's game page, and three failed channel-config tries ending in a dialog, then a reload
 * on a connectivity broadcast. They also cover a domain rewriting serverKey in param.conf, and a
 * direct game URL with the 180 s reload timer.
 */
package com.raldeto.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.raldeto.util.LogUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest extends ShellTestSupport {

    @Test
    public void startsFromTheShippedParamConfThroughTheSdkToTheChannelGameUrl() throws Exception {
        serveChannel("guangka", 1, "");
        MainActivity activity = launch();
        // The shipped param.conf must already name SERVER as serverKey.
        assertTrue(readFile("param.conf").contains("serverKey=" + SERVER));
        waitFor(() -> (SERVER + "/web/index.html").equals(lastUrl(activity)));
        assertTrue(server.requests.contains("/client/guangka/channel.json"));
        assertEquals("加载游戏中...", ((TextView) view(activity, "ya_tvTips")).getText().toString());
        // Both events must appear in the PoolSdk log.
        assertTrue(channelTookEvent("initSdk_success") && channelTookEvent("reqChannel"));
    }

    private static boolean channelTookEvent(String type) {
        // The trailing space after type keeps, for example, reqChannel from also matching
        // reqChannelX.
        return ShadowLog.getLogsForTag("PoolSdk").stream().anyMatch(l -> l.msg.startsWith("channel took: event " + type + " "));
    }

    @Test
    public void channelConfigFailureAfterTheLastTryShowsTheCountAndTheDialogThenReloadsWhenTheNetworkIsBack()
            throws Exception {
        // No channel is served yet, so every channel-config request fails.
        writeFile("param.conf", "hasSdk=0", "serverKey=" + SERVER);
        MainActivity activity = launch();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络异常，请稍后重试", shadowOf(dialog).getMessage().toString());
        // The tips label shows the last try, 3, and the server saw exactly those three requests.
        assertEquals("配置尝试第3次加载中...", ((TextView) view(activity, "ya_tvTips")).getText().toString());
        assertEquals(3, server.requests.size());

        serveChannel("publish", 1, ",\"other\":{\"log\":0}");
        // The connectivity broadcast makes the activity fetch the config again, which is now
        // served.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> (SERVER + "/web/index.html").equals(lastUrl(activity)));
        // The served other.log of 0 turns LogUtil.isOpenLog off. The flag is set back to true
        // because the static field outlives this test.
        assertFalse(LogUtil.isOpenLog);
        LogUtil.isOpenLog = true;
    }

    @Test
    public void aDomainReplacesTheHostAndIsWrittenBackToServerKey() throws Exception {
        writeFile("param.conf", "hasSdk=0", "serverKey=http://old.invalid:1", "channelKey=x");
        serveChannel("publish", 1, "");
        MainActivity activity = launch();
        // The host:port given replaces the host of serverKey. The new value is written back in
        // place, keeping the other keys and the line order.
        activity.requestGameData("127.0.0.1:8090");
        waitFor(() -> (SERVER + "/web/index.html").equals(lastUrl(activity)));
        waitFor(() -> readFile("param.conf").equals("hasSdk=0\nserverKey=" + SERVER + "\nchannelKey=x"));
    }

    @Test
    public void directGameUrlLoadingViewAndTheReloadTimer() throws Exception {
        writeFile("param.conf", "hasSdk=0", "serverKey=" + SERVER, "directGameUrl=" + SERVER + "/direct.html");
        serveChannel("publish", 1, "");
        MainActivity activity = launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SERVER + "/direct.html", lastUrl(activity));
        // With directGameUrl set, the page loads without asking the server for any channel config.
        assertTrue(server.requests.isEmpty());

        // Still loading after 180 s: the game is reloaded through the channel config.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        waitFor(() -> (SERVER + "/web/index.html").equals(lastUrl(activity)));

        // removeLoadingView hides the loading layer, and reloadGame shows it again.
        YAPlatform.removeLoadingView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ((View) view(activity, "ya_rlLoadingParent")).getVisibility());
        YAPlatform.reloadGame();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ((View) view(activity, "ya_rlLoadingParent")).getVisibility());
        // reloadGame requests the config again, which makes two requests with the one from the 180
        // s timer.
        waitFor(() -> server.requests.size() == 2);
    }
}
