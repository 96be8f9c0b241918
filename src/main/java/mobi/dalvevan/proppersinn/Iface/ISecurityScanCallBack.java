/*
 * Callback set for a security scan: a count, start, stop, finish, error text, and a begin and end
 * event per item, where the end carries an integer score.
 */
package mobi.dalvevan.proppersinn.Iface;

/**
 * 扫描回调
 *
 */
public interface ISecurityScanCallBack {


    void onScanNum(int num);

    void onScanStart();

    void onScanStop();

    void onScanFinished();

    void onErrorMessage(String result);

    void ScanSingleIng(String label, String pkg, String pPkg);

    void ScanSingleEnd(int score, String label, String pkg, String pPkg);

}
