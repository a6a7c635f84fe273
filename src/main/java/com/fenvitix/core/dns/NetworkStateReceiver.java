/*
 * Turns each connectivity broadcast into a NetworkType by inspecting the active network, then
 * forwards it to one static listener. SetNetworkStateInterface must be called before broadcasts
 * arrive. Until then, onReceive returns without querying connectivity, so those changes are lost.
 */
package com.fenvitix.core.dns;

import static android.telephony.TelephonyManager.*;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered in the manifest for connectivity broadcasts; used before Lollipop.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * Static so that every receiver instance, including ones created per broadcast, reaches the
     * same listener. A later set call replaces it.
     */
    private static NetworkStateInterface networkStateInterface = null;

    public static void SetNetworkStateInterface(NetworkStateInterface stateInterface) {
        networkStateInterface = stateInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (networkStateInterface == null) {
            return;
        }
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkStateInterface.OnRecvNetworkStateChanged(getNetworkType(connManager.getActiveNetworkInfo()));
    }

    private static NetworkType getNetworkType(NetworkInfo info) {
        // A missing or not-yet-connected network reports NETWORK_UNKNOWN and never a cellular
        // generation.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        // Any connected network that is not Wi-Fi is classified by its telephony subtype. For
        // example, HSPA gives NETWORK_3G.
        switch (info.getSubtype()) {
            case NETWORK_TYPE_GPRS: case NETWORK_TYPE_EDGE: case NETWORK_TYPE_CDMA: case NETWORK_TYPE_1xRTT: case NETWORK_TYPE_IDEN:
                return NetworkType.NETWORK_2G;
            case NETWORK_TYPE_UMTS: case NETWORK_TYPE_EVDO_0: case NETWORK_TYPE_EVDO_A: case NETWORK_TYPE_EVDO_B: case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSUPA: case NETWORK_TYPE_HSPA: case NETWORK_TYPE_EHRPD: case NETWORK_TYPE_HSPAP:
                return NetworkType.NETWORK_3G;
            case NETWORK_TYPE_LTE:
                return NetworkType.NETWORK_4G;
            // Subtypes not listed above, such as NR, fall back to the generic NETWORK_MOBILE.
            default:
                return NetworkType.NETWORK_MOBILE;
        }
    }
}
