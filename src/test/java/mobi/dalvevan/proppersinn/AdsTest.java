/*
 * Robolectric test of ads on the clean result page. Before each test it writes a config into the
 * files folder that enables the first hlg_ad slot with an interval of 3. The test then opens
 * ResultSafetyActivity repeatedly and finds ads by their "Ad <slot>" text. It checks the ad card
 * in the list and how often an interstitial dialog appears, within one day and after the day
 * changes.
 */
package mobi.dalvevan.proppersinn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.boost.ui.AppConfigManager;
import app.boost.ui.SettingsManager;
import mobi.dalvevan.proppersinn.activity.ResultSafetyActivity;
import mobi.dalvevan.proppersinn.ad.HlgAdManager;
import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.dalvevan.proppersinn.entity.AppEntity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void reset() throws Exception {
        // Runs ServerRequestsTest.clear on AppConfigManager's cache field and HlgAdManager's
        // instance field before the config file is written below.
        ServerRequestsTest.clear(AppConfigManager.class, "cache");
        ServerRequestsTest.clear(HlgAdManager.class, "instance");
        Context app = RuntimeEnvironment.getApplication();
        JSONObject config = new JSONObject(ServerRequestsTest.read(app.getAssets().open("app_config.json")));
        // Index 0 is the first hlg_ad entry. Its show_interval of 3 sets how many openings pass
        // between interstitials in the expected counts below.
        config.getJSONObject("ad_config").getJSONArray("hlg_ad").getJSONObject(0).put("show_interval", 3).put("available", true);
        Files.write(new File(app.getFilesDir(), "app_config.json").toPath(), config.toString().getBytes("UTF-8"));
    }

    private static Activity openResultPage() {
        // Opens a CLEAN result with 0 bytes cleaned. setup drives the activity to resumed, and
        // idling the main looper runs anything it posted.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultSafetyActivity.class)
                .putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN)
                .putExtra(Constant.ProcessKey.Booster.CleanSpace, 0L);
        Activity page = Robolectric.buildActivity(ResultSafetyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static int shown(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText collects views whose text contains the given string, so each ad is
        // found by its label.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }

    private static int interstitials() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Counts every shown dialog that is still showing and holds the interstitial label.
            // The total therefore grows across openings instead of resetting.
            n += d.isShowing() ? shown(d.getWindow().getDecorView(), "Ad " + Constant.AD_SLOT_NAME.SLOT_HLG_AD_ONE) : 0;
        }
        return n;
    }

    @Test
    public void resultPageShowsAdCardAndEveryThirdOpeningOfTheDayTheInterstitial() {
        Activity page = openResultPage();
        RecyclerView list = page.findViewById(R.id.result_list);
        // The ad card sits at the end of the list. Scrolling there and forcing a 720×1280 layout
        // pass makes the RecyclerView create and bind that item, so its text can be found.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals(1, shown(list, "Ad " + Constant.AD_SLOT_NAME.SLOT_RESULT_ONE));

        // Only the array's length, 10 openings, drives the loop; the assert checks the same
        // numbers as text. Openings 3 and 6 each add an interstitial. Before the 8th opening the
        // last date is set to yesterday, so the count starts over and only the 10th adds one.
        int[] expected = {0, 0, 1, 1, 1, 2, 2, /* new day */ 2, 2, 3};
        StringBuilder seen = new StringBuilder().append(interstitials());
        for (int i = 1; i < expected.length; i++) {
            if (i == 7) {
                // Setting the last date to yesterday makes the next opening count as the first of
                // a new day.
                SettingsManager.getInstance().setLastDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                        .format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L)));
            }
            openResultPage();
            seen.append(',').append(interstitials());
        }
        assertEquals("0,0,1,1,1,2,2,2,2,3", seen.toString());
    }
}
