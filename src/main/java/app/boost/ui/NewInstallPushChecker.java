/*
 * Push rule PUSH_NEW_INSTALL_DANGEROUS. doCheck pushes the NewInstallDangerPush given at
 * construction without calling canCheck first.
 */
package app.boost.ui;

public class NewInstallPushChecker extends BasePushCheck {

    private NewInstallDangerPush installInfo;

    public NewInstallPushChecker(NewInstallDangerPush info) {
        installInfo = info;
    }

    @Override
    public String getRuleName() {
        return "PUSH_NEW_INSTALL_DANGEROUS";
    }

    @Override
    public void doCheck(){
        push(installInfo);
    }
}
