/*
 * Callback contract for a cleaning scan, covering start, the name of each file being scanned,
 * refresh and completion events.
 */
package mobi.dalvevan.proppersinn.Iface;

public interface CleanScanCallBack {
    void onAllFinish();

    void onRefresh();

    void onScanFileChange(String fileName);

    void onScanStart();
}
