/*
 * Host contract a home screen fragment calls into: open results, recolor, start the scan
 * animation, restore the tab layout, react to a security-level change, launch a scan, jump to
 * usage settings or a pay result, and report a source id.
 */
package mobi.dalvevan.proppersinn.Iface;

import mobi.dalvevan.proppersinn.entity.info.VirusEntity;

public interface IHomeFragmentInterface {

    public void openResultActivity();

    public void changeColor(Integer color);

    public void startScanAnimation();

    public void recoverTabLayout(boolean isOpen);

    public void onScanLevelChange(VirusEntity.SecurityLevel level);

    public void doScan();

    public void jumpToUsageSetting(boolean isOpen);

    public void jumpToPayResult(boolean isAdd);

    public int getSourcId();
}
