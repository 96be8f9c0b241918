/*
 * Listener for Wi-Fi state transitions (opening, opened, open failed, closing, closed), for scan
 * results arriving, and for a connection that carries the current WifiInfo.
 */
package mobi.dalvevan.proppersinn.Iface;

import android.net.wifi.WifiInfo;

public interface WifiReceiverActionListener {

    public void onWifiOpening();

    public void onWifiOpened();

    public void onWifiOpenFailed();

    public void onWifiClosing();

    public void onWifiClosed();

    public void onWifiScanResultBack();

    public void onWifiConnected(WifiInfo wifiInfo);
}
