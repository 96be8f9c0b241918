/*
 * Click callback that receives which navigation item type was tapped.
 */
package mobi.dalvevan.proppersinn.Iface;

import mobi.dalvevan.proppersinn.entity.UIBean;

public interface INavigation {
    public void onclick(UIBean.NavigateItemType clickItemType);
}
