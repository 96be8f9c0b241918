/*
 * Robolectric tests for the result page that follows a scan or tool run, and for the permission
 * detail page opened from a risk push. The static helpers chain together: page checks the intent
 * and builds a resumed ResultSafetyActivity, dialog reads a text from the ScanTransferDialog that
 * page shows, cards forces every card to be laid out and collects their holders, and kinds reduces
 * those holders to comparable type values. Each test builds fresh activities but shares
 * application-wide singletons such as SettingsManager, EventBusHelper and the package manager
 * shadow. The started-activity queue is drained one intent at a time through next, so each click
 * must be followed by exactly one next call.
 */
package mobi.dalvevan.proppersinn;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.supo.applock.activity.AppLockerActivity;
import com.supo.applock.entity.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.boost.ui.*;
import mobi.dalvevan.proppersinn.activity.*;
import mobi.dalvevan.proppersinn.adapter.ProcessResultAdapter;
import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.dalvevan.proppersinn.constant.Constant.ProcessKey;
import mobi.dalvevan.proppersinn.entity.AppEntity.ProcessType;
import mobi.dalvevan.proppersinn.event.ScanResultEvent;
import mobi.dalvevan.proppersinn.view.card.model.*;
import mobi.dalvevan.proppersinn.view.card.model.BaseCardData.CardType;
import mobi.dalvevan.proppersinn.view.card.model.CommonCardData.CommonCardType;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultPageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Checking the component first makes a wrongly routed intent fail the test here instead of
     * starting some other activity; setup drives the activity through create, start, resume and
     * visible.
     */
    static ResultSafetyActivity page(Intent result) {
        assertEquals(ResultSafetyActivity.class.getName(), result.getComponent().getClassName());
        return Robolectric.buildActivity(ResultSafetyActivity.class, result).setup().get();
    }

    /** Opens the result page and returns a text of its transfer dialog. */
    static String dialog(Intent result, int id) {
        // The built page is discarded; only the dialog it shows is read.
        page(result);
        Dialog shown = null;
        // ShadowDialog keeps every dialog shown so far in the test, so the last ScanTransferDialog
        // wins; if none was shown, shown stays null and the next line throws, failing the test.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ScanTransferDialog) shown = d;
        return ((TextView) shown.findViewById(id)).getText().toString();
    }

    /** Lets the list lay out every card and returns the holders in order. */
    static List<ProcessResultAdapter.MyViewHolder> cards(Activity page) {
        RecyclerView list = page.findViewById(R.id.result_list);
        // A 100000 px list is tall enough for the RecyclerView to attach every item, because
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        list.getLayoutParams().height = 100000;
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); // a frame, also where frames follow the clock
        List<ProcessResultAdapter.MyViewHolder> holders = new ArrayList<>();
        // Holders come back in adapter order, so list index equals card position in the
        // assertions.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            holders.add((ProcessResultAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(i));
        return holders;
    }

    /**
     * Common cards are told apart by their CommonCardType, and all other cards by their CardType,
     * so one expected list can mix values from both enums.
     */
    private static List<Object> kinds(List<ProcessResultAdapter.MyViewHolder> holders) {
        List<Object> kinds = new ArrayList<>();
        for (ProcessResultAdapter.MyViewHolder h : holders)
            kinds.add(h.mBaseCardData instanceof CommonCardData ? ((CommonCardData) h.mBaseCardData).getCommonCardType() : h.mBaseCardData.getCardType());
        return kinds;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Each call removes one intent from Robolectric's queue and returns null when none is left, so
     * calls must follow clicks in order.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Only the ProcessType extra is set, so the page sees no ProcessTypeSource and follows its
     * default path.
     */
    private static Intent result(ProcessType type) {
        return new Intent(RuntimeEnvironment.getApplication(), ResultSafetyActivity.class).putExtra(ProcessKey.ProcessType, type);
    }

    @Test
    public void homeScanResultShowsItsFiguresInDialogAndCards() {
        // The figures are stored before MainActivity opens the result page so that they reach both
        // the dialog and the summary card.
        SettingsManager.getInstance().putInt("SCAN_APP_COUNT", 12);
        SettingsManager.getInstance().putInt("SCAN_PROBLEM_COUNT", 3);
        SettingsManager.getInstance().putLong("SCAN_DURATION", 4200);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openResultActivity();
        Intent open = next(main);
        // With 3 problems the plural resource is formatted with quantity 3 and argument 3.
        assertEquals(app.getResources().getQuantityString(R.plurals.result_scan_problems, 3, 3), dialog(open, R.id.transfer_result));
        // A second page instance is built from the same intent to read the toolbar and the cards.
        ResultSafetyActivity page = page(open);
        assertEquals(app.getString(R.string.result_title_scan), ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        List<ProcessResultAdapter.MyViewHolder> cards = cards(page);
        // A scan result lists ten cards in this fixed order; the five common cards sit at
        // positions 4 to 8.
        assertEquals(Arrays.asList(CardType.ScanSummerCard, CardType.FuncitonCard, CardType.ScoreCard, CardType.ShareCard,
                CommonCardType.PROTECTION, CommonCardType.FACEBOOK, CommonCardType.COOLDOWN, CommonCardType.PHONEBOOSTER,
                CommonCardType.POWWERSAVE, CardType.AdvertiseMent), kinds(cards));
        View summary = cards.get(0).itemView;
        assertEquals("12", text(summary, R.id.summary_apps));
        assertEquals("3", text(summary, R.id.summary_threats));
        // The stored 4200 ms is shown as seconds, so card_summary_seconds is formatted with 4.2f.
        assertEquals(app.getString(R.string.card_summary_seconds, 4.2f), text(summary, R.id.summary_time));
        // The last card, the advertisement, must hold exactly one child in its item_card_view.
        assertEquals(1, ((ViewGroup) cards.get(9).itemView.findViewById(R.id.item_card_view)).getChildCount());
    }

    @Test
    public void cardButtonsOpenWhatTheirHoldersSayAndRatingDropsTheRateCard() throws Exception {
        ResultSafetyActivity page = page(result(ProcessType.SECURITY_SCAN));
        List<ProcessResultAdapter.MyViewHolder> cards = cards(page);
        // The function card shows only three of these five tools, so each item's target is looked
        // up by its visible label rather than by position.
        Map<String, String> tools = new HashMap<>();
        tools.put(app.getString(R.string.card_function_junk), CleanActivity.class.getName());
        tools.put(app.getString(R.string.card_function_booster), PhoneBoostActivity.class.getName());
        tools.put(app.getString(R.string.card_function_battery), BatteryScanActivity.class.getName());
        tools.put(app.getString(R.string.card_function_cpu), CpuCoolActivity.class.getName());
        tools.put(app.getString(R.string.card_function_scan), MyApp.getInstance().getMainActivityClass().getName());
        ViewGroup items = cards.get(1).itemView.findViewById(R.id.function_items);
        assertEquals(3, items.getChildCount());
        for (int i = 0; i < 3; i++) {
            items.getChildAt(i).performClick();
            Intent tool = next(page);
            assertEquals(tools.get(text(items.getChildAt(i), R.id.function_text)), tool.getComponent().getClassName());
            assertEquals(ProcessKey.ProcessTypeFromSource.fromFunctionCard, tool.getIntExtra(ProcessKey.ProcessTypeSource, -1));
            // Only items that open the main screen must carry the rescan action type.
            if (tool.getComponent().getClassName().endsWith("MainActivity"))
                assertEquals(Constant.IntentAction.INTNT_TYPE_RESCAN, tool.getStringExtra(Constant.IntentAction.INTNT_TYPE));
        }
        // Targets for the common cards at positions 4 to 8, in list order; two are config values
        // that open by data string instead of by component.
        String[] common = {AppLockerActivity.class.getName(), AppConfigManager.getConfig(app).getGuidFacebook(),
                PhoneBoostActivity.class.getName(), AppConfigManager.getConfig(app).guidClean, BatteryScanActivity.class.getName()};
        for (int i = 0; i < 5; i++) {
            cards.get(4 + i).itemView.findViewById(R.id.btn_ok).performClick();
            Intent opened = next(page);
            assertEquals(common[i], opened.getComponent() != null ? opened.getComponent().getClassName() : opened.getDataString());
        }
        cards.get(3).itemView.findViewById(R.id.btn_ok).performClick(); // share
        // The share click starts a wrapper intent whose EXTRA_INTENT holds the actual send intent.
        Intent share = next(page).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        // The shared PNG must have been written to the files dir, not left empty.
        assertTrue(new File(app.getFilesDir(), "share_app.png").length() > 0);
        // The rate card responds to a click on the whole item view rather than on a btn_ok, and
        // opens the store details page for this package.
        cards.get(2).itemView.performClick(); // rate
        assertTrue(next(page).getDataString().endsWith("details?id=mobi.dalvevan.proppersinn"));
        // A separate page is laid out once for SECURITY_SCAN so that newIntent below replaces an
        // existing list rather than filling an empty one.
        ActivityController<ResultSafetyActivity> reused = Robolectric.buildActivity(ResultSafetyActivity.class, result(ProcessType.SECURITY_SCAN)).setup();
        cards(reused.get());
        List<Object> clean = kinds(cards(reused.newIntent(result(ProcessType.CLEAN)).get())); // the same page, a new result
        // The CLEAN list on the reused page must lack the score card and the phone booster card.
        assertFalse(clean.contains(CardType.ScoreCard) || clean.contains(CommonCardType.PHONEBOOSTER));
        assertTrue(clean.containsAll(Arrays.asList(CardType.SimpTimeGap, CardType.FuncitonCard, CardType.ShareCard, CommonCardType.COOLDOWN)));
    }

    @Test
    public void oneListWithEveryCardTypeRendersAndItsCardsReachTheirTargets() {
        // A battery page supplies a real advertisement card, taken from its last position and
        // reused in the hand-built list below.
        ResultSafetyActivity page = page(result(ProcessType.BATTERY));
        List<ProcessResultAdapter.MyViewHolder> shown = cards(page);
        assertEquals(CardType.Battery, shown.get(0).mBaseCardData.getCardType());
        BaseCardData ad = shown.get(shown.size() - 1).mBaseCardData;
        SimpleCardData simple = new SimpleCardData(app.getDrawable(R.drawable.cpu_blue), "simple");
        // Sixteen card data objects in a fixed order; simple appears alone, inside the pager and
        // four times in the grid.
        List<BaseCardData> all = Arrays.asList(
                new PagerCardData(Arrays.<BaseCardData>asList(new TimeGapCardData("inner"), simple)),
                new IgnoreCardData(1, "Ignored", "summary", 2), new ShareCardData(1, 2, 3000, 0),
                new ScanSummaryCardData(5, 1, 2000), new ScanWeekCardData(7, 100, 3), new ScoreCardData(),
                new CommonCardData(page, CommonCardType.PROTECTION),
                new GeneralCardData(R.drawable.cpu_blue, "General", "content", "Go", 1),
                new BatteryCardData("primary", "second", "extra"), ad, new FunctionCardData(ProcessType.CLEAN),
                new FastChargerCardData(), new AppLockCardData(Arrays.asList(new AppInfo(page, app.getPackageName()))),
                simple, new SimpleGridCardData(Arrays.asList(simple, simple, simple, simple)), new TimeGapCardData("gap"));
        EnumSet<CardType> types = EnumSet.noneOf(CardType.class);
        for (BaseCardData c : all) types.add(c.getCardType());
        // Covering every CardType means a newly added card type fails this assertion until it is
        // added to the list.
        assertEquals(EnumSet.allOf(CardType.class), types);
        ProcessResultAdapter adapter = new ProcessResultAdapter(page, all);
        // The page is given as the callback target so card clicks start activities from it and can
        // be read back with next.
        adapter.setmCardCallback(page, page);
        ((RecyclerView) page.findViewById(R.id.result_list)).setAdapter(adapter);
        List<ProcessResultAdapter.MyViewHolder> cards = cards(page);
        assertEquals(16, cards.size());
        // A height above zero shows that every view type inflated and measured.
        for (ProcessResultAdapter.MyViewHolder h : cards) assertTrue(h.itemView.getHeight() > 0);
        // The pager card's item view is itself a RecyclerView holding the two inner cards.
        assertEquals(2, ((RecyclerView) cards.get(0).itemView).getAdapter().getItemCount());
        assertEquals("Ignored", text(cards.get(1).itemView, R.id.ignore_title));
        assertEquals("primary", text(cards.get(8).itemView, R.id.tv_virus));
        assertEquals("gap", text(cards.get(15).itemView, R.id.tv_time));
        // Positions 7, 11 and 12 are the general, fast charger and app lock cards, expected to
        // open Clean, BatteryScan and AppLocker in that order.
        int[] clicked = {7, 11, 12};
        String[] opens = {CleanActivity.class.getName(), BatteryScanActivity.class.getName(), AppLockerActivity.class.getName()};
        for (int i = 0; i < 3; i++) {
            cards.get(clicked[i]).itemView.findViewById(R.id.btn_ok).performClick();
            assertEquals(opens[i], next(page).getComponent().getClassName());
        }
        RecyclerView list = page.findViewById(R.id.result_list);
        // A 500 px list leaves content to scroll past before the adapter is emptied.
        list.getLayoutParams().height = 500;
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        adapter.upadate(null);
        list.scrollBy(0, 2000); // the emptied list scrolls without a layout between
        // After upadate(null) and the scroll, no child views remain attached.
        assertEquals(0, list.getChildCount());
    }

    /**
     * Counts ProcessFinishedChangeBackground events delivered through EventBusHelper to its public
     * onEvent method.
     */
    public static class Listener {
        int finished;

        public void onEvent(ScanResultEvent.ProcessFinishedChangeBackground event) {
            finished++;
        }
    }

    @Test
    public void backPostsBackgroundChangeAndReturnsPushOpenedPageToMainScreen() {
        Listener listener = new Listener();
        // The bus is a singleton, so the finally block unregisters the listener to keep it from
        // counting events in later tests.
        EventBusHelper.getInstance().register(listener);
        try {
            ResultSafetyActivity fromHome = page(result(ProcessType.CLEAN)
                    .putExtra(ProcessKey.ProcessTypeSource, ProcessKey.ProcessTypeFromSource.fromhome));
            fromHome.onBackPressed();
            assertTrue(fromHome.isFinishing());
            // A page opened from home just finishes on back and starts nothing.
            assertNull(next(fromHome));
            ResultSafetyActivity fromPush = page(result(ProcessType.PHONE_BOOST)
                    .putExtra(ProcessKey.ProcessTypeSource, ProcessKey.ProcessTypeFromSource.frompush));
            fromPush.onBackPressed();
            assertTrue(fromPush.isFinishing());
            // A page opened from a push goes back to the main screen rather than to the task below
            // it.
            assertEquals(MyApp.getInstance().getMainActivityClass().getName(), next(fromPush).getComponent().getClassName());
            // Each back press posts one background-change event, so two presses give two.
            assertEquals(2, listener.finished);
        } finally {
            EventBusHelper.getInstance().unregister(listener);
        }
    }

    @Test
    public void permissionDetailShowsTheAppAndOpensSystemAppDetails() {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.perm";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = "com.perm";
        pi.applicationInfo.nonLocalizedLabel = "Perm App";
        pi.requestedPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS};
        // The installed package gives the page a label, an icon and two requested permissions to
        // show.
        shadowOf(app.getPackageManager()).installPackage(pi);
        Intent open = new RiskFoundPush("t", "c", "b", null, "com.perm", 1, null).createIntent(app);
        PermissionDetailActivity detail = Robolectric.buildActivity(PermissionDetailActivity.class, open).setup().get();
        assertEquals("Perm App", text(detail.getWindow().getDecorView(), R.id.permission_label));
        assertEquals("Perm App", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle().toString());
        assertNotNull(((ImageView) detail.findViewById(R.id.permission_icon)).getDrawable());
        // Requested permissions are listed one per line, in their declared order.
        assertEquals(Manifest.permission.CAMERA + "\n" + Manifest.permission.READ_CONTACTS, text(detail.getWindow().getDecorView(), R.id.permission_list));
        detail.findViewById(R.id.permission_details).performClick();
        Intent details = next(detail);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.perm", details.getDataString());
        // Pointing PKG_KEY at a package that isn't installed must make the page finish during
        // setup.
        open.putExtra("PKG_KEY", "com.removed");
        assertTrue(Robolectric.buildActivity(PermissionDetailActivity.class, open).setup().get().isFinishing());
    }
}
