package mobi.dalvevan.proppersinn.Iface;

/**
 * Provides the single int value the existing comment calls bid.
 */
public interface IAvlCallBack {
    /**
     * 返回bid
     */
    public int getBid();
}
