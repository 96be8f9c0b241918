/*
 * Callback for a virus scan run: start with a time, progress as a percent plus a time, per-app
 * begin events, each virus as it is added, and a final call with two AppInfo lists.
 */
package mobi.dalvevan.proppersinn.Iface;

import java.util.List;

import mobi.dalvevan.proppersinn.entity.info.AppInfo;

public interface IVirusScanCallBack {

    void onProgressChange(float percent, long time);

    /**
     * 安全扫描单个开始
     */
    void scanSingleIng(String label, String pkg, String pPkg);

    void onVirusAdd(AppInfo virusBean);

    void onScanStart(long time);

    void onScanFinished(List<AppInfo> dbApps, List<AppInfo> virusApps, long time, boolean fromUi);


}
