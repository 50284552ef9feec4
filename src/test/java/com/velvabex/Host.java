package com.velvabex;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.android.volley.RequestQueue;
import com.velvabex.lib.KrqConfig;
import com.velvabex.lib.net.KrqHttpUtils;
import com.velvabex.sdk.KrqSdkAgent;
import com.velvabex.sdk.manager.KrqAdManager;
import com.velvabex.sdk.manager.KrqManager;
import com.velvabex.sdk.model.KrqParam;
import com.velvabex.sdk.report.Bugly;
import com.velvabex.statistics.sdk.OceanEngine;
import com.velvabex.statistics.sdk.TalkingData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import configserver.ConfigServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' host app: it starts the SDK the way an Application and an Activity do, against the
 * config server stand-in, after forgetting what an earlier test left in the SDK's singletons.
 */
public final class Host {

    public static final String ANDROID_ID = "a0b1c2d3e4f5";

    private static ConfigServer server;

    /** Fresh SDK state and the config server stand-in in use; no SDK call made yet. */
    public static Application prepare() throws Exception {
        if (server == null) {
            server = new ConfigServer(ConfigServer.APPS);
        }
        System.setProperty("krq.config.url", server.getUrl());
        RequestQueue queue = (RequestQueue) getStatic(KrqHttpUtils.class, "requestQueue");
        if (queue != null) {
            queue.stop();
        }
        setStatic(KrqHttpUtils.class, "requestQueue", null);
        setStatic(KrqManager.class, "instance", null);
        setStatic(KrqAdManager.class, "instance", null);
        setStatic(com.velvabex.ad.manager.KrqManager.class, "instance", null);
        setStatic(Bugly.class, "init", false);
        setStatic(TalkingData.class, "mInit", false);
        setStatic(OceanEngine.class, "mInit", false);
        for (Field field : KrqParam.class.getFields()) {
            if (field.getType() == String.class) {
                field.set(null, "");
            } else if (field.getType() == ArrayList.class) {
                ((ArrayList<?>) field.get(null)).clear();
            }
        }
        KrqParam.report_channel = 1;
        KrqConfig.setDebugEnable(false);
        KrqParam.report_config = 0;
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        return app;
    }

    /** The manifest's meta-data, which initSdk reads. */
    public static Bundle metaData(Application app) throws Exception {
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    /**
     * The Application's part (attachBaseContext, initSdk) and the Activity's (onCreate), until the
     * params are in; appId replaces the manifest's KRQ_APP_ID unless null.
     */
    public static Activity start(String appId) throws Exception {
        Application app = prepare();
        if (appId != null) {
            metaData(app).putString("KRQ_APP_ID", appId);
        }
        KrqSdkAgent.attachBaseContext(app.getBaseContext());
        KrqSdkAgent.initSdk(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KrqSdkAgent.onCreate(activity);
        idleUntil(() -> KrqManager.getInstance().isDataInitBool());
        return activity;
    }

    /** Runs the main looper until every request sent has been answered. */
    public static void idleUntilAnswered() throws Exception {
        final RequestQueue queue = (RequestQueue) getStatic(KrqHttpUtils.class, "requestQueue");
        final Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        idleUntil(() -> {
            try {
                return ((java.util.Set<?>) current.get(queue)).isEmpty();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** What reaches the page (JS) and the Java listeners from here on. */
    public static Events listen() {
        Events events = new Events();
        KrqSdkAgent.onJSEvent(events);
        KrqSdkAgent.onJAVAEvent((KrqSdkAgent.JAVAEvalCallback) Proxy.newProxyInstance(
                KrqSdkAgent.class.getClassLoader(), new Class<?>[]{KrqSdkAgent.JAVAEvalCallback.class}, events));
        return events;
    }

    /** Records the scripts as they are and the Java calls as "name[args]". */
    public static class Events implements KrqSdkAgent.JSEvalCallback, InvocationHandler {
        public final List<String> js = new ArrayList<>();
        public final List<String> java = new ArrayList<>();

        @Override
        public void onCallJS(String script) {
            js.add(script);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            java.add(method.getName() + Arrays.toString(args));
            return null;
        }

        /** Runs the main looper until the page has had this script. */
        public void await(final String script) throws InterruptedException {
            idleUntil(() -> js.contains(script));
        }
    }

    public interface Condition {
        boolean met();
    }

    /** Runs the main looper, with the time it holds, until the condition is met. */
    public static void idleUntil(Condition condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    public static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
