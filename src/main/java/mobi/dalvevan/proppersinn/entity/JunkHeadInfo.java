/*
 * Holds one heading of a junk list: a title, an icon id, a total and the JunkInfo entries under
 * it. Its selection flag starts true, and its finished flag only goes from false to true, via
 * scanOver().
 */
package mobi.dalvevan.proppersinn.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.boost.ui.JunkInfo;

public class JunkHeadInfo {
    private long total;
    private String title;
    private Integer imgId;
    private boolean isOver = false;
    public List<JunkInfo> junkInfoList = new CopyOnWriteArrayList<>();
    private boolean isChoosed = true;


    /**
     * Keeps the caller's list itself in place of the default CopyOnWriteArrayList, so changes made
     * through either reference are seen by both; total is taken as given, not summed from the
     * list.
     */
    public JunkHeadInfo(long total, String title, Integer imgId, List<JunkInfo> junkInfoList) {
        this.total = total;
        this.junkInfoList = junkInfoList;
        this.title = title;
        this.imgId = imgId;
    }

    public Integer getImgId() {
        return imgId;
    }

    public void setImgId(Integer imgId) {
        this.imgId = imgId;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void scanOver() {
        this.isOver = true;
    }

    public boolean getIsOver() {
        return isOver;
    }

    public long getTotal() {
        return total;
    }

    public String getTitle() {
        return title;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
