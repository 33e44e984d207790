/*
 * Tests the app's network traffic against a local AppServer. It covers the device report sent at
 * start, ServerRequest replies delivered to callbacks by their code, the failure code when no
 * server answers, and the StatsReporter call made when the network comes online. The server starts
 * once for the class, and its base address goes into the app.server system property, which is
 * cleared and the server stopped after the class.
 */
package com.torlarex.dudu.music2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.torlarex.dudu.commonLib.repertory.ServerRequest;
import com.torlarex.stub.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.core.api.device.report.StatsReporter;

public class StatsReportTest extends AppTestBase {
    /**
     * Shared by all tests in the class, so its request log builds up across tests and each check
     * looks only for a request it expects.
     */
    private static AppServer server;
    /**
     * A synchronized list, because the callbacks append to it while the test thread polls its
     * size.
     */
    private final List<String> answers = Collections.synchronizedList(new ArrayList<>());

    /** The data of a reply. */
    public static class Version {
        String name;
    }

    @BeforeClass
    public static void startTheServerStandIn() throws Exception {
        server = new AppServer();
        // The address carries the port that AppServer picked when it bound to port 0.
        System.setProperty("app.server", server.url());
    }

    @AfterClass
    public static void stopTheServerStandIn() {
        System.clearProperty("app.server");
        server.stop();
    }

    @Test
    public void theStartReportsTheDevice() throws Exception {
        // AppServer logs each request as method, then URI, then the body if there is one. A
        // contains check is used, so other requests logged before or after this one do not matter.
        String expected = "GET /api/capp/common/action/" + Build.MODEL + "/" + DeviceApp.ANDROID_ID + "/4/1";
        waitFor(() -> server.requests.contains(expected), 5000);
    }

    @Test
    public void repliesReachTheCallbackByTheirCode() throws Exception {
        // Replies are keyed by raw path, so the request for "ok", made against a base address
        // ending in a slash, gets the /ok reply.
        server.reply("/ok", "{\"code\":0,\"msg\":\"\",\"data\":{\"name\":\"2.0\"}}");
        server.reply("/refused", "{\"code\":7,\"msg\":\"no\",\"data\":{\"name\":\"x\"}}");
        ServerRequest.get("ok", Version.class, (code, msg, data) -> answers.add(code + " " + data.name));
        waitFor(() -> answers.size() == 1, 5000);
        Map<String, Object> form = new HashMap<>();
        form.put("id", 5);
        ServerRequest.post("refused", form, Version.class, (code, msg, data) -> answers.add(code + " " + msg + " " + data));
        waitFor(() -> answers.size() == 2, 5000);
        // The second reply carries code 7 and a data object, yet its callback gets msg "no" and
        // null data.
        assertEquals(List.of("0 2.0", "7 no null"), answers);
        // The form map reaches the server as the body id=5.
        assertTrue(server.requests.contains("POST /refused id=5"));

        // A server that does not answer: a closed port of this machine.
        ServerRequest.setServerRequestHandle(DeviceApp.serverAt("http://127.0.0.1:1/"));
        ServerRequest.get("ok", Version.class, (code, msg, data) -> answers.add(code + " " + data));
        waitFor(() -> answers.size() == 3, 15000);
        assertEquals("-1000 null", answers.get(2));
    }

    @Test
    public void aNetworkChangeReportsOnlyWhenOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // CALLS is static and can already hold earlier calls, so it is emptied before counting.
        StatsReporter.CALLS.clear();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        advance(10);
        // Proving that no call is made needs a fixed wait, since there is no event to poll for.
        Thread.sleep(300);
        assertTrue(StatsReporter.CALLS.isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        advance(10);
        waitFor(() -> StatsReporter.CALLS.size() == 1, 3000);
        // StatsReporter joins its arguments with spaces in the order model, device id, app type,
        // version, channel, extra.
        assertEquals(Build.MODEL + " " + DeviceApp.ANDROID_ID + " 4 1 0 null", StatsReporter.CALLS.get(0));
    }
}
