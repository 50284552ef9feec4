/*
 * Lists the three ad networks. getType maps 0, 1 and 2 to them in declared order, and any other
 * code maps to null.
 */
package com.velvabex.ad.model;

@SuppressWarnings("unused")
public enum AdUnion {
    /**
     * 枚举定义不能变
     */
    CPM, TT, TX;

    public static AdUnion getType(int type) {
        switch (type) {
            case 0:
                return CPM;
            case 1:
                return TT;
            case 2:
                return TX;
            default:
                return null;
        }
    }
}
