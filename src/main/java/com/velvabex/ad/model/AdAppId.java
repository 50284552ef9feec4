package com.velvabex.ad.model;

// 广告位
public class AdSlot2 {
    /**
     * Both fields are set only by the constructor and never changed afterwards.
     */
    private String appId;
    private String placementId;

    public String getAppId() {
        return appId;
    }

    public AdSlot2(String appId, String placementId){
        this.appId = appId;
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
