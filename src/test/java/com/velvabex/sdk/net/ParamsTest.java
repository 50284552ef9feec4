/*
 * Checks where the static fields of KrqParam come from; Host.start(null) gives the params of
 * 10001. A start that reaches the server fills the fields sorted and caches the reply, and a later
 * start whose request fails replays that cache. With no cache, a failed request leaves the
 * resource defaults, and a cache that is not a JSON object counts as none.
 */
package com.velvabex.sdk.net;

import android.app.Application;

import com.velvabex.Host;
import com.velvabex.ad.model.AdParam;
import com.velvabex.ad.model.AdUnion;
import com.velvabex.lib.util.KrqSharedPreferences;
import com.velvabex.sdk.KrqSdkAgent;
import com.velvabex.sdk.manager.KrqManager;
import com.velvabex.sdk.model.KrqParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The params: the server's reply, the cache that replays it, the resource defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class ParamsTest {

    /**
     * Each param becomes UNION:unitId, for example TT:tt-banner, so one list comparison checks
     * both order and content.
     */
    private static List<String> units(List<AdParam> params) {
        List<String> units = new ArrayList<>();
        for (AdParam param : params) {
            units.add(param.getAdUnion() + ":" + param.getAdUnitId());
        }
        return units;
    }

    private static void assertParamsOf10001() {
        assertEquals("5100001", KrqParam.tt_ad_app_id);
        assertEquals("1110001", KrqParam.tx_ad_app_id);
        assertEquals("bugly10001", KrqParam.bugly_app_id);
        // Sorted by ecpm, highest first, a missing ecpm counting 0; entries without a unit id or
        // of an unknown type are left out.
        assertEquals(Arrays.asList("TT:tt-banner", "TX:tx-banner"), units(KrqParam.bannerAds));
        assertEquals(Arrays.asList("TT:tt-interstitial", "TX:tx-interstitial"), units(KrqParam.interstitialAds));
        assertEquals(Arrays.asList("TX:tx-rewarded", "TT:tt-rewarded"), units(KrqParam.rewardedVideoAds));
        assertEquals(Arrays.asList("TT:tt-native", "TX:tx-native"), units(KrqParam.nativeAds));
        assertEquals(Arrays.asList(AdUnion.TT, AdUnion.TX), KrqParam.banner_ad_config);
    }

    @Test
    public void theServersParamsAreSortedCachedAndReplayedOnTheNextStart() throws Exception {
        Host.start(null);
        assertParamsOf10001();

        // The next start's request fails: the cached params stay.
        Application app = Host.prepare();
        // An unknown channel makes the request fail. initSdk is called on the prepared app
        // directly, and idleUntilAnswered waits for its reply before the check.
        Host.metaData(app).putString("KRQ_APP_CHANNEL", "no-such-channel");
        KrqSdkAgent.initSdk(app);
        Host.idleUntilAnswered();
        assertParamsOf10001();
    }

    @Test
    public void withoutCacheAFailedRequestKeepsTheResourceDefaults() throws Exception {
        Host.start("99999");

        // Data init counts as done even though the request failed and nothing was cached. The
        // fields keep the defaults: an empty TT app id, no banner ads and only CPM in the union
        // orders.
        assertTrue(KrqManager.getInstance().isDataInitBool());
        assertEquals("", KrqParam.tt_ad_app_id);
        assertTrue(KrqParam.bannerAds.isEmpty());
        assertEquals(Arrays.asList(AdUnion.CPM), KrqParam.banner_ad_config);
        assertEquals(Arrays.asList(AdUnion.CPM), KrqParam.native_ad_config);
    }

    @Test
    public void aCacheThatIsNoJsonObjectGivesTheResourceDefaults() throws Exception {
        // A JSON array saved under krq_app_info before the start serves as a cache that cannot be
        // used.
        KrqSharedPreferences.getInstance(Host.prepare()).saveParam("krq_app_info", "[]");
        Host.start("99999");

        assertEquals(Arrays.asList(AdUnion.CPM), KrqParam.banner_ad_config);
    }
}
