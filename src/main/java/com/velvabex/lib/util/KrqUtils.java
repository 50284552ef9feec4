/*
 * Static helpers for device identity, installed-app checks, hashing, bitmap encoding, screen
 * metrics, package version, clipboard text and JSON-to-map conversion. getUUID is the one helper
 * with lasting state: it reads and writes the "uuid" entry of KrqSharedPreferences, so the first
 * id it settles on is returned by every later call, and it relies on md5 for its random fallback.
 * The other methods keep nothing between calls and read only from the Context or values they are
 * given.
 */
package com.velvabex.lib.util;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class KrqUtils {

    public static StringBuffer sb = new StringBuffer();

    /***
     * 获取唯一ID
     *
     * @param context
     * @param nImei
     * @return
     */
    public static String getUUID(Context context, String nImei) {
        // A stored id wins, so nImei and the phone are consulted only on a call that finds no
        // saved uuid.
        KrqSharedPreferences krqSharedPreferences = KrqSharedPreferences.getInstance(context);
        String uuid = (String) krqSharedPreferences.getParam("uuid", "");
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }

        String imei = nImei;
        // A non-empty nImei skips the device lookup entirely.
        if (TextUtils.isEmpty(imei)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Build.VERSION.SDK_INT   Android 10    29   9   28   8   26   7    24
            if (Build.VERSION.SDK_INT > 28) {
                // Above API 28 no IMEI read is attempted, so the random fallback below is used.
                imei = "";
            } else if (Build.VERSION.SDK_INT >= 26) {
                // On API 26 to 28 getImei needs READ_PHONE_STATE; without it the id falls back to
                // a random one.
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    imei = "";
                } else {
                    // Reads the IMEI for slot index 1; a null result is treated like an empty
                    // string by the check below.
                    imei = tm.getImei(1);
                }
            } else {
                try {
                    // Below API 26 getImei is reached by reflection; any failure, including a null
                    // result whose toString throws, leaves imei empty.
                    Method methodGetImei = tm.getClass().getDeclaredMethod("getImei", int.class);
                    Object imeiObj = methodGetImei.invoke(tm, 1);
                    imei = imeiObj.toString();
                } catch (Exception e) {
                    imei = "";
                }
            }
        }

        // The character class matches only '0', '|' and '-', so placeholder values such as
        // "000000000000000" or "0-0" count as missing.
        Pattern pattern = Pattern.compile("[0|-]+");
        if (TextUtils.isEmpty(imei) || pattern.matcher(imei).matches()) {
            // Fallback is the 32-character hex md5 of a random UUID string; saving it below keeps
            // it stable across calls.
            imei = md5(UUID.randomUUID().toString());
        }
        krqSharedPreferences.saveParam("uuid", imei);
        return imei;
    }

    /***
     * 判断package_name是否存在
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isAppExist(Context context, String packageName) {
        // Any lookup failure, not only NameNotFoundException, reports the package as absent.
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /***
     * 启动应用
     *
     * @param context
     * @param packageName
     */
    public static void startupApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // Null when the package is missing or has no launcher activity, in which case nothing
        // starts.
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent == null)
            return;
        // NEW_TASK is required to start an activity from a non-Activity context; setFlags also
        // replaces any flags the launch intent carried.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /***
     * 获取随机字符
     *
     * @param size
     * @return
     */
    public static String getRandomChar(int size) {
        Random random = new Random();
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuffer stringBuffer = new StringBuffer();
        // Each of the size characters is drawn from 36 lowercase letters and digits; a size of 0
        // or less gives "".
        for (int i = 0; i < size; i++) {
            stringBuffer.append(str.charAt(random.nextInt(str.length())));
        }
        return stringBuffer.toString();
    }

    /***
     * md5
     *
     * @param content
     * @return
     */
    public static String md5(String content) {
        // Empty or null input returns "" instead of a digest.
        if (TextUtils.isEmpty(content))
            return "";

        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] bytes = digest.digest(content.getBytes());
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // b & 0xFF maps the signed byte to 0 to 255, and single digits are padded: byte 0x0A
            // gives "a", then "0a", so the result is always 32 lowercase hex characters.
            String string = Integer.toHexString(b & 0xFF);
            if (string.length() == 1) {
                string = "0" + string;
            }
            hex.append(string);
        }
        return hex.toString();
    }

    /***
     * px to dp
     *
     * @param context
     * @param px
     * @return
     */
    public static int px2dp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: 45 px at density 2.0 gives 22.5 + 0.5 =
        // 23.
        return (int) (px / scale + 0.5f);
    }

    /***
     * 将bitmap转成byte[]
     *
     * @param bitmap           图片
     * @param needRecycle-是否需要回收
     * @return
     */
    public static byte[] bmpToByteArray(final Bitmap bitmap,
                                        final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling after compress is fine because output already holds the encoded bytes.
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /***
     * bitmap压缩
     *
     * @param bitmap
     * @param MAX
     * @return
     */
    public static byte[] bitmap2BytesMini(Bitmap bitmap, int MAX) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first attempt is PNG; the loop switches to JPEG only if this exceeds MAX.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 100;
        // JPEG qualities 100, 90 and so on down to 20 are tried until the size is at most MAX; the
        // loop stops when options reaches 10, so the result can stay above MAX.
        while (baos.toByteArray().length > MAX && options != 10) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 按options质量压缩，把压缩后的数据存放到baos中
            options -= 10;
        }
        // The input bitmap is recycled on every path, so callers must not use it afterwards.
        bitmap.recycle();
        return baos.toByteArray();
    }

    /***
     * 获取手机密度宽度
     *
     * @param context
     * @return
     */
    public static int getScreenDensityWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Width in dp, truncated: 1080 px at density 2.75 gives 392.
        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }

    /***
     * 获取手机密度高度
     *
     * @param context
     * @return
     */
    public static int getScreenDensityHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Height in dp, truncated the same way as the width.
        return (int) (displayMetrics.heightPixels / displayMetrics.density);
    }

    /***
     * 获取版本名字
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Returns "" only when the lookup fails; versionName itself can be null if the package
            // declares none.
            versionName = packageInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /***
     * 获取版本code
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            // 0 signals that the app's own package could not be looked up.
            return 0;
        }
    }

    /***
     * 获取剪切板内容
     *
     * @param context
     * @return
     */
    public static String getClipboardData(Context context) {
        // An exception fetching the service, or a missing clip, item or text, each yield "" rather
        // than null.
        ClipboardManager cmr;
        try {
            cmr = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        } catch (Exception e) {
            return "";
        }

        if (cmr == null) {
            return "";
        }

        ClipData clip = cmr.getPrimaryClip();
        if (clip == null) {
            return "";
        }

        // Only the first item of the primary clip is read; getText is null for non-text items such
        // as a URI or an intent.
        ClipData.Item item = clip.getItemAt(0);
        if (item == null) {
            return "";
        }

        CharSequence text = item.getText();
        if (text == null) {
            return "";
        }
        return text.toString();
    }

    /**
     * Copies top-level keys only; nested objects and arrays stay as JSONObject or JSONArray
     * values, and invalid JSON returns null rather than an empty map.
     */
    public static Map<String, Object> convertToHashMap(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            Iterator<String> iterator = jsonObject.keys();
            String key;
            Map<String, Object> hashMap = new HashMap<String, Object>();
            while (iterator.hasNext()) {
                key = iterator.next();

                hashMap.put(key, jsonObject.get(key));
            }
            return hashMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getPinYinHead(String keyWord) {
        return null;
    }
}
