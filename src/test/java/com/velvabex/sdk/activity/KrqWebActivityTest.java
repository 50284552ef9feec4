/*
 * Exercises KrqWebActivity on top of a real SDK start from Host. Each test opens the screen
 * through openWeb, builds it from the Intent that was started, and reaches the system WebView
 * inside the X5 wrapper to inspect loaded URLs and registered JS interfaces. The tests cover
 * bridge injection, the loading progress, calls in both directions across the bridge, which pages
 * get the bridge, page dialogs, and the refresh and close buttons.
 */
package com.velvabex.sdk.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.velvabex.Host;
import com.velvabex.gameportal.model.KrqGameInfo;
import com.velvabex.lib.KrqConfig;
import com.velvabex.sdk.KrqSdkAgent;
import com.velvabex.sdk.KrqSdkProxy;
import com.velvabex.sdk.R;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web game screen and the JS bridge, on the X5 WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class KrqWebActivityTest {

    /**
     * openWeb only starts an Intent; the screen is then built from that Intent so it reads the
     * game_info extra as it would in the app.
     */
    private static KrqWebActivity open(Activity host) {
        KrqGameInfo game = new KrqGameInfo();
        game.setH5Url("https://game.example/demo/index.html");
        game.setName("Demo Game");
        KrqWebActivity.openWeb(host, game);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(KrqWebActivity.class, intent).setup().get();
    }

    /** The system WebView that the X5 WebView runs on without an X5 core. */
    private static ShadowWebView page(KrqWebActivity web) {
        com.tencent.smtt.sdk.WebView webView = web.findViewById(R.id.web_view);
        // The X5 wrapper's getView is the android.webkit.WebView whose shadow records loaded URLs
        // and added interfaces.
        return shadowOf((android.webkit.WebView) webView.getView());
    }

    private static String text(KrqWebActivity web, int id) {
        return ((TextView) web.findViewById(id)).getText().toString();
    }

    @Test
    public void openWebShowsTheGameLoadsItsUrlAndInjectsTheBridge() throws Exception {
        KrqWebActivity web = open(Host.start(null));
        assertEquals("Demo Game", text(web, R.id.text_name));
        // The progress text starts at 0% before the page reports anything.
        assertEquals("0%", text(web, R.id.loading_progress));
        ShadowWebView page = page(web);
        assertEquals("https://game.example/demo/index.html", page.getLastLoadedUrl());

        // Starting the page injects the bridge script as a javascript: URL that defines the page's
        // krq object.
        page.getWebViewClient().onPageStarted(null, "https://game.example/demo/index.html", null);
        assertTrue(page.getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(page.getLastLoadedUrl().contains("window.krq = krq;"));
    }

    @Test
    public void aFinishedPageCountsTo100AndRevealsTheGame() throws Exception {
        KrqWebActivity web = open(Host.start(null));
        ShadowWebView page = page(web);
        // A reported 100 shows as 50%; after 15 seconds of looper time the text has counted up to
        // 100%, the loading frame is hidden and the game frame is shown.
        page.getWebChromeClient().onProgressChanged(null, 100);
        assertEquals("50%", text(web, R.id.loading_progress));

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("100%", text(web, R.id.loading_progress));
        assertEquals(View.INVISIBLE, web.findViewById(R.id.frame_loading).getVisibility());
        assertEquals(View.VISIBLE, web.findViewById(R.id.frame_web).getVisibility());
    }

    @Test
    public void pageCallsReachTheSdkAndItsEventsReachThePageDecoded() throws Exception {
        Activity host = Host.start(null);
        KrqWebActivity web = open(host);
        ShadowWebView page = page(web);
        // The bridge object is the one registered under "KrqSdkProxy", the name that page scripts
        // use.
        KrqSdkProxy proxy = (KrqSdkProxy) page.getJavascriptInterface("KrqSdkProxy");
        boolean[] loaded = new boolean[1];
        KrqSdkAgent.setGameLoad(() -> loaded[0] = true);

        proxy.gameLoadResult();
        shadowOf(getMainLooper()).idle();
        assertTrue(loaded[0]);

        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "邀请码 'A1'"));
        proxy.getClipBoardData();
        shadowOf(getMainLooper()).idle();
        String base64 = Base64.encodeToString("邀请码 'A1'".getBytes("UTF-8"), Base64.NO_WRAP);
        // The string reaches the page as Base64 of its UTF-8 bytes, so its quote and non-ASCII
        // text cannot break the single-quoted script argument.
        assertEquals("javascript:krq.callOnClipBoardData('" + base64 + "');", page.getLastLoadedUrl());

        int id = proxy.createBannerAd(30, 0, 0, 320, 50);
        // The banner loads asynchronously; the first banner's id is 0 and its load event carries
        // it.
        Host.idleUntil(() -> "javascript:krq.callOnBannerAdLoad(0)".equals(page.getLastLoadedUrl()));
        proxy.showBannerAd(id);
        shadowOf(getMainLooper()).idle();
        assertEquals("javascript:krq.callBannerAdShow(0,true);", page.getLastLoadedUrl());
    }

    @Test
    public void onlyTheGamesOwnPagesGetTheBridgeAndFilePagesReadNoOtherOrigin() throws Exception {
        KrqWebActivity web = open(Host.start(null));
        com.tencent.smtt.sdk.WebView webView = web.findViewById(R.id.web_view);
        ShadowWebView page = page(web);
        // Pages loaded from file URLs may not read content from other origins.
        assertFalse(((android.webkit.WebView) webView.getView()).getSettings().getAllowUniversalAccessFromFileURLs());

        // Navigating to a page outside the game's address leaves no bridge registered; a page
        // under the game's address, even a different one, gets it back.
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example/index.html");
        assertNull(page.getJavascriptInterface("KrqSdkProxy"));
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, "https://game.example/demo/level2.html");
        assertTrue(page.getJavascriptInterface("KrqSdkProxy") instanceof KrqSdkProxy);
    }

    @Test
    public void thePagesDialogsAreAnsweredSoItsScriptGoesOn() throws Exception {
        KrqWebActivity web = open(Host.start(null));
        KrqConfig.setDebugEnable(true);
        com.tencent.smtt.sdk.WebView webView = web.findViewById(R.id.web_view);
        final List<String> answers = new ArrayList<>();
        JsPromptResult result = new JsPromptResult() {
            public void confirm(String text) {
                answers.add("confirm " + text);
            }

            public void cancel() {
                answers.add("cancel");
            }

            public void confirm() {
                answers.add("confirm");
            }
        };
        String url = "https://game.example/demo/index.html";
        // Each handler returns true to take the dialog and answers it so the page's script is not
        // left waiting: the alert is confirmed, and the confirm and the prompt are cancelled.
        assertTrue(webView.getWebChromeClient().onJsAlert(webView, url, "Loaded 100%", result));
        assertTrue(webView.getWebChromeClient().onJsConfirm(webView, url, "Quit?", result));
        assertTrue(webView.getWebChromeClient().onJsPrompt(webView, url, "Name?", "", result));
        assertEquals(Arrays.asList("confirm", "cancel", "cancel"), answers);
    }

    @Test
    public void refreshReopensTheScreenAndCloseFinishesIt() throws Exception {
        KrqWebActivity web = open(Host.start(null));
        // Refresh starts a new screen with the same game_info and finishes this one.
        web.onRefresh(null);
        Intent reopened = shadowOf(web).getNextStartedActivity();
        assertEquals(KrqWebActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals("Demo Game", ((KrqGameInfo) reopened.getSerializableExtra("game_info")).getName());
        assertTrue(web.isFinishing());

        KrqWebActivity other = open(Host.start(null));
        other.onClose(null);
        // 200 ms of looper time pass before the check, so a finish that close posts with a delay
        // up to that is counted.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(other.isFinishing());
    }
}
