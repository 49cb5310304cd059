/*
 * Compares the connectivity answers of DeviceInfo and NetUtils as the active network changes from
 * a connected VPN to a connected Wi-Fi and then to a disconnected Wi-Fi. network builds a
 * NetworkInfo whose detailed and coarse states both follow the connected flag. The same shadowed
 * ConnectivityManager is also registered under the second service name, so both helpers read one
 * shared network state.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

    private static NetworkInfo network(int type, boolean connected) {
        // Subtype 0, with the network marked available.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void connectionAndWifiFollowTheNetworks() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // the helpers ask for the service under a hidden name, which the stand-in decoder gives as ""
        ShadowContextImpl base = Shadow.extract(app.getBaseContext());
        base.setSystemService("", cm);

        // Starting from no networks keeps the shadow's default networks out of the answers.
        shadowOf(cm).clearAllNetworks();
        NetworkInfo vpn = network(ConnectivityManager.TYPE_VPN, true);
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), vpn);
        shadowOf(cm).setActiveNetworkInfo(vpn);
        // A connected VPN counts as connected for NetUtils but not for DeviceInfo, and it is not
        // Wi-Fi.
        assertFalse(DeviceInfo.isNetworkConnected(app));
        assertTrue(NetUtils.isNetworkConnected(app));
        assertFalse(NetUtils.isWifi(app));

        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, true);
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(2), wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        assertTrue(DeviceInfo.isNetworkConnected(app));
        assertTrue(NetUtils.isWifi(app));
        // getActiveNetworkType reports the type constant of the active network.
        assertEquals(ConnectivityManager.TYPE_WIFI, DeviceInfo.getActiveNetworkType(app));

        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, false));
        // The type is still Wi-Fi but the network is disconnected, so isNetworkConnected follows
        // the state and not the type.
        assertFalse(NetUtils.isNetworkConnected(app));
    }
}
