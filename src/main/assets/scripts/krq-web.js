/*
 * The page's side of the Krq SDK. KrqWebActivity runs it as a javascript: URL when a page starts,
 * so it uses block comments only and ends every statement with a semicolon.
 *
 * Requests: krq.createBannerAd(...), krq.gameLoadResult(), ... hand each call to the Java object
 * window.KrqSdkProxy and return its answer.
 * Events: the SDK runs krq.callOnBannerAdLoad(0), krq.callLogin('<Base64>'), ...; the Base64
 * string arguments are decoded (UTF-8) and the event goes to the page's function of the same
 * name, window.callOnBannerAdLoad(0), window.callLogin('text'), when the page has one.
 */
(function () {
    if (window.krq) {
        return;
    }
    var krq = {};

    var requests = [
        'createBannerAd', 'showBannerAd', 'hideBannerAd', 'destroyBannerAd', 'setBannerAdLeft', 'setBannerAdTop',
        'createInterstitialAd', 'loadInterstitialAd', 'showInterstitialAd', 'destroyInterstitialAd',
        'createRewardedVideoAd', 'loadRewardedVideoAd', 'showRewardedVideoAd', 'destroyRewardedAd',
        'createNativeAd', 'showNativeAd', 'hideNativeAd', 'destroyNativeAd', 'setNativeAdLeft', 'setNativeAdTop',
        'gameLoadResult', 'getClipBoardData', 'onEvent'
    ];
    requests.forEach(function (name) {
        krq[name] = function () {
            var proxy = window.KrqSdkProxy;
            return proxy[name].apply(proxy, arguments);
        };
    });

    function decode(text) {
        var binary = atob(text);
        var bytes = new Uint8Array(binary.length);
        for (var i = 0; i < binary.length; i++) {
            bytes[i] = binary.charCodeAt(i);
        }
        return new TextDecoder('utf-8').decode(bytes);
    }

    /* Each event with the positions of its Base64 arguments. */
    var events = {
        callOnShow: [], callOnHide: [], callLogin: [0],
        callOnBannerAdResize: [], callOnBannerAdLoad: [], callBannerAdShow: [], callBannerAdError: [2],
        callInterstitialAdLoad: [], callOnInterstitialAdLoad: [], callInterstitialAdShow: [],
        callOnInterstitialAdError: [2], callOnInterstitialAdClose: [],
        callRewardedVideoAdLoad: [], callOnRewardedVideoAdLoad: [], callRewardedVideoAdShow: [],
        callOnRewardedVideoAdClose: [], callOnRewardedVideoAdError: [1],
        callOnNativeAdResize: [], callOnNativeAdLoad: [], callNativeAdShow: [], callNativeAdsAdError: [2],
        callOnNetworkStatusChange: [1], callOnClipBoardData: [0], callOnGamePortalData: [1],
        callOnGamePortalListener: [], callOnAuthorize: [1, 2]
    };
    Object.keys(events).forEach(function (name) {
        krq[name] = function () {
            var args = Array.prototype.slice.call(arguments);
            events[name].forEach(function (i) {
                args[i] = decode(args[i]);
            });
            if (typeof window[name] === 'function') {
                window[name].apply(window, args);
            }
        };
    });

    window.krq = krq;
})();
