/*
 * Static helpers used across the SDK: a persistent device identifier, MD5 hex digests, density
 * conversions, app version lookup, clipboard reading and JSON-to-map conversion. getDeviceId
 * stores its result in KeyValueStore under "uuid". When no usable IMEI is available, it falls back
 * to md5Hex of a random UUID. jsonToMap feeds SdkFacade's event reporting and returns null on
 * malformed input. The remaining helpers read from the Context on each call.
 */
package com.velvabex.b.util;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    public static StringBuffer logBuffer = new StringBuffer();

    /**
     * Always returns null and ignores msg.
     */
    public static String placeholder(String msg) {
        return null;
    }

    /**
     * A stored identifier is returned first, so once one is saved, later calls return it whatever
     * imei argument they pass.
     */
    public static String getDeviceId(Context context, String imei) {
        KeyValueStore keyValueStore = KeyValueStore.getInstance(context);
        String uuid = (String) keyValueStore.getString("uuid", "");
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }

        // A non-empty imei from the caller is used as is. Otherwise one is read from
        // TelephonyManager, depending on the API level.
        if (TextUtils.isEmpty(imei)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Above API 28 no IMEI is read, so the value falls through to a random identifier.
            if (Build.VERSION.SDK_INT > 28) {
                imei = "";
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 to 28, READ_PHONE_STATE must be granted before getImei is called for
                // slot 1.
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    imei = "";
                } else {
                    imei = telephonyManager.getImei(1);
                }
            } else {
                // Below API 26, getImei(int) is looked up by reflection. A missing method, a null
                // result or any other exception yields an empty string.
                try {
                    Method method = telephonyManager.getClass().getDeclaredMethod("getImei", int.class);
                    Object result = method.invoke(telephonyManager, 1);
                    imei = result.toString();
                } catch (Exception ignore) {
                    imei = "";
                }
            }
        }

        // all-zero or dash-only identifiers are treated as missing
        Pattern zeroPattern = Pattern.compile("[0|-]+");
        // The character class accepts '0', '|' and '-'. A string made only of these, such as
        // "000000000000000", is replaced with a random 32-character hex id.
        if (TextUtils.isEmpty(imei) || zeroPattern.matcher(imei).matches()) {
            imei = md5Hex(UUID.randomUUID().toString());
        }

        // The value is saved even when it came from the caller's imei, so it becomes the permanent
        // identifier.
        keyValueStore.putString("uuid", imei);

        return imei;
    }

    public static String md5Hex(String str) {
        // Empty or null input returns "" without hashing.
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] bytes = md5.digest(str.getBytes());
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns negative bytes into 0 to 255, and padding keeps each
                // byte to two characters. For example, 0x0a gives "0a", so the result is always 32
                // hex characters.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result.append(temp);
            }
            return result.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the method falls through and returns "".
            e.printStackTrace();
        }
        return "";
    }

    public static int pxToDp(Context ctx, float px) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest integer. For example, 301px at
        // density 2.0 gives 150.5 + 0.5, which truncates to 151.
        return (int) (px / scale + 0.5f);
    }

    public static int getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // This truncates instead of rounding. For example, 1080px at density 2.75 gives 392.7,
        // which becomes 392; the same applies to the height.
        return (int) (dm.widthPixels / dm.density);
    }

    public static int getScreenHeightDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dm.heightPixels / dm.density);
    }

    public static String getVersionName(Context context) {
        String name = "";
        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // The result stays "" only if the package lookup throws.
            name = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    public static int getVersionCode(Context context) {
        int version = 0;

        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Uses the int versionCode field. A failed lookup leaves the result at 0.
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getClipboardText(Context context) {
        String clipboardText = "";
        ClipboardManager clipboard;

        try {
            clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        } catch (Exception ignore) {
            return clipboardText;
        }

        // Each missing piece below, whether the service, the clip, the item or the text, returns
        // "" instead of throwing.
        if (clipboard == null) {
            return clipboardText;
        }

        ClipData primaryClip = clipboard.getPrimaryClip();
        if (primaryClip == null) {
            return clipboardText;
        }

        // Only the first item of the primary clip is read.
        ClipData.Item item = primaryClip.getItemAt(0);
        if (item == null) {
            return clipboardText;
        }

        // getText is null for items that hold only a URI or an intent.
        CharSequence text = item.getText();
        if (text == null) {
            return clipboardText;
        }

        clipboardText = text.toString();

        return clipboardText;
    }

    public static Map<String, Object> jsonToMap(String jsonStr) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            Iterator<String> keyIter = jsonObject.keys();
            String key;
            Object value;
            Map<String, Object> valueMap = new HashMap<String, Object>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                // Values are stored as org.json returns them. For example, {"a":1,"b":{"c":2}}
                // gives a=Integer 1 and b=JSONObject, and a JSON null stays JSONObject.NULL.
                value = jsonObject.get(key);
                valueMap.put(key, value);
            }
            return valueMap;

        } catch (JSONException e) {
            // Malformed text yields null, not an empty map.
            e.printStackTrace();
        }
        return null;
    }

}
