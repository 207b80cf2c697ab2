/*
 * Drives Splash_Screen through storage permission, network type and ad-config server answers,
 * checking that it always ends by starting MainActivity and what it stores in
 * PhotoApp.freewifi_data. It also checks T2S_Connectivity's fast-network rule and PhotoApp's fetch
 * of the start-ad list for a listener. Server answers are JSON keyed by request path and then by
 * package, which config reaches into. aRefusedOrBrokenConfigStillOpensMain edits the served object
 * between splash starts, expecting the running server to answer with the edits. Addresses are
 * redirected through the adconfig.url and startads.url system properties, and the static PhotoApp
 * lists are cleared before each test because they outlive activities.
 */
package com.ixlelix.hdsvideoplayers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.ixlelix.hdsvideoplayers.activities.MainActivity;
import com.ixlelix.hdsvideoplayers.localads.PhotoApp;
import com.ixlelix.hdsvideoplayers.localads.Splash_Screen;
import com.ixlelix.hdsvideoplayers.localads.T2S_Connectivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.AdConfigServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Path key under which the answers hold the config, also appended to the addresses set through
     * adconfig.url.
     */
    private static final String CONFIG = "/projectmanage/manage/adserviceapi.php";
    private static final String PACKAGE = "com.ixlelix.hdsvideoplayers";
    /**
     * Set by serve and stopped after each test; stays null in tests that start no server.
     */
    private AdConfigServer server;

    @Before
    public void clearSettings() {
        PhotoApp.freewifi_data.clear();
        PhotoApp.arrAdDataStart.clear();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Returns the same object it serves so the caller can keep editing the answers.
     */
    private JSONObject serve(JSONObject answers) throws Exception {
        server = new AdConfigServer(answers);
        server.start();
        return answers;
    }

    private static JSONObject config(JSONObject answers) throws Exception {
        return answers.getJSONObject(CONFIG).getJSONObject(PACKAGE);
    }

    /**
     * Expects both that MainActivity was started and that the splash is finishing.
     */
    private static void assertOpensMain(Splash_Screen splash) throws Exception {
        Intent next = Device.nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * Storage is granted and a Wi-Fi connection reported (subtype 0) before building, so the
     * splash fetches the config instead of waiting.
     */
    private static Splash_Screen startWithWifi() {
        Device.grantStorage();
        Device.network(ConnectivityManager.TYPE_WIFI, 0);
        return Robolectric.buildActivity(Splash_Screen.class).setup().get();
    }

    @Test
    public void grantedWithWifiStoresTheConfigAndOpensMain() throws Exception {
        serve(AdConfigServer.readData());
        assertOpensMain(startWithWifi());
        assertEquals(1, PhotoApp.freewifi_data.size());
        assertEquals("admob", PhotoApp.freewifi_data.get(0).check_ad_splash);
        assertEquals("standin-fb-interstitial", PhotoApp.freewifi_data.get(0).getFb_inter());
    }

    @Test
    public void deniedPermissionClosesTheSplash() throws Exception {
        // Without grantStorage the splash is expected to prompt, seen as an
        // ACTION_REQUEST_PERMISSIONS intent.
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        Intent prompt = Device.nextStarted(splash);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.getAction());
        // One denial among the two permissions is enough to expect the splash to close without
        // starting anything.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutAFastNetworkMainOpensAfterTheDelay() throws Exception {
        // Storage is granted but no network is set, so no config is stored and MainActivity still
        // opens.
        Device.grantStorage();
        assertOpensMain(Robolectric.buildActivity(Splash_Screen.class).setup().get());
        assertTrue(PhotoApp.freewifi_data.isEmpty());
    }

    @Test
    public void everySplashAdSettingEndsOnMain() throws Exception {
        // "other" is not among the named ad choices, so it checks that an unknown value also
        // reaches MainActivity.
        for (String value : new String[]{"admob", "fb", "startapp", "off", "other"}) {
            clearSettings();
            JSONObject answers = AdConfigServer.readData();
            config(answers).getJSONArray("data").getJSONObject(0).put("check_ad_splash", value);
            serve(answers);
            assertOpensMain(startWithWifi());
            assertEquals(value, PhotoApp.freewifi_data.get(0).check_ad_splash);
            stopServer();
            // Nulling after stopping keeps the @After method from stopping this server a second
            // time.
            server = null;
        }
    }

    @Test
    public void aRefusedOrBrokenConfigStillOpensMain() throws Exception {
        JSONObject answers = serve(AdConfigServer.readData());
        // success 0 is a refused answer.
        config(answers).put("success", 0);
        assertOpensMain(startWithWifi());

        config(answers).put("success", 1);
        // Removing fb_inter leaves the settings entry incomplete.
        config(answers).getJSONArray("data").getJSONObject(0).remove("fb_inter");
        assertOpensMain(startWithWifi());

        // Port 0 picks a free port, and closing the socket at once leaves an address with nothing
        // listening, so the connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("adconfig.url", "http://127.0.0.1:" + closed.getLocalPort() + CONFIG);
        }
        assertOpensMain(startWithWifi());
        assertTrue(PhotoApp.freewifi_data.isEmpty());

        // A JSON array where an object is expected, sent with both an error status and 200.
        for (int status : new int[]{500, 200}) {
            HttpServer arrayServer = answerWithAnArray(status, "adconfig.url", CONFIG);
            assertOpensMain(startWithWifi());
            arrayServer.stop(0);
        }
    }

    /** A server that answers each request with the status and a JSON array, set as the setting's address. */
    private static HttpServer answerWithAnArray(int status, String setting, String path) throws Exception {
        // Bound to loopback on port 0 so the system picks a free port; the real port is read back
        // from getAddress below.
        HttpServer arrayServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        arrayServer.createContext("/", exchange -> {
            byte[] body = "[{\"success\":1}]".getBytes(StandardCharsets.UTF_8);
            // The request body is read fully before the response is sent.
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        arrayServer.start();
        System.setProperty(setting, "http://127.0.0.1:" + arrayServer.getAddress().getPort() + path);
        return arrayServer;
    }

    @Test
    public void onlyAFastConnectedNetworkCountsAsFast() {
        // With no network set, no connection is expected to count as fast; mobile connections are
        // judged by subtype, EDGE counting as slow and UMTS as fast.
        assertFalse("no network", T2S_Connectivity.isConnectedFast(Device.context()));
        Device.network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertFalse("2G", T2S_Connectivity.isConnectedFast(Device.context()));
        Device.network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
        assertTrue("3G", T2S_Connectivity.isConnectedFast(Device.context()));
        Device.network(ConnectivityManager.TYPE_ETHERNET, 0);
        assertTrue("ethernet", T2S_Connectivity.isConnectedFast(Device.context()));
    }

    @Test
    public void theStartAdListIsFetchedForTheListener() throws Exception {
        serve(AdConfigServer.readData());
        List<String> calls = new ArrayList<>();
        PhotoApp.StartAdListener listener = new PhotoApp.StartAdListener() {
            @Override
            public void onStartAdLoaded() {
                calls.add("loaded");
            }

            @Override
            public void onStartAdError() {
                calls.add("error");
            }
        };
        ((PhotoApp) Device.context()).setStartAdListener(listener);
        // Waits until the listener has been called at least once; the assertion expects this to
        // happen.
        assertTrue(Device.idleUntil(() -> !calls.isEmpty()));
        assertEquals("loaded", calls.get(0));
        assertEquals(2, PhotoApp.arrAdDataStart.size());
        assertEquals("com.example.photoeditor", PhotoApp.arrAdDataStart.get(0).getPackage_name());
        for (PhotoApp.AdDataStart ad : PhotoApp.arrAdDataStart) {
            // Every fetched entry is expected to carry a random rate of at least 4 and below 5.
            assertTrue(ad.getRandom_rate() >= 4 && ad.getRandom_rate() < 5);
        }

        calls.clear();
        // A 500 status with an array body at the start-ads path is expected to call onStartAdError
        // and leave the list empty.
        HttpServer arrayServer = answerWithAnArray(500, "startads.url", "/localads/getalladsnew.php");
        ((PhotoApp) Device.context()).setStartAdListener(listener);
        assertTrue(Device.idleUntil(() -> !calls.isEmpty()));
        assertEquals("error", calls.get(0));
        assertTrue(PhotoApp.arrAdDataStart.isEmpty());
        arrayServer.stop(0);

        calls.clear();
        // A refused connection is expected to take the same error path.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("startads.url", "http://127.0.0.1:" + closed.getLocalPort() + "/localads/getalladsnew.php");
        }
        ((PhotoApp) Device.context()).setStartAdListener(listener);
        assertTrue(Device.idleUntil(() -> !calls.isEmpty()));
        assertEquals("error", calls.get(0));
        assertTrue(PhotoApp.arrAdDataStart.isEmpty());
    }
}
