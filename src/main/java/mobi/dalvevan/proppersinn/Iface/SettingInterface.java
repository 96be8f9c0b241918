/*
 * Contract for a settings screen: supply its item list, build the header and content views, and
 * bind each AppSetItem's action into the given LinearLayout parent.
 */
package mobi.dalvevan.proppersinn.Iface;

import android.widget.LinearLayout;

import java.util.List;

import mobi.dalvevan.proppersinn.entity.AppEntity;

public interface SettingInterface {

    public List<AppEntity.AppSetItem> getSetItem();

    public void initHeadView();

    public void setItemAction(LinearLayout viewParent, AppEntity.AppSetItem item);

    public void initContentView();

}
