/*
 * Keeps one lazily created AcceleratorNetworkMonitor and the most recent listener, both in static
 * fields. start must run before onNetworkTypeChangeCallback. That callback logs each type and
 * state pair, then passes it to that listener.
 */
package com.fenvitix.pgna;

import com.fenvitix.foundation.INTLLog;
import com.fenvitix.pgna.network.AcceleratorNetworkMonitor;

public class AcceleratorPlugin {

    /** Handed in by the accelerator: hears the monitor's type and state codes. */
    public interface NetworkChangeListener {
        void onNetworkTypeChange(int type, int state);
    }

    private static NetworkChangeListener listener = null;
    private static AcceleratorNetworkMonitor monitor = null;

    /**
     * Each call replaces the listener and re-registers the same monitor. Synchronized so that
     * concurrent first calls create only one monitor.
     */
    public static synchronized AcceleratorNetworkMonitor start(NetworkChangeListener networkChangeListener) {
        listener = networkChangeListener;
        if (monitor == null) {
            monitor = new AcceleratorNetworkMonitor();
        }
        monitor.registerNetworkChangeObserver();
        return monitor;
    }

    public static void onNetworkTypeChangeCallback(int type, int state) {
        INTLLog.i("[PGNA] onNetworkTypeChangeCallback type " + type + " state " + state);
        listener.onNetworkTypeChange(type, state);
    }
}
