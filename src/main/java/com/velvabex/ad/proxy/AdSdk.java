package com.velvabex.ad.proxy;

import com.velvabex.ad.model.AdType;
import com.velvabex.ad.model.AdUnion;

/**
 * One ad of one network, as the Krq*Ad wrappers drive it. Banner, interstitial and native ads
 * answer isValid, rewarded videos isValidBool; each name answers for the other.
 */
public interface AdSdk {

    default boolean isValid() {
        return isValidBool();
    }

    default boolean isValidBool() {
        return isValid();
    }

    void init();

    void load();

    void show();

    void destroy();

    AdType getAdType();

    AdUnion getUnionType();
}
