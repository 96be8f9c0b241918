/*
 * Base for scan screens that remembers which source launched them. The source is read from an
 * intent extra on creation and on every new intent, defaulting to -1. Subclasses handle their own
 * extras in handSelftIntent, which runs after the source is stored.
 */
package mobi.dalvevan.proppersinn.activity;

import android.content.Intent;
import android.os.Bundle;

import mobi.dalvevan.proppersinn.MyApp;
import mobi.dalvevan.proppersinn.constant.Constant;

public class BaseScanActivity extends ThemableActivity {

    int sourceFromId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handIntentSource(getIntent());
        handSelftIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handIntentSource(intent);
        handSelftIntent(intent);
    }

    protected void handSelftIntent(Intent intent){

    }

    private void handIntentSource(Intent intent) {
        if(intent != null){
            sourceFromId = intent.getIntExtra(Constant.ProcessKey.ProcessTypeSource, -1);
        }
    }

    /**
     * Screens opened from a push or a persistent push reopen whichever main activity MyApp selects
     * before finishing; screens from any other source just finish.
     */
    protected void finishGoBack(){
        if (sourceFromId == Constant.ProcessKey.ProcessTypeFromSource.frompush) {
            if(MyApp.getInstance().getMainActivityClass()== NewMainActivity.class) {
                NewMainActivity.startMainActivity(BaseScanActivity.this);
            }else{
                MainActivity.startMainActivity(BaseScanActivity.this);
            }
        }
        if (sourceFromId == Constant.ProcessKey.ProcessTypeFromSource.persistPush) {
            if(MyApp.getInstance().getMainActivityClass() == NewMainActivity.class) {
                NewMainActivity.startMainActivity(BaseScanActivity.this);
            }else{
                MainActivity.startMainActivity(BaseScanActivity.this);
            }
        }
        finish();
    }

}
