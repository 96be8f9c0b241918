/*
 * Wraps a list of app entries for the app lock card; the list is kept and returned as passed, and
 * the card type is always AppLock.
 */
package app.boost.ui;

import com.supo.applock.entity.AppInfo;

import java.util.List;

import mobi.dalvevan.proppersinn.view.card.model.BaseCardData;

public class AppLockCardData extends BaseCardData {

    private List<AppInfo> apps;

    public AppLockCardData(List<AppInfo> apps) {
        super();
        this.apps = apps;
    }

    public List<AppInfo> getApps() {
        return apps;
    }

    @Override
    public CardType getCardType() {
        return CardType.AppLock;
    }
}
