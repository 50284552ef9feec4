package com.velvabex.ad.proxy;

import com.velvabex.ad.model.AdType;
import com.velvabex.ad.model.AdUnion;

/**
 * One ad of one network, as the Krq*Ad wrappers drive it.
 */
public interface AdSdk {

    boolean isValid();

    void init();

    void load();

    void show();

    void destroy();

    AdType getAdType();

    AdUnion getUnionType();
}
