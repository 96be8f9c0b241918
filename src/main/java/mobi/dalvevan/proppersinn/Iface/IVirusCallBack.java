/*
 * Single notification callback with no arguments or return value.
 */
package mobi.dalvevan.proppersinn.Iface;

public interface IVirusCallBack {
    /**
     * 扫描到新安装或者更新的 app，通知外部app 扫描最新安装列表
     */
    public void onScanNewInstalledApk();
}
