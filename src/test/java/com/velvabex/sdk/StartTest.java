/*
 * Checks SDK start-up end to end under Robolectric. Host resets the singletons and params and
 * serves the manifest and a local config server, and each test drives the public KrqSdkAgent calls
 * in the order a host app would. The tests cover reading the manifest, refusing to start without
 * an app id, the game-loaded signal, the start of statistics after permissions, and the game-info
 * answer, including null answers. Answers and callbacks are posted to the main looper, so each
 * test idles it until the expected state appears.
 */
package com.velvabex.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.qq.gdt.action.GDTAction;
import com.tendcloud.tenddata.TalkingDataGA;
import com.velvabex.Host;
import com.velvabex.gameportal.model.KrqGameInfo;
import com.velvabex.lib.KrqConfig;
import com.velvabex.lib.util.KrqUtils;
import com.velvabex.sdk.manager.KrqManager;
import com.velvabex.sdk.model.KrqParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host starts the SDK, the game reports that it has loaded, the permissions are granted and
 * the game info is fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startReadsTheManifestLooksUpTheOaidAndFetchesTheParams() throws Exception {
        Activity activity = Host.start(null);

        KrqManager manager = KrqManager.getInstance();
        assertTrue(manager.isSdkInitBool());
        assertSame(activity, manager.getActivity());
        // The manifest's KRQ_APP_ID 10001 is a number there.
        assertEquals("10001", KrqParam.appId);
        assertEquals("official", KrqParam.appChannel);
        // The OAID read back equals the ANDROID_ID that Host wrote into Settings.Secure.
        assertEquals(Host.ANDROID_ID, manager.getOAId());
        // Host.start waited for isDataInitBool, so fetched params such as this ad app id are
        // already set.
        assertEquals("5100001", KrqParam.tt_ad_app_id);
    }

    @Test
    public void withoutAppIdTheSdkRefusesOnCreateAndLoadGameInfo() throws Exception {
        Application app = Host.prepare();
        // Removing the key, rather than emptying it, covers an app id that is absent from the
        // manifest.
        Host.metaData(app).remove("KRQ_APP_ID");
        KrqSdkAgent.attachBaseContext(app.getBaseContext());
        KrqSdkAgent.initSdk(app);
        KrqSdkAgent.onCreate(Robolectric.buildActivity(Activity.class).setup().get());
        List<KrqGameInfo> answers = new ArrayList<>();
        KrqSdkAgent.loadGameInfo(answers::add);
        // A single idle runs whatever was posted at once; the checks below see the SDK not started
        // and no answer given.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(KrqManager.getInstance().isSdkInitBool());
        assertNull(KrqManager.getInstance().getActivity());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void gameLoadResultRunsOnTheUiThreadAndSetsUpOnce() throws Exception {
        Host.start(null);
        // The next start replays the cached params; the game loads before the server answers.
        Application app = Host.prepare();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KrqSdkAgent.attachBaseContext(app.getBaseContext());
        KrqSdkAgent.initSdk(app);
        KrqSdkAgent.onCreate(activity);
        Thread[] ranOn = new Thread[1];
        KrqSdkAgent.setGameLoad(() -> ranOn[0] = Thread.currentThread());
        // Clearing the recorded init config means the checks below see only what this run's game
        // load sets.
        Host.setStatic(AppLog.class, "initConfig", null);

        // Calling from a fresh thread is like a call over the WebView bridge; the callback must
        // wait until the main looper is idled.
        Thread page = new Thread(() -> new KrqSdkProxy().gameLoadResult());
        page.start();
        page.join();
        assertNull(ranOn[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ranOn[0]);
        // The app id 10001 appears in both started ids, so statistics started from the params
        // replayed at this start.
        assertEquals("TD10001", TalkingDataGA.getStarted()[0]);
        assertEquals("210001", AppLog.getInitConfig().getAid());

        Host.setStatic(AppLog.class, "initConfig", null);
        new KrqSdkProxy().gameLoadResult();
        Host.idleUntilAnswered();
        // A second game load, after every request has been answered, leaves the config unset, so
        // statistics start only once.
        assertNull(AppLog.getInitConfig());
    }

    @Test
    public void afterPermissionStartsStatisticsAndTheActivationOfTheReportChannel() throws Exception {
        Host.start(null);
        // After a completed start, afterPermission starts statistics at once with the fetched
        // params.
        KrqSdkAgent.afterPermission();
        assertEquals("TD10001", TalkingDataGA.getStarted()[0]);
        assertEquals("210001", AppLog.getInitConfig().getAid());

        // Before the params are in, they are fetched again and statistics start with the reply.
        Application app = Host.prepare();
        // App 10002 has its own params, so the ids checked below can only come from the reply to
        // the new fetch.
        Host.metaData(app).putString("KRQ_APP_ID", "10002");
        KrqSdkAgent.attachBaseContext(app.getBaseContext());
        KrqSdkAgent.initSdk(app);
        KrqSdkAgent.afterPermission();
        Host.idleUntilAnswered();
        assertEquals("TD10002", TalkingDataGA.getStarted()[0]);
        // With report_channel 1, as Host sets it, the activation reaches the GDT action SDK with
        // the action id, the key and the SDK's device UUID.
        assertArrayEquals(new String[]{"1200002", "gdt-key-10002", KrqUtils.getUUID(KrqManager.getInstance().getApp(), null)}, GDTAction.getStarted());
    }

    @Test
    public void loadGameInfoAnswersWithTheServersGame() throws Exception {
        Host.start(null);
        List<KrqGameInfo> answers = new ArrayList<>();
        KrqSdkAgent.loadGameInfo(answers::add);
        // The answer depends on a network reply, so the looper is polled rather than idled once.
        Host.idleUntil(() -> !answers.isEmpty());

        KrqGameInfo game = answers.get(0);
        assertEquals("https://game.example/demo/index.html", game.getH5Url());
        assertEquals("10001", game.getAppId());
        assertEquals("Demo Game", game.getName());
    }

    @Test
    public void gameLoadResultReachesTheGameBeforeAnyActivity() throws Exception {
        // No activity is ever created here, yet the callback must still run.
        Application app = Host.prepare();
        KrqSdkAgent.attachBaseContext(app.getBaseContext());
        KrqSdkAgent.initSdk(app);
        boolean[] loaded = new boolean[1];
        KrqSdkAgent.setGameLoad(() -> loaded[0] = true);
        new KrqSdkProxy().gameLoadResult();
        Host.idleUntilAnswered();
        assertTrue(loaded[0]);
    }

    @Test
    public void withDebugOnAPercentInTheServersReplyIsLoggedAsItIs() throws Exception {
        Host.start("10003");
        // Debug is switched on only after start, so it covers just the game-info request and its
        // reply.
        KrqConfig.setDebugEnable(true);
        List<KrqGameInfo> answers = new ArrayList<>();
        KrqSdkAgent.loadGameInfo(answers::add);
        Host.idleUntil(() -> !answers.isEmpty());
        // The escapes reach the answer exactly as the server sent them, with debug logging on.
        assertEquals("https://game.example/%E6%B8%B8%E6%88%8F/index.html", answers.get(0).getH5Url());
    }

    @Test
    public void loadGameInfoAnswersNullForAnUnknownAppOrAGameWithoutUrl() throws Exception {
        // 99999 is an app the server does not know and 10002 has a game without a URL; both must
        // answer null rather than not at all.
        for (String appId : new String[]{"99999", "10002"}) {
            // Each round goes through Host.start, which resets the SDK, so the second app starts
            // fresh.
            Host.start(appId);
            List<KrqGameInfo> answers = new ArrayList<>();
            KrqSdkAgent.loadGameInfo(answers::add);
            Host.idleUntil(() -> !answers.isEmpty());
            assertNull(answers.get(0));
        }
    }
}
