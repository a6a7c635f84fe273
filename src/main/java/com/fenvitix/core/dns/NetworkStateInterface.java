/*
 * Callback through which NetworkStateReceiver reports each classified connectivity change.
 */
package com.fenvitix.core.dns;

public interface NetworkStateInterface {
    void OnRecvNetworkStateChanged(NetworkType type);
}
