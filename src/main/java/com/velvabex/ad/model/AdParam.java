package com.velvabex.ad.model;

/**
 * Describes one ad unit: its id, its network, its format and an ecpm value. The no-arg constructor
 * leaves these as null or 0. The network accessors are getADUnion/setADUnion.
 */
@SuppressWarnings("unused")
public class AdParam {
    private String adUnitId;
    private AdUnion AdUnion;
    private AdType adType;
    private double ecpm;

    public AdParam() {
    }

    public AdParam(String adUnitId, AdUnion AdUnion, AdType adType, double ecpm) {
        this.adUnitId = adUnitId;
        this.AdUnion = AdUnion;
        this.adType = adType;
        this.ecpm = ecpm;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdUnion getADUnion() {
        return AdUnion;
    }

    public void setADUnion(AdUnion AdUnion) {
        this.AdUnion = AdUnion;
    }

    public AdType getAdType() {
        return adType;
    }

    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }
}
