/*
 * Relays Wi-Fi availability to the monitor. onAvailable stores the network and onLost clears it to
 * null, so the monitor holds the latest Wi-Fi network or null.
 */
package com.fenvitix.pgna.network;

import android.net.ConnectivityManager;
import android.net.Network;

public class AcceleratorWifiNetworkCallback extends ConnectivityManager.NetworkCallback {

    private final AcceleratorNetworkMonitor monitor;

    public AcceleratorWifiNetworkCallback(AcceleratorNetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onAvailable(Network network) {
        monitor.setWifiNetwork(network);
    }

    @Override
    public void onLost(Network network) {
        monitor.setWifiNetwork(null);
    }
}
