/*
 * Wi-Fi connection listener covering start and failure messages, a finish call, and a separate
 * wrong-password failure that carries the SSID.
 */
package mobi.dalvevan.proppersinn.Iface;

public interface OnWifiConnectListener {
    public void onFailure(String s);

    public void onStart(String str);

    public void onFinish();

    public void onFailureWithWrongPwd(String ssid);
}
