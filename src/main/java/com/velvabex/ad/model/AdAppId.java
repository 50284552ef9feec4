/*
 * Holds one application id string for each of the TT and TX networks, set once by the constructor
 * and read back through getters.
 */
package com.velvabex.ad.model;

// 广告应用ID
public class AdAppId {
    private String ttAdAppId;
    private String txAdAppId;

    public String getTtAdAppId() {
        return ttAdAppId;
    }

    public AdAppId(String ttAdAppId, String txAdAppId){
        this.ttAdAppId = ttAdAppId;
        this.txAdAppId = txAdAppId;
    }

    public String getTxAdAppId() {
        return txAdAppId;
    }
}
