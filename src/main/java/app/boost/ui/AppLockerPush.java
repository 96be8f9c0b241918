/*
 * Push check for rule PUSH_APP_LOCKER whose doCheck sends nothing at all.
 */
package app.boost.ui;

public class AppLockerPush extends BasePushCheck {
    public AppLockerPush(){
    }

    @Override
    public String getRuleName() {
        return "PUSH_APP_LOCKER";
    }

    @Override
    public void doCheck() {
    }
}
