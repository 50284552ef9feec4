/*
 * Gives each ad instance its network, which managers match against the chosen rotation target.
 */
package com.velvabex.ad.instance;

import com.velvabex.ad.model.AdNetwork;

public interface AdProvider {
    public AdNetwork getNetwork();
}
