/*
 * Receiver for the stages of a combined scan, signalled by StageType, together with each result as
 * it is found. The results are a garbage size, virus and risk apps, clipboard reminder text, a
 * privacy count, a security-level transition with previous and current values, a real-time
 * protection check, per-item scan events and float progress.
 */
package mobi.dalvevan.proppersinn.Iface;

import java.util.Map;

import mobi.dalvevan.proppersinn.entity.info.AppInfo;
import mobi.dalvevan.proppersinn.entity.info.VirusEntity;

public interface IStageChange {
    public enum StageType{
        STAET,//开始页面
        START_VIRUSES,//开始病毒库扫描
        SCAN_SDCARD//开始垃圾扫描
    };
    public void onStageChange(StageType stage);
    public void onFindGarbage(long garbageSize);
    /**
     * Virus and risk results arrive as two separate maps of AppInfo keyed by string, with a long
     * time value alongside.
     */
    public void onFindVirus(Map<String, AppInfo> virusApps, Map<String, AppInfo> riskApps, long time);
    public void onFindClipboard(String clipRemind);
    public void onFindPrivate(int privacyCount);
    public void onSecurityLevelChange(VirusEntity.SecurityLevel previous, VirusEntity.SecurityLevel current);
    public void onCheckRealTimeProtection();
    public void scanSingleIng(String label, String pkg, String pPkg);
    public void onProcessing(float progress);
}
