/*
 * Ad formats with integer codes; fromCode maps 1 to 4 to the formats and 0 or any other code to
 * UN_KNOW, so it never returns null.
 */
package com.velvabex.ad.model;

public enum AdType {
    UN_KNOW,
    BANNER,        // 横幅广告
    INTERSTITIAL,  // 插屏广告
    REWARDED_VIDEO, // 激励视频
    NATIVE;        // 信息流广告或原生广告

    public static AdType fromCode(int code) {
        switch (code) {
            case 1:
                return BANNER;
            case 2:
                return INTERSTITIAL;
            case 3:
                return REWARDED_VIDEO;
            case 4:
                return NATIVE;
            case 0:
            default:
                return UN_KNOW;
        }
    }
}
