package com.velvabex.ad.model;

/**
 * Describes one ad unit: its id, its network, its format and an ecpm value. The no-arg constructor
 * leaves these as null or 0.
 */
@SuppressWarnings("unused")
public class AdParam {
    private String adUnitId;
    private AdUnion adUnion;
    private AdType adType;
    private double ecpm;

    public AdParam() {
    }

    public AdParam(String adUnitId, AdUnion adUnion, AdType adType, double ecpm) {
        this.adUnitId = adUnitId;
        this.adUnion = adUnion;
        this.adType = adType;
        this.ecpm = ecpm;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdUnion getAdUnion() {
        return adUnion;
    }

    public void setAdUnion(AdUnion adUnion) {
        this.adUnion = adUnion;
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
