/*
 * Tracks which of Wi-Fi and cellular data is usable and forwards each change to
 * AcceleratorPlugin.onNetworkTypeChangeCallback as a (network type, state) pair of codes. On API
 * 21 and up, registerNetworkChangeObserver files two ConnectivityManager network requests whose
 * callbacks get this monitor, and the setters store or clear the matching Network. On older
 * devices it instead registers itself with NetworkStateReceiver and maps each NetworkType it
 * receives to the same codes. The stored Network objects are only read back through the getters.
 */
package com.fenvitix.pgna.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.fenvitix.api.INTLSDK;
import com.fenvitix.core.dns.NetworkStateInterface;
import com.fenvitix.core.dns.NetworkStateReceiver;
import com.fenvitix.core.dns.NetworkType;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.pgna.AcceleratorPlugin;

public class AcceleratorNetworkMonitor implements NetworkStateInterface {
    
    /**
     * Type codes and state codes share the values 0 and 1, so the callback's argument order
     * matters: (NetworkTypeWifi, NetworkStateLost) is (1, 0).
     */
    public static final int NetworkTypeBroken = -1;
    public static final int NetworkTypeCellular = 0; 
    public static final int NetworkTypeWifi = 1; 
    public static final int NetworkStateLost = 0; 
    public static final int NetworkStateAvailable = 1; 

    /**
     * The cellular Network last handed to setCellularNetwork; null before any report or after a
     * loss.
     */
    private AcceleratorCellularNetworkCallback cellularNetworkCallback = null;
    private Network cellularNetwork = null;

    private AcceleratorWifiNetworkCallback wifiNetworkCallback = null;
    private Network wifiNetwork = null;
    /**
     * Set only on the API 21+ path, so repeated registerNetworkChangeObserver calls do not file
     * duplicate requests.
     */
    private boolean inited = false;


    /**
     * inited is set after both requests are filed, so the guard trips only once both callbacks
     * exist.
     */
    private void registerObserver() {
        INTLLog.i("[PGNA] ready to registerObserver");
        registerWifiObserver();
        registerCellularObserver();
        inited = true;
    }

    private void registerCellularObserver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cellularNetworkCallback = new AcceleratorCellularNetworkCallback(this);
            ConnectivityManager connManager = (ConnectivityManager) INTLSDK.getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            // The request matches only a network that is both cellular and has internet
            // capability, so a cellular link without it is not reported.
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            connManager.requestNetwork(builder.build(), cellularNetworkCallback);
        }
    }

    private void registerWifiObserver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wifiNetworkCallback = new AcceleratorWifiNetworkCallback(this);
            ConnectivityManager connManager = (ConnectivityManager) INTLSDK.getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            connManager.requestNetwork(builder.build(), wifiNetworkCallback);
        }
    }

    /**
     * Clearing inited lets a later registerNetworkChangeObserver file fresh requests; below API 21
     * this does nothing, and the receiver interface stays set.
     */
    public void unregisterObserver() {
        INTLLog.i("[PGNA] ready to unregisterObserver");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connManager = (ConnectivityManager) INTLSDK.getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            connManager.unregisterNetworkCallback(cellularNetworkCallback);
            connManager.unregisterNetworkCallback(wifiNetworkCallback);
            inited = false;
        }
    }

 
    /**
     * Must run before any report arrives; it is the only place either reporting path is wired up.
     */
    public void registerNetworkChangeObserver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (inited) {
                return;
            }
            registerObserver();
        } else {
            NetworkStateReceiver.SetNetworkStateInterface(this);
        }
    }

    /**
     * A non-null network means available and is stored; null means lost, clears the field and
     * sends (0, 0).
     */
    public void setCellularNetwork(Network network) {
        if (network != null) {
            INTLLog.i("[PGNA] setCellularNetwork cellular available");
            this.cellularNetwork = network;
            AcceleratorPlugin.onNetworkTypeChangeCallback(NetworkTypeCellular, NetworkStateAvailable);
        } else if (network == null) {
            INTLLog.i("[PGNA] setCellularNetwork cellular lost");
            this.cellularNetwork = null;
            AcceleratorPlugin.onNetworkTypeChangeCallback(NetworkTypeCellular, NetworkStateLost);
        }
    }


    public void setWifiNetwork(Network network) {
        if (network != null) {
            INTLLog.i("[PGNA] setWifiNetwork wifi available");
            this.wifiNetwork = network;
            AcceleratorPlugin.onNetworkTypeChangeCallback(NetworkTypeWifi, NetworkStateAvailable);
        } else if (network == null) {
            INTLLog.i("[PGNA] setWifiNetwork wifi lost");
            this.wifiNetwork = null;
            AcceleratorPlugin.onNetworkTypeChangeCallback(NetworkTypeWifi, NetworkStateLost);
        }
    }

    /**
     * Returns null unless the cellular path has last reported an available network.
     */
    public Network getCellularNetwork() {
        return this.cellularNetwork;
    }

    public Network getWifiNetwork() {
        return this.wifiNetwork;
    }
    

    
    /**
     * NETWORK_WIFI sends (1, 1) and any of 2G, 3G, 4G or MOBILE sends (0, 1); no lost state is
     * sent for the other type, so a switch to Wi-Fi does not report cellular as lost.
     */
    @Override
    public void OnRecvNetworkStateChanged(NetworkType type) {
        INTLLog.i("[PGNA] current network state is " + type.toString());
        if (type == NetworkType.NETWORK_WIFI) {
            AcceleratorPlugin.onNetworkTypeChangeCallback(NetworkTypeWifi, NetworkStateAvailable);
        } else if (type == NetworkType.NETWORK_2G || type == NetworkType.NETWORK_3G || type == NetworkType.NETWORK_4G || type == NetworkType.NETWORK_MOBILE) {
            AcceleratorPlugin.onNetworkTypeChangeCallback(NetworkTypeCellular, NetworkStateAvailable);
        } else if (type == NetworkType.NETWORK_UNKNOWN) {
            AcceleratorPlugin.onNetworkTypeChangeCallback(NetworkTypeCellular, NetworkStateLost);
            AcceleratorPlugin.onNetworkTypeChangeCallback(NetworkTypeWifi, NetworkStateLost);  
        } 
    }
}
