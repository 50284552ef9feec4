package com.velvabex.example;

import android.app.Application;
import android.content.Context;

import com.velvabex.lib.KrqConfig;
import com.velvabex.sdk.KrqSdkAgent;

/**
 * The host's part at start: the SDK joins in attachBaseContext and starts in onCreate.
 */
public class ExampleApp extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        KrqSdkAgent.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KrqConfig.setDebugEnable(true);
        KrqSdkAgent.initSdk(this);
    }
}
