/*
 * Declares a static entry point for initialising, loading, user id and game navigation, plus two
 * callback interfaces. Every method body shown is empty, so each call returns at once and never
 * invokes the listener it is given.
 */
package com.velvabex.gameportal;

import android.app.Application;
import android.content.Context;

public class KrqPortalAgent {

    public static void initSdk(Application application) {
    }

    public static void initSdk(Application application, String alibabaAppKey, String alibabaAppSecretKey, String udeskDomain) {
    }

    public static void load(final KrqLoadListener listener) {
    }

    public static void navigateToGame(Context context, int gameId, final KrqNavigateListener listener) {
    }

    public static void setUserId(String userId) {
    }

    public interface KrqLoadListener {
        public void onSuccess(String errorMessage);

        public void onFail(String errorMessage);
    }

    public interface KrqNavigateListener {
        public void onNavigateSuccess(int gameId);

        public void onDownloadStart(int gameId);

        public void onDownloadSuccess(int gameId);

        public void onFail(int gameId, String reason);
    }
}
