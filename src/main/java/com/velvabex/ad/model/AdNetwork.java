/*
 * Networks an ad can belong to; CPM matches any network in the managers, and fromCode gives null
 * for codes other than 0 to 2.
 */
package com.velvabex.ad.model;

public enum AdNetwork {
    CPM, TT, TX;

    public static AdNetwork fromCode(int code) {
        switch (code) {
            case 0:
                return CPM;
            case 1:
                return TT;
            case 2:
                return TX;
        }

        return null;
    }
}
