/*
 * Two-button dialog callback with one method for the positive choice and one for the negative.
 */
package mobi.dalvevan.proppersinn.Iface;

public interface IDialogCallBack {
    public void onPositive();

    public void onNegative();
}
