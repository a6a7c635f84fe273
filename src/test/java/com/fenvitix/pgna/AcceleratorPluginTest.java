/*
 * Robolectric tests that drive network monitoring through a shadowed ConnectivityManager. They
 * check that start reuses one monitor with one Wi-Fi and one cellular callback. They check that
 * those callbacks set and clear the monitor's networks while the listener hears type 1 for Wi-Fi
 * and 0 for cellular, with state 1 and then 0. They check that unregistering withdraws both
 * callbacks. They also check that, at the KitKat level, connectivity broadcasts reach the listener
 * instead.
 */
package com.fenvitix.pgna;

import static android.net.ConnectivityManager.*;
import static android.telephony.TelephonyManager.*;
import static com.fenvitix.core.dns.NetworkType.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.net.*;
import android.net.ConnectivityManager.NetworkCallback;
import android.net.NetworkInfo.DetailedState;
import android.os.*;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.core.dns.*;
import com.fenvitix.pgna.network.*;
import java.util.*;
import java.util.function.Supplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AcceleratorPluginTest {

    /**
     * Records each listener call as "type,state" so a test can compare the whole sequence in
     * order.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;
    private ShadowConnectivityManager connectivity;

    private AcceleratorNetworkMonitor start() {
        // Clears the static monitor so each test builds and registers a fresh one instead of
        // reusing an earlier test's.
        ReflectionHelpers.setStaticField(AcceleratorPlugin.class, "monitor", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        INTLSDK.initialize(activity);
        // Shadow used to inspect registered network callbacks and to set the active network info.
        connectivity = Shadows.shadowOf(activity.getApplicationContext().getSystemService(ConnectivityManager.class));
        return AcceleratorPlugin.start((type, state) -> heard.add(type + "," + state));
    }

    private NetworkCallback callback(Class<?> type) {
        // Throws NoSuchElementException if no registered callback is an instance of the given
        // class.
        return connectivity.getNetworkCallbacks().stream().filter(type::isInstance).findFirst().get();
    }

    @Test
    public void startRequestsWifiAndCellularOnce() {
        // A second start returns the same monitor. The count below stays at two, so re-registering
        // does not duplicate requests.
        assertSame(start(), AcceleratorPlugin.start((type, state) -> {}));
        assertEquals(2, connectivity.getNetworkCallbacks().size());
        callback(AcceleratorWifiNetworkCallback.class);
        callback(AcceleratorCellularNetworkCallback.class);
    }

    private void comesAndGoes(Class<?> type, Supplier<Network> path, String code) {
        // Any network id works; the getter must return this exact instance.
        Network network = ShadowNetwork.newInstance(7);
        callback(type).onAvailable(network);
        assertSame(network, path.get());
        callback(type).onLost(network);
        assertNull(path.get());
        // Available then lost yields state 1 then state 0, both under the callback's type code.
        assertEquals(Arrays.asList(code + ",1", code + ",0"), heard);
    }

    @Test
    public void wifiComesAndGoes() {
        // Wi-Fi reports type code 1.
        comesAndGoes(AcceleratorWifiNetworkCallback.class, start()::getWifiNetwork, "1");
    }

    @Test
    public void cellularComesAndGoes() {
        // Cellular reports type code 0.
        comesAndGoes(AcceleratorCellularNetworkCallback.class, start()::getCellularNetwork, "0");
    }

    @Test
    public void stopWithdrawsBothRequests() {
        start().unregisterObserver();
        assertTrue(connectivity.getNetworkCallbacks().isEmpty());
        // Starting again after unregistering registers both callbacks anew.
        AcceleratorPlugin.start((type, state) -> {});
        assertEquals(2, connectivity.getNetworkCallbacks().size());
    }

    private NetworkInfo connected(int type, int subtype) {
        return ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, type, subtype, true, true);
    }

    @Test
    public void oldDeviceHearsConnectivityBroadcasts() {
        int sdk = Build.VERSION.SDK_INT;
        // Pretends the device runs KitKat, where connectivity arrives as broadcasts rather than
        // network callbacks. The finally block restores the real level so later tests are
        // unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        try {
            assertNull(start().getWifiNetwork());
            // Wi-Fi, then LTE, then no active network. Idling the main looper delivers each
            // broadcast before the next one is set up.
            for (NetworkInfo active : new NetworkInfo[] {connected(TYPE_WIFI, NETWORK_TYPE_UNKNOWN), connected(TYPE_MOBILE, NETWORK_TYPE_LTE), null}) {
                connectivity.setActiveNetworkInfo(active);
                activity.sendBroadcast(new Intent(CONNECTIVITY_ACTION));
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            // Wi-Fi comes up and LTE adds cellular without dropping Wi-Fi. The final null
            // broadcast drops cellular, then Wi-Fi: four calls from three broadcasts.
            assertEquals(Arrays.asList("1,1", "0,1", "0,0", "1,0"), heard);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void mobileSubtypeGivesItsGeneration() {
        start();
        List<NetworkType> types = new ArrayList<>();
        // Points the receiver's static listener at this list. onReceive is then called directly
        // with a null intent, which it never reads.
        NetworkStateReceiver.SetNetworkStateInterface(types::add);
        for (int subtype : new int[] {NETWORK_TYPE_EDGE, NETWORK_TYPE_HSPA, NETWORK_TYPE_LTE, NETWORK_TYPE_NR}) {
            connectivity.setActiveNetworkInfo(connected(TYPE_MOBILE, subtype));
            new NetworkStateReceiver().onReceive(activity, null);
        }
        // Order matches the subtypes: EDGE, HSPA, LTE, and finally NR reported as generic mobile.
        assertEquals(Arrays.asList(NETWORK_2G, NETWORK_3G, NETWORK_4G, NETWORK_MOBILE), types);
    }
}
