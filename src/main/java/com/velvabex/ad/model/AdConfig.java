/*
 * Describes one ad slot: its slot id, network, ad type and price, fixed at construction. The
 * managers read the network to pick an implementation and pass the slot id to it.
 */
package com.velvabex.ad.model;

// 广告配置
public class AdConfig {
    private String slotId;
    private AdNetwork network;
    private AdType adType;
    private double price;

    public AdConfig(){
    }

    public AdConfig(String slotId, AdNetwork network, AdType adType, double price){
        this.slotId = slotId;
        this.network = network;
        this.adType = adType;
        this.price = price;
    }

    public String getSlotId() {
        return slotId;
    }

    public AdNetwork getNetwork() {
        return network;
    }

    public AdType getAdType() {
        return adType;
    }

    public double getPrice() {
        return price;
    }

}
