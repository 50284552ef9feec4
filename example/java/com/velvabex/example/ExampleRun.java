/*
 * Boots the example Application and activity under Robolectric with the SDK pointed at a local
 * config server, then waits until the activity starts the game screen. Log output goes to stdout,
 * so the run prints the SDK's log followed by the opened game's name and URL.
 */
package com.velvabex.example;

import android.content.Intent;

import com.velvabex.gameportal.model.KrqGameInfo;
import com.velvabex.sdk.activity.KrqWebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import configserver.ConfigServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the example host under Robolectric against the config server stand-in and prints the
 * SDK's log: mvn test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
public class ExampleRun {

    @BeforeClass
    public static void startConfigServer() throws Exception {
        ShadowLog.stream = System.out;
        // The URL goes into the krq.config.url property before any activity is built, the same way
        // Host points the SDK at this server.
        System.setProperty("krq.config.url", new ConfigServer(ConfigServer.APPS).getUrl());
    }

    @Test
    public void run() throws Exception {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        Intent game = null;
        // Polls at most 500 rounds with 10 ms sleeps, about five seconds, and idles the main
        // looper each round so posted answers run; it stops at the first started activity.
        for (int i = 0; i < 500 && game == null; i++) {
            Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            game = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the game was not opened", game);
        // Builds the game screen from the captured Intent so its creation runs and logs too.
        Robolectric.buildActivity(KrqWebActivity.class, game).setup();
        // The game travels in the "game_info" extra that KrqWebActivity.openWeb writes.
        KrqGameInfo info = (KrqGameInfo) game.getSerializableExtra("game_info");
        System.out.println("Opened the game " + info.getName() + " at " + info.getH5Url());
    }
}
