/*
 * Single callback reporting a found junk amount as a long.
 */
package mobi.dalvevan.proppersinn.Iface;

public interface JunkCallBack {
    void onFindJunk(long junkSize);
}
