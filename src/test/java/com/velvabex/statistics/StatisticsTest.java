/*
 * Checks what the SDK passes on to the statistics, attribution and crash-report libraries as the
 * host starts it, read back from the static lists and fields where their stubs keep each call.
 * TalkingData events count only after afterPermission, and OceanEngine register and pay only after
 * activeEvent. The activation goes to AppLog or GDTAction as the app's config says, and Bugly
 * takes calls only when the config has an app id. The stubs' static state outlives a start, so the
 * tests clear lists or reset fields first.
 */
package com.velvabex.statistics;

import android.app.Activity;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.qq.gdt.action.GDTAction;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TalkingDataGA;
import com.velvabex.Host;
import com.velvabex.lib.util.KrqUtils;
import com.velvabex.sdk.KrqSdkAgent;
import com.velvabex.sdk.KrqSdkProxy;
import com.velvabex.sdk.manager.KrqManager;
import com.velvabex.sdk.report.Bugly;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Statistics, the activation event and crash reports, as the host starts the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void eventsReachTalkingDataWithTheirMapOnceItStarted() throws Exception {
        Host.start(null);
        List<Object[]> events = TalkingDataGA.getEvents();
        events.clear();
        // Dropped, not queued: after afterPermission the first recorded event is level_up.
        KrqSdkProxy.onEvent("before", "{}");
        assertTrue(events.isEmpty());

        KrqSdkAgent.afterPermission();
        // The JSON object becomes a map holding Integer 3 and String boss. An empty or malformed
        // string still records the event, with a null map.
        KrqSdkProxy.onEvent("level_up", "{\"level\":3,\"name\":\"boss\"}");
        KrqSdkProxy.onEvent("empty", "");
        KrqSdkProxy.onEvent("bad", "{level");
        Map<String, Object> map = new HashMap<>();
        map.put("level", 3);
        map.put("name", "boss");
        assertEquals("level_up", events.get(0)[0]);
        assertEquals(map, events.get(0)[1]);
        assertEquals(Arrays.asList("empty", null), Arrays.asList(events.get(1)));
        assertEquals(Arrays.asList("bad", null), Arrays.asList(events.get(2)));
    }

    @Test
    public void theActivationGoesWhereReportChannelSays() throws Exception {
        // Both are reset to null so that a value left by an earlier test cannot pass the null
        // checks for 10003.
        Host.setStatic(AppLog.class, "initConfig", null);
        Host.setStatic(GDTAction.class, "started", null);
        Host.start("10003");
        // report_channel 3: neither
        KrqSdkProxy.activeEvent();
        assertNull(AppLog.getInitConfig());
        assertNull(GDTAction.getStarted());

        Host.start("10002");
        KrqSdkProxy.activeEvent();
        assertArrayEquals(new String[]{"1200002", "gdt-key-10002", KrqUtils.getUUID(KrqManager.getInstance().getApp(), null)}, GDTAction.getStarted());
        assertNull(AppLog.getInitConfig());

        Host.start("10001");
        KrqSdkProxy.activeEvent();
        // 10001 routes the activation to AppLog, started with aid 210001 and channel official.
        assertEquals("210001", AppLog.getInitConfig().getAid());
        assertEquals("official", AppLog.getInitConfig().getChannel());
    }

    @Test
    public void registerAndPayReachOceanEngineOnceItStarted() throws Exception {
        Host.start(null);
        List<String> events = GameReportHelper.getEvents();
        events.clear();
        KrqStatisticsAgent.registerEvent("phone", "com.velvabex.example", true);
        // Before activeEvent the register call is dropped, not kept for later: the final list
        // holds only the two calls made after it.
        assertTrue(events.isEmpty());

        KrqSdkProxy.activeEvent();
        KrqStatisticsAgent.registerEvent("phone", "com.velvabex.example", true);
        KrqStatisticsAgent.payEvent("alipay", "CNY", "gem_60", 6, "1", "gem", true, 2);
        assertEquals(Arrays.asList("register method=phone,success=true",
                "purchase paymentType=alipay,currencyType=CNY,productId=gem_60,amount=6,count=1,productType=gem,success=true,channel=2"),
                events);
    }

    @Test
    public void buglyTakesReportsOnlyOnceSetUpWithAnAppId() throws Exception {
        // 10002 has no bugly_app_id: set-up is skipped and the calls are dropped.
        Activity activity = Host.start("10002");
        Bugly.setUserId("player-2");
        Bugly.putUserData(activity, "level", "2");
        assertNotEquals("player-2", CrashReport.getUserId());

        // The same test starts again with 10001, whose bugly_app_id sets Bugly up, so the user id
        // and user data now arrive.
        activity = Host.start("10001");
        Bugly.setUserId("player-1");
        Bugly.putUserData(activity, "level", "12");
        assertEquals("player-1", CrashReport.getUserId());
        assertEquals("12", CrashReport.getUserData(activity, "level"));
    }
}
