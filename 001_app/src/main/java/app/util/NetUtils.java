/*
 * Answers questions about the device network: whether the active network is Wi-Fi or connected,
 * and which IPv4 address the device has, read either from the network interfaces or from the Wi-Fi
 * manager. System services are fetched by names built at run time and cast to the expected manager
 * types. The methods keep no state and can be called in any order.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import codec.StringDecoder;

/**
 * 描述：获取网络相关的统一工具类
 */
public class NetUtils {

    /**
     * 判断当前网络是否为wifi
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context
                        .getSystemService(StringDecoder.decode(new byte[]{}, ""));
        // getActiveNetworkInfo returns null when no network is active, and the check below then
        // reports not Wi-Fi.
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null
                && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Get the local ip address.
     */
    public static String getLocalIpAddress() {
        // Walks every interface and every address in the order the system lists them, and returns
        // the first non-loopback address that passes isIpv4Address. Returns null when none passes
        // or when listing the interfaces throws SocketException.
        try {
            for (Enumeration<NetworkInterface> en =
                 NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && isIpv4Address(inetAddress.getHostAddress())) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Get the wifi ip address.
     */
    public static String getWifiIpAddress(Context ctx) {
        WifiManager mWifiManager = (WifiManager) ctx.getApplicationContext()
                .getSystemService(StringDecoder.decode(new byte[]{}, ""));
        String ip = null;
        // The result stays null when Wi-Fi is switched off.
        if (mWifiManager.isWifiEnabled()) {
            WifiInfo wifiinfo = mWifiManager.getConnectionInfo();
            int ipAddress = wifiinfo.getIpAddress();
            // The int holds the address least-significant byte first, so the low byte becomes the
            // first part of the text. For example 0x0100A8C0 gives the parts 192, 168, 0 and 1,
            // joined by a separator string.
            ip = (ipAddress & 0xFF) + StringDecoder.decode(new byte[]{}, "") + (ipAddress >> 8 & 0xFF) +
                    StringDecoder.decode(new byte[]{}, "") + (ipAddress >> 16 & 0xFF) +
                    StringDecoder.decode(new byte[]{}, "") + (ipAddress >> 24 & 0xFF);
        }
        return ip;
    }

    /**
     * ipv4格式,返回TRUE
     */
    public static boolean isIpv4Address(String ipv4) {
        // Rejects text that contains the first marker string or lacks the second. It then requires
        // that splitting on a third string gives exactly four pieces. split treats its argument as
        // a regular expression and drops trailing empty pieces.
        if (ipv4.contains(StringDecoder.decode(new byte[]{}, ""))
                || !ipv4.contains(StringDecoder.decode(new byte[]{}, ""))) {
            return false;
        }
        return ipv4.split(StringDecoder.decode(new byte[]{}, "")).length == 4;
    }

    /**
     * 判断网络是否连接。
     */

    public static boolean isNetworkConnected(Context context) {
        // Returns true only when a NetworkInfo exists and is both available and connected. A null
        // NetworkInfo gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(StringDecoder.decode(new byte[]{}, ""));
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // 有网络连接
        if (networkInfo != null && networkInfo.isAvailable()) {
            if (networkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

}
