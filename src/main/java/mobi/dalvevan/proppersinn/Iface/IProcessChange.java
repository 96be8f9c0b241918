/*
 * Progress callback carrying a float percentage; SdScanProcessContrl passes its displayed value,
 * clamped to 100, on the main thread.
 */
package mobi.dalvevan.proppersinn.Iface;

public interface IProcessChange {
    public void onProcessChange(float processPercent);
}
