/*
 * Hosts an H5 game in a Tencent X5 WebView and shows a loading frame with the game's name and a
 * percentage until the game is revealed. onCreate reads a script asset once per process, reads the
 * KrqGameInfo extra, sets the orientation, wires up the WebView and loads the game URL. Each page
 * start re-injects that script, and JS pushed by KrqSdkAgent runs through runJS. Loading has two
 * stages: page progress fills 0–50%, then progressRunnable counts from 50 to 100% before
 * finishLoading swaps the frames. Audio focus is requested in onPause and given back in onResume
 * or onDestroy.
 */
package com.velvabex.sdk.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvabex.gameportal.model.KrqGameInfo;
import com.velvabex.lib.util.Logger;
import com.velvabex.sdk.KrqSdkAgent;
import com.velvabex.sdk.KrqSdkProxy;
import com.velvabex.sdk.R;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class KrqWebActivity extends Activity {
    private WebView webView;
    private FrameLayout loadingFrame;
    private FrameLayout webFrame;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;

    private TextView nameText;
    private TextView progressText;
    private ImageView iconImage;

    private Handler handler = new Handler();
    private boolean progressReady = false;
    private boolean loadingDone = false;
    private int progress = 0;

    /**
     * Static, so the asset is read at most once per process and shared by every instance. If
     * reading fails it stays empty, and the next onCreate tries again.
     */
    private static String scriptContent;
    private KrqGameInfo gameInfo;

    public static void openWeb(Context context, KrqGameInfo gameInfo) {
        Intent intent = new Intent(context, KrqWebActivity.class);
        intent.putExtra("game_info", gameInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is registered before setContentView, so a callback that arrives before initViews
        // reaches runJS while webView is still null; runJS checks for that.
        KrqSdkAgent.onJSEvent(jsCallback);
        if (TextUtils.isEmpty(scriptContent)) {
            try {
                InputStream is = getAssets().open("scripts/krq-web.js");
                int read;
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // Reads the whole asset in 1 KB chunks; toString decodes the bytes with the
                // platform default charset.
                while ((read = is.read(buffer)) > 0) {
                    os.write(buffer, 0, read);
                }
                scriptContent = os.toString();
                is.close();
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        KrqSdkAgent.onCreate(this);
        setContentView(R.layout.activity_web);
        // The intent must carry this extra; both openWeb methods put it under "game_info".
        gameInfo = (KrqGameInfo) getIntent().getSerializableExtra("game_info");
        // An orientation of 1 locks the screen to portrait; any other value leaves orientation to
        // the system.
        if (gameInfo.getOrientation() == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        initViews();
        initWebView();
        showGameInfo();
        // Runs after initWebView, so the clients, the bridge and the settings are in place before
        // the first load.
        webView.loadUrl(gameInfo.getH5Url());
    }

    @Override
    protected void onResume() {
        KrqSdkAgent.onResume();
        abandonAudioFocus();
        super.onResume();
    }

    /**
     * Gives back the audio focus that onPause requested, if it did.
     */
    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioManager = null;
        }
    }

    @Override
    protected void onPause() {
        // A new manager and a new listener are made on every pause, and the listener ignores focus
        // changes. Keeping the manager in audioManager lets abandonAudioFocus release this
        // transient request and clear the field, so a second release does nothing.
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        KrqSdkAgent.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        KrqSdkAgent.offJSEvent(jsCallback);
        // Stops the pending 50–100% count so it cannot update views after the activity is
        // destroyed.
        handler.removeCallbacks(progressRunnable);
        abandonAudioFocus();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key skips the superclass handling and is reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reloads the game by starting a fresh instance with the same game info; see openWeb.
     */
    public void onRefresh(View view) {
        openWeb(gameInfo);
    }

    public void onClose(View view) {
        // Slides the WebView down by the full screen height over 100 ms. The WebView is destroyed
        // and the activity finished only when the animation ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(webView, "translationY", 0, getResources().getDisplayMetrics().heightPixels);
        animator.setDuration(100);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                webView.removeAllViews();
                webView.destroy();
                KrqWebActivity.this.finish();
            }
        });
    }

    private void initViews() {
        nameText = findViewById(R.id.text_name);
        progressText = findViewById(R.id.loading_progress);
        iconImage = findViewById(R.id.image_icon);
        webView = findViewById(R.id.web_view);
        loadingFrame = findViewById(R.id.frame_loading);
        webFrame = findViewById(R.id.frame_web);
    }

    private void initWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // Re-injects the cached script at the start of every page, including navigations
                // inside the game.
                KrqWebActivity.this.webView.loadUrl("javascript:" + scriptContent);
            }

            // On each navigation the bridge is added or removed depending on isGamePage. Returning
            // the superclass result leaves the load itself to the WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Only the game's own pages get the bridge.
                if (isGamePage(url)) {
                    webView.addJavascriptInterface(new KrqSdkProxy(), "KrqSdkProxy");
                } else {
                    webView.removeJavascriptInterface("KrqSdkProxy");
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Once the page has reached 100 or loading has finished, later reports are
                // ignored, so only the runnable drives the text from then on.
                if (progressReady || loadingDone) {
                    return;
                }
                if (newProgress == 100) {
                    progressReady = true;
                    // The page's 100% is shown as 50%, so the runnable starts at 50 and first runs
                    // 100 ms later.
                    progress = 50;
                    handler.postDelayed(progressRunnable, 100);

                }
                // Shows half the page progress using integer division: 37 becomes 18, and 100
                // becomes 50.
                progressText.setText(String.format(getResources().getString(R.string.percent), newProgress * 5 / 10));
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                Logger.d("onJsAlert url=%s,message=%s,jsResult=%s", url, message, jsResult);
                // Alerts are logged and confirmed without showing a dialog. Prompts and confirms
                // are cancelled, so the page's prompt() gets null and confirm() gets false.
                jsResult.confirm();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
                Logger.d("onJsPrompt url=%s,message=%s,jsResult=%s", url, message, jsPromptResult);
                jsPromptResult.cancel();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                Logger.d("onJsConfirm url=%s,message=%s,jsResult=%s", url, message, jsResult);
                jsResult.cancel();
                return true;
            }
        });

        // The bridge is registered up front for the URL loaded in onCreate;
        // shouldOverrideUrlLoading adjusts it on later navigations.
        webView.addJavascriptInterface(new KrqSdkProxy(), "KrqSdkProxy");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // The app cache and the database files are kept under the app's private files directory.
        settings.setAppCachePath(getFilesDir().getAbsolutePath() + "/krq_app_cache");
        settings.setDatabasePath(getFilesDir().getAbsolutePath() + "/krq_databases");
        // Turns off universal access from file URLs. Before Jelly Bean the setter is reached by
        // reflection, and a failure there is only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        } else {
            try {
                Class<?> clazz = settings.getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                method.invoke(settings, false);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    private void finishLoading() {
        // Setting loadingDone stops both onProgressChanged and progressRunnable from changing the
        // text any further.
        loadingDone = true;
        loadingFrame.setVisibility(View.INVISIBLE);
        webFrame.setVisibility(View.VISIBLE);
    }

    private boolean isGamePage(String url) {
        Uri game = Uri.parse(gameInfo.getH5Url());
        Uri page = Uri.parse(url);
        // A URL counts as a game page when its scheme and authority (host, port and user info)
        // match the game URL; path and query are ignored. So http and https on the same host count
        // as different.
        return TextUtils.equals(game.getScheme(), page.getScheme()) && TextUtils.equals(game.getAuthority(), page.getAuthority());
    }

    private void showGameInfo() {
        nameText.setText(gameInfo.getName());
        progressText.setText("0%");
    }

    // After the page reports 100%, the shown progress keeps counting from 50 up to 100 before the game is revealed
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run shows the current value, then increments it. The steps from 50 up to 98
            // wait 100 ms each, the steps to 99 and to 100 wait 3.5 s each, and the run that shows
            // 100 calls finishLoading. That is about 11.9 s in all.
            if (progressReady && !loadingDone) {
                progressText.setText(String.format(getResources().getString(R.string.percent), progress));
                if (progress == 100) {
                    finishLoading();
                } else {
                    progress++;
                    if (progress == 99) {
                        handler.postDelayed(this, 3500);
                    } else if (progress == 100) {
                        handler.postDelayed(this, 3500);
                    } else {
                        handler.postDelayed(this, 100);
                    }
                }
            }
        }
    };
    /**
     * Field initializers run during construction, so this is non-null when onCreate registers it
     * and when onDestroy unregisters it.
     */
    private KrqSdkAgent.JSEvalCallback jsCallback = new KrqSdkAgent.JSEvalCallback() {
        @Override
        public void onCallJS(String js) {
            KrqWebActivity.this.runJS(js);
        }
    };

    public void runJS(final String js) {
        if (webView == null) return;
        // Posting moves evaluation onto the WebView's thread, so KrqSdkAgent may call this from
        // any thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + js);
            }
        });
    }

    /**
     * Starts the replacement activity before destroying this WebView and finishing, so the new
     * instance reuses the static script without reading the asset again.
     */
    public void openWeb(KrqGameInfo gameInfo) {
        Intent intent = new Intent(this, KrqWebActivity.class);
        intent.putExtra("game_info", gameInfo);
        startActivity(intent);
        webView.removeAllViews();
        webView.destroy();
        this.finish();
    }
}
