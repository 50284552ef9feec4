/*
 * Shows how a host activity wires the SDK: it hands the activity to the SDK, registers a
 * game-loaded callback that only logs, and asks for the game info. It then opens the web game
 * screen with that info. Resume and pause are forwarded so the SDK follows the activity's
 * lifecycle.
 */
package com.velvabex.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.velvabex.gameportal.model.KrqGameInfo;
import com.velvabex.sdk.KrqSdkAgent;
import com.velvabex.sdk.activity.KrqWebActivity;

/**
 * The host's activity: it passes its lifecycle to the SDK and opens the game from the server.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KrqSdkAgent.onCreate(this);
        KrqSdkAgent.setGameLoad(new KrqSdkAgent.GameLoadResult() {
            @Override
            public void onResult() {
                Log.i("Example", "the game has loaded");
            }
        });
        KrqSdkAgent.loadGameInfo(new KrqSdkAgent.ReqGameInfoListener() {
            @Override
            public void response(KrqGameInfo gameInfo) {
                // A null answer, which the tests give for an unknown app or a game without a URL,
                // only logs and opens nothing.
                if (gameInfo == null) {
                    Log.e("Example", "no game info");
                    return;
                }
                KrqWebActivity.openWeb(ExampleActivity.this, gameInfo);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        KrqSdkAgent.onResume();
    }

    @Override
    protected void onPause() {
        // The SDK is told before super.onPause, the mirror of onResume, where it is told after
        // super.
        KrqSdkAgent.onPause();
        super.onPause();
    }
}
