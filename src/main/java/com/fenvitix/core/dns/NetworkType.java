/*
 * Connection categories NetworkStateReceiver reports: unknown, Wi-Fi, cellular generations,
 * generic mobile.
 */
package com.fenvitix.core.dns;

public enum NetworkType {
    NETWORK_UNKNOWN,
    NETWORK_WIFI,
    NETWORK_2G,
    NETWORK_3G,
    NETWORK_4G,
    NETWORK_MOBILE
}
