/*
 * Drives the KrqAdManager singleton under Robolectric. Each test starts the host activity and
 * takes a Host.Events listener, which gathers what the SDK reports as JavaScript calls (events.js)
 * and as Java callbacks (events.java). The test then calls the manager and checks both the reports
 * and the views. Loads, banner rotation and full-screen playback wait on the main looper, so the
 * tests move time with idle and idleFor. The helpers read the ad containers from the activity's
 * content view and the full-screen ad from the latest dialog.
 */
package com.velvabex.sdk.manager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.comm.managers.GDTADManager;
import com.velvabex.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.Placeholder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Banner, interstitial, rewarded video and native ads through KrqAdManager, on the
 * Pangle (TT) and GDT (TX) stand-ins, with the params of the config server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class KrqAdManagerTest {

    /** The ad containers that the SDK put on the activity's screen, in order. */
    private static List<FrameLayout> containers(Activity activity) {
        // Every direct child of the content frame is cast to FrameLayout, so any other view there
        // throws ClassCastException. The list order is the order in which the containers were
        // added, which the rotation test reads as banner TT, banner TX, native TT, native TX.
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<FrameLayout> containers = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            containers.add((FrameLayout) content.getChildAt(i));
        }
        return containers;
    }

    /** The colour of the placeholder that a full-screen ad shows. */
    private static int fullScreenColor() {
        // The latest dialog must be showing, or the assertion fails. The first child of its
        // content is the TextView reading AD, and its ColorDrawable colour tells which network
        // drew it, to be compared with TTNativeExpressAd.COLOR or GDTADManager.COLOR.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View view = dialog.findViewById(android.R.id.content);
        TextView ad = (TextView) ((ViewGroup) view).getChildAt(0);
        assertEquals("AD", ad.getText().toString());
        return ((ColorDrawable) ad.getBackground()).getColor();
    }

    /**
     * idleFor runs the main looper through PLAY_MILLIS so the full-screen playback ends. The
     * second idle then runs the tasks due at that moment, such as the close reports that the tests
     * check next.
     */
    private static void playFullScreenAd() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Placeholder.PLAY_MILLIS));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void bannerShowsMovesHidesAndGoes() throws Exception {
        Activity activity = Host.start(null);
        Host.Events events = Host.listen();
        KrqAdManager ads = KrqAdManager.getInstance();

        // adIntervals 30 s, left 10, top 20, width 320, height 50
        int id = ads.createBannerAd(30, 10, 20, 320, 50);
        events.await("krq.callOnBannerAdLoad(0)");
        ads.showBannerAd(id);
        assertTrue(events.js.contains("krq.callBannerAdShow(0,true);"));
        assertTrue(events.java.contains("bannerAdShow[0, true]"));
        // The carousel renders the next ad after 30 s; shown, its size is reported.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(events.js.contains("krq.callOnBannerAdResize(0,320,50);"));
        assertTrue(events.java.contains("onBannerAdResize[0, 320, 50]"));

        // The TT banner (the higher ecpm, first in the config) is on screen.
        FrameLayout banner = containers(activity).get(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("AD", ((TextView) banner.getChildAt(0)).getText().toString());
        ads.setBannerAdLeft(id, 40);
        ads.setBannerAdTop(id, 60);
        // The margins are checked straight after the setters, with no idle between, so they change
        // on the container's LayoutParams at once; only getLeft and getTop wait for layout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(40, lp.leftMargin);
        assertEquals(60, lp.topMargin);
        // The next layout pass puts the banner there.
        shadowOf(getMainLooper()).idle();
        assertEquals(40, banner.getLeft());
        assertEquals(60, banner.getTop());
        // Hiding only sets GONE and keeps the container attached; destroying detaches it, so its
        // parent becomes null.
        ads.hideBannerAd(id);
        assertEquals(View.GONE, banner.getVisibility());
        ads.destroyBannerAd(id);
        assertNull(banner.getParent());
    }

    @Test
    public void interstitialLoadsShowsAndCloses() throws Exception {
        Host.start(null);
        Host.Events events = Host.listen();
        KrqAdManager ads = KrqAdManager.getInstance();

        int id = ads.createInterstitialAd(600, 400);
        events.await("krq.callOnInterstitialAdLoad(0);");
        ads.loadInterstitialAd(id);
        assertTrue(events.js.contains("krq.callInterstitialAdLoad(0,true);"));
        ads.showInterstitialAd(id);
        // TT shows here because the default params list the TT interstitial first, by its higher
        // ecpm, as ParamsTest checks.
        assertEquals(TTNativeExpressAd.COLOR, fullScreenColor());
        playFullScreenAd();
        assertTrue(events.js.contains("krq.callOnInterstitialAdClose(0);"));
        assertTrue(events.java.contains("onInterstitialAdClose[0]"));
        ads.destroyInterstitialAd(id);
    }

    @Test
    public void rewardedVideoOfTheFlaggedUnionPlaysAndRewards() throws Exception {
        Host.start(null);
        Host.Events events = Host.listen();
        KrqAdManager ads = KrqAdManager.getInstance();

        // Rewarded video takes no id: create answers true or false, and load, show, the reports
        // and destroyRewardedAd all act on the one rewarded ad.
        assertTrue(ads.createRewardedVideoAd());
        events.await("krq.callOnRewardedVideoAdLoad();");
        ads.loadRewardedVideoAd();
        assertTrue(events.js.contains("krq.callRewardedVideoAdLoad(true);"));
        // Flag 2 names TX, which the config lists after TT.
        ads.showRewardedVideoAd(2);
        assertEquals(GDTADManager.COLOR, fullScreenColor());
        assertTrue(events.js.contains("krq.callRewardedVideoAdShow(true);"));
        playFullScreenAd();
        assertTrue(events.js.contains("krq.callOnRewardedVideoAdClose(true);"));
        assertTrue(events.java.contains("onRewardedVideoAdClose[true]"));
        ads.destroyRewardedAd();
    }

    @Test
    public void nativeAdLoadsResizesShowsMovesHidesAndGoes() throws Exception {
        Activity activity = Host.start(null);
        Host.Events events = Host.listen();
        KrqAdManager ads = KrqAdManager.getInstance();

        // Of the four arguments, 300 becomes the top margin, and 600 and 200 come back in the
        // resize report. The test waits for the resize and then finds the load report already
        // there.
        int id = ads.createNativeAd(0, 300, 600, 200);
        events.await("krq.callOnNativeAdResize(0,600,200);");
        assertTrue(events.js.contains("krq.callOnNativeAdLoad(0);"));
        ads.showNativeAd(id);
        assertTrue(events.js.contains("krq.callNativeAdShow(0,true);"));
        assertTrue(events.java.contains("nativeAdShow[0, true]"));

        FrameLayout nativeAd = containers(activity).get(0);
        assertEquals(View.VISIBLE, nativeAd.getVisibility());
        // lp is read once here, yet after the setters it shows 15 and 25, so the SDK changes this
        // same LayoutParams object rather than setting a new one.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) nativeAd.getLayoutParams();
        assertEquals(300, lp.topMargin);
        shadowOf(getMainLooper()).idle();
        assertEquals(300, nativeAd.getTop());
        ads.setNativeAdLeft(id, 15);
        ads.setNativeAdTop(id, 25);
        assertEquals(15, lp.leftMargin);
        assertEquals(25, lp.topMargin);
        shadowOf(getMainLooper()).idle();
        assertEquals(15, nativeAd.getLeft());
        assertEquals(25, nativeAd.getTop());
        ads.hideNativeAd(id);
        assertEquals(View.GONE, nativeAd.getVisibility());
        ads.destroyNativeAd(id);
        assertNull(nativeAd.getParent());
    }

    @Test
    public void eachShowOfTheRotationLeavesOneNetworksAdOnScreen() throws Exception {
        Activity activity = Host.start(null);
        Host.Events events = Host.listen();
        KrqAdManager ads = KrqAdManager.getInstance();

        // The config names TT then TX; the second show is TX's turn.
        int banner = ads.createBannerAd(30, 0, 0, 320, 50);
        int nativeAd = ads.createNativeAd(0, 300, 600, 200);
        events.await("krq.callOnNativeAdResize(0,600,200);");
        // Worked through: the first show puts TT's banner up, and the second moves to TX and sets
        // TT's container GONE, leaving VISIBLE only at index 1. The native pair does the same at
        // indexes 2 and 3.
        ads.showBannerAd(banner);
        ads.showBannerAd(banner);
        ads.showNativeAd(nativeAd);
        ads.showNativeAd(nativeAd);
        int[] visibility = new int[4];
        for (int i = 0; i < 4; i++) {
            visibility[i] = containers(activity).get(i).getVisibility();
        }
        // Banner TT, banner TX, native TT, native TX.
        assertArrayEquals(new int[]{View.GONE, View.VISIBLE, View.GONE, View.VISIBLE}, visibility);
    }

    @Test
    public void callsBeforeStartOrForAdsNeverCreatedDoNothing() throws Exception {
        // Host.prepare sets up the app without starting the SDK, so every create refuses: -1 for
        // the kinds with ids and false for rewarded video.
        Host.prepare();
        Host.Events events = Host.listen();
        KrqAdManager ads = KrqAdManager.getInstance();
        assertEquals(-1, ads.createBannerAd(30, 0, 0, 320, 50));
        assertEquals(-1, ads.createInterstitialAd(600, 400));
        assertEquals(-1, ads.createNativeAd(0, 0, 600, 200));
        assertFalse(ads.createRewardedVideoAd());

        Host.start(null);
        // A fresh listener after the start, so reports made by the start itself do not count. Ids
        // 0 and -1, which no create returned, and a rewarded show with none created must then
        // report nothing, even after idling.
        events = Host.listen();
        ads.showBannerAd(0);
        ads.showBannerAd(-1);
        ads.showInterstitialAd(0);
        ads.showNativeAd(0);
        ads.showRewardedVideoAd(1);
        shadowOf(getMainLooper()).idle();
        assertTrue(events.js.isEmpty());
        assertTrue(events.java.isEmpty());
    }

    @Test
    public void anEmptyUnitIdReports404() throws Exception {
        // 10002 names no TT banner unit.
        Host.start("10002");
        Host.Events events = Host.listen();

        KrqAdManager.getInstance().createBannerAd(30, 0, 0, 320, 50);
        // The error is reported for id 0 with code -404; the JS check compares only the start of
        // the call, up to the quote that opens the message.
        assertTrue(events.java.contains("onBannerAdError[0, -404, 穿山甲Banner广告位id为空]"));
        assertTrue(events.js.get(0).startsWith("krq.callBannerAdError(0,-404,'"));
    }

    @Test
    public void theConfiguredUnionOrderPicksThatNetworkFirst() throws Exception {
        // 10002 lists TX before TT, though its TT interstitial has the higher ecpm.
        Host.start("10002");
        Host.Events events = Host.listen();
        KrqAdManager ads = KrqAdManager.getInstance();

        int id = ads.createInterstitialAd(600, 400);
        Host.idleUntil(() -> events.js.size() == 2);
        ads.showInterstitialAd(id);
        // GDT's colour shows that 10002's union order, TX first, decides over ecpm.
        assertEquals(GDTADManager.COLOR, fullScreenColor());
        assertTrue(events.js.contains("krq.callInterstitialAdShow(0,true);"));
    }
}
