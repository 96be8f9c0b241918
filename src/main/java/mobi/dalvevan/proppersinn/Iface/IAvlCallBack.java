/*
 * Single-method callback through which an implementer supplies an integer identifier.
 */
package mobi.dalvevan.proppersinn.Iface;

public interface IAvlCallBack {
    /**
     * 返回bid
     */
    public int getBid();
}
