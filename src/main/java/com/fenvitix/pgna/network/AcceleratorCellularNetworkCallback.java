/*
 * Relays cellular availability to the monitor. onAvailable stores the network and onLost clears it
 * to null, so the monitor holds the latest cellular network or null.
 */
package com.fenvitix.pgna.network;

import android.net.ConnectivityManager;
import android.net.Network;

public class AcceleratorCellularNetworkCallback extends ConnectivityManager.NetworkCallback {

    private final AcceleratorNetworkMonitor monitor;

    public AcceleratorCellularNetworkCallback(AcceleratorNetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onAvailable(Network network) {
        monitor.setCellularNetwork(network);
    }

    @Override
    public void onLost(Network network) {
        monitor.setCellularNetwork(null);
    }
}
