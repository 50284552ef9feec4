package com.velvabex.gameportal.model;

import java.io.Serializable;

/**
 * The game that KrqWebActivity opens, as the server describes it. It travels in an Intent extra.
 */
public class KrqGameInfo implements Serializable {

    private String h5Url;
    private String appId;
    private String name;
    private int orientation;

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrientation() {
        return orientation;
    }
}
