/*
 * Runs the home screen of a scanner that checks for harmful apps and risks, privacy traces and
 * junk files, and opens the boost, cooling, battery and app-lock tools from its tiles.
 * onActivityCreated calls bindViews, which looks up the views, starts the idle animations,
 * registers with the event bus and draws the stored status through updateSecurityStatus,
 * updateStatus and applySecurityLevel. A tap on rl_scan runs startScan; when its transition ends
 * it hands stageChangeListener to ScanManager, whose onFindVirus, onFindPrivate and onFindGarbage
 * callbacks reveal each result, update the status and at the end open the result screen. The
 * fragment keeps shared state in isScanning, isReminderPending, securityLevel and the visibility
 * of scanLayout, which is GONE while a scan is shown. One handler runs the prompt and pulse
 * runnables. callback is used without null checks from bindViews onward, so the host must set it
 * before onActivityCreated.
 */
package mobi.dalvevan.proppersinn.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mobi.inner.InnerSdk;
import com.google.gson.Gson;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.supo.applock.activity.AppLockerActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.dalvevan.proppersinn.Iface.IHomeFragmentInterface;
import mobi.dalvevan.proppersinn.Iface.IProcessChange;
import mobi.dalvevan.proppersinn.Iface.IStageChange;
import mobi.dalvevan.proppersinn.MyApp;
import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.activity.BatteryScanActivity;
import mobi.dalvevan.proppersinn.activity.CleanActivity;
import mobi.dalvevan.proppersinn.activity.CpuCoolActivity;
import mobi.dalvevan.proppersinn.activity.PhoneBoostActivity;
import mobi.dalvevan.proppersinn.activity.ResultSafetyActivity;
import mobi.dalvevan.proppersinn.activity.presenter.Iface.IAnimaModel;
import mobi.dalvevan.proppersinn.activity.presenter.Iface.IAnimaView;
import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.dalvevan.proppersinn.entity.AppEntity;
import mobi.dalvevan.proppersinn.entity.info.AppInfo;
import mobi.dalvevan.proppersinn.entity.info.VirusEntity;
import mobi.dalvevan.proppersinn.event.ScanResultEvent;
import mobi.dalvevan.proppersinn.mgr.ScanManager;
import mobi.dalvevan.proppersinn.ui.InterruptDialog;
import mobi.dalvevan.proppersinn.view.PromptLayout;
import mobi.dalvevan.proppersinn.view.widget.ScanProgressView;
import mobi.norlevio.browserlibrary.analyse.jasonbean.ScanInfo;

import org.dragonboy.alog.ALog;

import app.boost.ui.AnimaModel;
import app.boost.ui.AnimatorUtils;
import app.boost.ui.BaseFragment;
import app.boost.ui.CleanManager;
import app.boost.ui.ConfigManager;
import app.boost.ui.CpuTemperature;
import app.boost.ui.EventBusHelper;
import app.boost.ui.HomeKeyHandler;
import app.boost.ui.SettingsManager;
import app.boost.ui.TapReporter;

/**
 * Supplies the seven float views and the ripple image to the animation model through IAnimaView,
 * and receives every home tile tap through its single onClick.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener, IAnimaView {


    /**
     * True until the first applySecurityLevel call, which sets the background color at once; each
     * later call fades from the old level's color instead.
     */
    private boolean isFirstColorSet = true;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment; it carries the reminder prompt, the pulse loop and the START_VIRUSES
     * stage work.
     */
    Handler handler = new Handler();
    /**
     * Host of this fragment. It is called with no null check for level changes, color frames, tab
     * restore, scan start and opening results, so it must be assigned before onActivityCreated.
     */
    public IHomeFragmentInterface callback;

    View rootView;
    Activity activity;
    private TextView batteryText;
    private TextView boosterText;
    private TextView phoneBoosterText;
    private TextView cpuText;
    private RelativeLayout batteryLayout;
    private RelativeLayout boosterLayout;
    private RelativeLayout boxLayout;
    private RelativeLayout scanLayout;
    private RelativeLayout progressLayout;
    private RelativeLayout topLayout;
    private RelativeLayout scanTopLayout;
    private LinearLayout bottomLayout;
    private LinearLayout scanBottomLayout;
    private TextView titleText;
    private TextView unitText;
    private TextView messageText;
    private RelativeLayout titleLayout;
    private View mainColorView;
    private TextView scanMessageText;

    private RelativeLayout menuLayout;
    private RelativeLayout textLayout;
    private RelativeLayout mainTopLayout;
    private TextView topTitleText;
    private View backView;

    /**
     * Created on the first showInterruptDialog call and kept for reuse; restoreMainLayout
     * dismisses it when a scan completes.
     */
    private InterruptDialog interruptDialog = null;

    private Toolbar toolbar;

    /**
     * Built in initFloatAnimations, which hands it the seven float views with their motion paths.
     */
    IAnimaModel animaModel;
    private ImageView dpImage;
    private ImageView rippleImage;
    private ImageView progressImage;
    private ImageView boosterImage;
    private ImageView batteryImage;
    private ImageView levelImage;
    private TextView progressText;

    private ImageView virusImage;
    private ImageView privateImage;
    private ImageView garbageImage;
    private TextView virusText;
    private TextView privateText;
    private TextView garbageText;

    private RelativeLayout mainScanLayout;

    /**
     * A 1200 ms double beat on scanLayout that pulseRunnable replays every 2000 ms.
     */
    private AnimatorSet pulseAnimatorSet;

    /**
     * The three shake animators run in a chain during a scan: virus while virus stage runs,
     * privacy after the virus reveal, garbage after the privacy reveal. They stay null until
     * initShakeAnimations and are built together there.
     */
    private ObjectAnimator virusShakeAnimator;
    private ObjectAnimator privateShakeAnimator;
    private ObjectAnimator garbageShakeAnimator;

    private RelativeLayout threeMainLayout;
    private RelativeLayout mainVirusLayout;
    private RelativeLayout mainGarbageLayout;
    private RelativeLayout mainPrivacyLayout;

    private RelativeLayout virusLayout;
    private RelativeLayout garbageLayout;
    private RelativeLayout privacyLayout;

    /**
     * Holds the single running ripple loop; startRippleAnimation cancels and replaces it, so the
     * idle and scanning speeds never run at once.
     */
    public AnimatorSet rippleAnimatorSet;
    /**
     * Built anew on each startScan to spin the progress image, and cancelled in onFindGarbage.
     */
    private ObjectAnimator rotationAnimator;
    public ScanProgressView scanProgressView;

    private TextView scanText;

    private ImageView themeImage;

    PromptLayout promptLayout;
    private ImageView menuImage;
    private View phoneBoosterView;
    private View cpuView;
    private ImageView phoneBoosterImage;
    private ImageView cpuImage;
    /**
     * Built in code by addApplockEntrance rather than found in the layout, so it exists only after
     * bindViews.
     */
    private TextView applockTipText;

    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the returned view is attached by the fragment framework.
        rootView = inflater.inflate(R.layout.content_main, container, false);
        // Kept for the many later calls that need a Context, such as building intents, dialogs and
        // views.
        activity = getActivity();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // bindViews needs rootView and activity, both set in onCreateView, which runs before this.
        bindViews();
    }

    /**
     * Set by startScan and the STAET stage. Cleared at 94 % progress and on cancel.
     */
    boolean isScanning = false;

    /**
     * Reports true from the 94 % progress mark on, even while the last reveal animations are still
     * playing.
     */
    public boolean isIdle() {
        return !isScanning;
    }

    @Override
    public void onResume() {
        super.onResume();
        ALog.d("MainFragment", 2, "main activity:onResume");
        // Fills boxLayout with the SDK's gift view on every resume.
        InnerSdk.getInstance().getGiftView(activity, getBoxLayout());

        // Must run before showApplockTip. When a reminder is due, it sets isReminderPending, which
        // keeps the app-lock tip hidden on the same resume.
        checkScanReminder();
        showApplockTip();
    }

    private void logMessage(String message) {
        ALog.d("logTest", 2, message);
    }

    private void logSecurityLevelChange(VirusEntity.SecurityLevel previous, VirusEntity.SecurityLevel current) {
        logMessage("doSecurityLevelChange:" + previous + ":" + current);
    }

    // Shows the scan prompt at most once a day, if the app was active within the last day.
    private void checkScanReminder() {
        // No reminder is scheduled during a scan or when reminders are switched off in the config.
        if (!isScanning && !ConfigManager.getInstance().isReminderDisabled()) {
            long lastTime = ScanManager.getInstance().getLastPromptTime();
            long currentTime = System.currentTimeMillis();
            // When no prompt time has been stored yet (lastTime 0), this gap always passes.
            if (currentTime - lastTime >= DateUtils.DAY_IN_MILLIS) {
                // Example: last prompt 30 hours ago and app last active 2 hours ago, so the prompt
                // is scheduled; last active 3 days ago, so nothing happens and the app-lock tip
                // may show instead.
                if (currentTime - ScanManager.getInstance().getLastActiveTime() < DateUtils.DAY_IN_MILLIS) {
                    isReminderPending = true;
                    scheduleReminder();
                }
            }
        }
    }

    /**
     * Removing the pending runnable means a prompt scheduled less than a second ago never appears,
     * so the app-lock tip is no longer held back for it. Does nothing once promptLayout is null.
     */
    void hidePrompt() {

        if (promptLayout != null) {

            handler.removeCallbacks(showPromptRunnable);
            isReminderPending = false;
            // The prompt slides in with fillAfter, so its animation is cleared before the view is
            // hidden.
            promptLayout.clearAnimation();
            promptLayout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Views are looked up first because the later steps use them. addApplockEntrance must run
     * before onResume and onPause, which touch applockTipText, and before updateSecurityStatus,
     * whose call to applySecurityLevel styles scanText, tile icons and levelImage and forwards the
     * level to promptLayout.
     */
    public void bindViews() {
        progressLayout = rootView.findViewById(R.id.rl_progress);
        threeMainLayout = rootView.findViewById(R.id.rl_three_main);
        mainVirusLayout = rootView.findViewById(R.id.rl_main_virus);
        mainGarbageLayout = rootView.findViewById(R.id.rl_main_garbage);
        mainPrivacyLayout = rootView.findViewById(R.id.rl_main_privacy);

        virusLayout = rootView.findViewById(R.id.rl_virus);
        garbageLayout = rootView.findViewById(R.id.rl_garbage);
        privacyLayout = rootView.findViewById(R.id.rl_privacy);

        mainScanLayout = rootView.findViewById(R.id.rl_main_scan);
        boxLayout = rootView.findViewById(R.id.rl_box);
        scanLayout = rootView.findViewById(R.id.rl_scan);

        mainColorView = rootView;
        bottomLayout = rootView.findViewById(R.id.rl_bottom);
        topLayout = rootView.findViewById(R.id.rl_top);
        menuLayout = rootView.findViewById(R.id.rl_menu);

        textLayout = rootView.findViewById(R.id.rl_text);
        mainTopLayout = rootView.findViewById(R.id.rl_main_top);
        scanTopLayout = rootView.findViewById(R.id.rl_scan_top);
        scanBottomLayout = rootView.findViewById(R.id.rl_scan_bottom);
        titleLayout = rootView.findViewById(R.id.rl_title);

        menuImage = rootView.findViewById(R.id.img_menu);
        dpImage = rootView.findViewById(R.id.img_dp);
        toolbar = rootView.findViewById(R.id.toolbar);
        scanProgressView = rootView.findViewById(R.id.my_progress);
        scanProgressView.setiProcessChange(processChangeListener);
        scanText = rootView.findViewById(R.id.tv_scan);
        topTitleText = rootView.findViewById(R.id.tv_top_tltle);
        boosterImage = rootView.findViewById(R.id.img_booster);
        batteryImage = rootView.findViewById(R.id.img_battery);
        phoneBoosterImage = rootView.findViewById(R.id.img_phone_booster);
        cpuImage = rootView.findViewById(R.id.img_cpu);
        phoneBoosterText = rootView.findViewById(R.id.tv_phone_booster);
        cpuText = rootView.findViewById(R.id.tv_cpu);
        themeImage = rootView.findViewById(R.id.img_theme);
        batteryText = rootView.findViewById(R.id.tv_battery);
        boosterText = rootView.findViewById(R.id.tv_booster);
        titleText = rootView.findViewById(R.id.tv_title);

        messageText = rootView.findViewById(R.id.tv_message);
        batteryLayout = rootView.findViewById(R.id.rl_battery);
        boosterLayout = rootView.findViewById(R.id.rl_booster);
        cpuView = rootView.findViewById(R.id.rl_cpu);
        phoneBoosterView = rootView.findViewById(R.id.rl_phone_booster);
        backView = rootView.findViewById(R.id.rl_back);
        // Idle tiles are dimmed to 0.2; startScan and each reveal raise them to 1 as their stage
        // becomes active.
        mainVirusLayout.setAlpha(0.2f);
        mainGarbageLayout.setAlpha(0.2f);
        mainPrivacyLayout.setAlpha(0.2f);

        messageText.setAlpha(0.4f);
        titleText.setAlpha(0.8f);

        progressImage = rootView.findViewById(R.id.img_progress);
        virusImage = rootView.findViewById(R.id.img_virus);
        privateImage = rootView.findViewById(R.id.img_private);
        garbageImage = rootView.findViewById(R.id.img_garbage);

        virusText = rootView.findViewById(R.id.tv_virus);
        privateText = rootView.findViewById(R.id.tv_private);
        garbageText = rootView.findViewById(R.id.tv_garbage);

        rippleImage = rootView.findViewById(R.id.img_ripple);
        levelImage = rootView.findViewById(R.id.img_level);
        progressText = rootView.findViewById(R.id.tv_progress);
        scanMessageText = rootView.findViewById(R.id.tv_scan_message);
        unitText = rootView.findViewById(R.id.tv_unit);
        // Needs getFloatViews to return at least seven views, because it reads indexes 0 to 6.
        initFloatAnimations();
        addApplockEntrance();
        promptLayout = rootView.findViewById(R.id.ly_prompt);

        // Hidden until showPromptRunnable slides it in.
        promptLayout.setVisibility(View.INVISIBLE);
        promptLayout.setIPromptCallBack(new PromptLayout.IPromptCallBack() {
            // Dismisses the prompt, shows again the title and message that the slide-in hid, then
            // opens the pay-result page if usage access is granted, otherwise the usage-access
            // settings.
            @Override
            public void onActionClick() {

                hidePrompt();
                messageText.clearAnimation();
                titleLayout.clearAnimation();
                messageText.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);

                if (HomeKeyHandler.hasUsageAccess(activity)) {

                    callback.jumpToPayResult(false);

                } else {
                    callback.jumpToUsageSetting(false);
                }

            }

            // Only dismisses the prompt and brings back the title and message.
            @Override
            public void onButtonClick() {
                hidePrompt();
                messageText.clearAnimation();
                titleLayout.clearAnimation();
                messageText.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);

            }
        });

        // Idle ripple: a full scale cycle from 1 to 1.5 every 1200 ms.
        startRippleAnimation(1200, 1f);

        // The first pulse plays 2000 ms after binding.
        initPulseAnimation();

        setClickListeners();

        // The first call that reaches applySecurityLevel, so the background color is set without
        // fading.
        updateSecurityStatus();

        initShakeAnimations();
        // Lets the two onEventMainThread methods receive scan events; onDestroy unregisters.
        EventBusHelper.getInstance().register(this);

        Log.e("Language", HomeKeyHandler.getLanguage(activity));

        adjustLayoutForScreen();
        onViewsReady();
        // Text size by language: es, it, pt and de set scanText to scan_text_size; ru and sk use
        // scan_text_size_two; ru and ja also set scanMessageText to scan_message_size. Every other
        // language keeps the sizes from the layout.
        if (!HomeKeyHandler.getLanguage(activity).equals("es") && !HomeKeyHandler.getLanguage(activity).equals("it")) {

            if (HomeKeyHandler.getLanguage(activity).equals("pt")) {
                scanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scan_text_size));
            } else if (HomeKeyHandler.getLanguage(activity).equals("de")) {
                scanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scan_text_size));
            } else if (HomeKeyHandler.getLanguage(activity).equals("ru")) {
                scanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scan_text_size_two));
                if (scanMessageText != null) {
                    scanMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scan_message_size));
                }
            } else if (HomeKeyHandler.getLanguage(activity).equals("ja")) {
                if (scanMessageText != null) {
                    scanMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scan_message_size));

                }
            } else if (HomeKeyHandler.getLanguage(activity).equals("sk")) {
                scanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scan_text_size_two));
            } else if (HomeKeyHandler.getLanguage(activity).equals("es") || HomeKeyHandler.getLanguage(activity).equals("pt")) {
                scanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scan_message_size));
            }
        } else {
            scanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scan_text_size));
        }


    }

    /**
     * Container that onResume fills with the SDK gift view.
     */
    public RelativeLayout getBoxLayout() {
        return boxLayout;
    }

    private void scheduleReminder() {

        // The prompt time is stored before posting, so a later checkScanReminder within a day
        // skips even when hidePrompt removes the runnable before it runs.
        ScanManager.getInstance().markPromptShown();
        handler.postDelayed(showPromptRunnable, 1000);

    }

    /**
     * Reads the display width in pixels. Only a width of exactly 1440 on a screen that
     * HomeKeyHandler.isSpecialScreen accepts moves mainScanLayout down, by a top margin of 100
     * pixels.
     */
    public void adjustLayoutForScreen() {
        WindowManager windowManager = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);

        int width = windowManager.getDefaultDisplay().getWidth();
        float densityDpi = getResources().getDisplayMetrics().densityDpi;

        Log.e("eee", width + " " + windowManager.getDefaultDisplay().getHeight() + "  " + Build.MODEL + " " + densityDpi + "dpi");

        if (1440 == width && HomeKeyHandler.isSpecialScreen(activity)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainScanLayout
                    .getLayoutParams();
            layoutParams.topMargin = 100;
            mainScanLayout.setLayoutParams(layoutParams);
        }
    }


    /**
     * Maps the stage just revealed to a status. The virus count adds ScanManager's extra danger
     * count to the virus apps. Each later stage checks danger first, then risks, then for GARBAGE
     * the junk size. saveScanTime only matters in the GARBAGE case.
     */
    private void updateScanResult(Constant.ScanType scanType, boolean saveScanTime) {
        // A reveal still running when the scan was cancelled leaves the restored home status alone.
        if (scanLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // Example: 2 virus apps plus 1 extra danger gives virusCount 3 and the status "3" followed
        // by the problems text.
        int virusCount = ScanManager.getInstance().getVirusApps().size() + ScanManager.getInstance().getExtraDangerCount();
        switch (scanType) {
            case VIRUS:
                // With no viruses found the VIRUS stage leaves the status as it was.
                if (virusCount > 0) {
                    topTitleText.setText(getResources().getText(R.string.message_top_danger));
                    updateStatus(getResources().getText(R.string.message_title_danger).toString(), virusCount + " " + getResources().getText(R.string.message_problems), VirusEntity.SecurityLevel.DANGER);
                }
                break;
            case PRIVATE:


                if (virusCount > 0) {
                    topTitleText.setText(getResources().getText(R.string.message_top_danger));
                    updateStatus(getResources().getText(R.string.message_title_danger).toString(), virusCount + " " + getResources().getText(R.string.message_problems), VirusEntity.SecurityLevel.DANGER);
                } else if (ScanManager.getInstance().getRiskCount() > 0) {
                    topTitleText.setText(getResources().getText(R.string.message_top_Risky));
                    updateStatus(getResources().getText(R.string.message_title_risky).toString(), ScanManager.getInstance().getRiskCount() + " " + getResources().getText(R.string.message_problems), VirusEntity.SecurityLevel.RISK);
                } else {
                    // With no danger and no risk, the privacy stage already reports optimizable at
                    // level SAFETY, before the junk size is known.
                    topTitleText.setText(getResources().getText(R.string.message_top_optimizable));
                    updateStatus(getResources().getText(R.string.message_title_optimizable).toString(), getResources().getText(R.string.message_protected).toString(), VirusEntity.SecurityLevel.SAFETY);
                }
                break;
            case GARBAGE:

                if (virusCount > 0) {
                    topTitleText.setText(getResources().getText(R.string.message_top_danger));
                    updateStatus(getResources().getText(R.string.message_title_danger).toString(), virusCount + " " + getResources().getText(R.string.message_problems), VirusEntity.SecurityLevel.DANGER);
                } else if (ScanManager.getInstance().getRiskCount() > 0) {
                    topTitleText.setText(getResources().getText(R.string.message_top_Risky));
                    updateStatus(getResources().getText(R.string.message_title_risky).toString(), ScanManager.getInstance().getRiskCount() + " " + getResources().getText(R.string.message_problems), VirusEntity.SecurityLevel.RISK);
                } else {
                    // Any junk gives optimizable and none gives secure; both use level SAFETY and
                    // differ only in text.
                    if (ScanManager.getInstance().getGarbageSize() > 0) {
                        topTitleText.setText(getResources().getText(R.string.message_top_optimizable));
                        updateStatus(getResources().getText(R.string.message_title_optimizable).toString(), getResources().getText(R.string.message_protected).toString(), VirusEntity.SecurityLevel.SAFETY);
                    } else {
                        topTitleText.setText(getResources().getText(R.string.message_top_secure));
                        updateStatus(getResources().getText(R.string.message_title_secure).toString(), getResources().getText(R.string.message_protected).toString(), VirusEntity.SecurityLevel.SAFETY);
                    }
                }

                // LAST_SCAN_TIME is also written in onFindGarbage, and updateSecurityStatus
                // reads it.
                if (saveScanTime) {
                    SettingsManager.getInstance().putLong("LAST_SCAN_TIME", System
                            .currentTimeMillis());
                }

                break;
        }
    }


    /**
     * With a single value each animator runs from the view's current scale back to 1 over the
     * default duration. This undoes the 0.5 shrink left by playRevealAnimation, and alpha is reset
     * at once.
     */
    public void restoreImage(ImageView imageView) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(imageView, "scaleY", 1f);
        imageView.setAlpha(1f);
        animatorX.start();
        animatorY.start();
    }


    /**
     * Every status change passes through here, so applySecurityLevel and the level log run each
     * time the text changes.
     */
    private void updateStatus(String title, String message, VirusEntity.SecurityLevel level) {
        titleText.setText(title);
        messageText.setText(message);
        applySecurityLevel(level);
        logMessage("changeLevel:" + level);

    }

    /**
     * Builds the idle status from stored data. First scan gives risky and never scanned. A stored
     * DANGER level wins over scan age. Next, no LAST_SCAN_TIME gives never scanned, and a scan at
     * least 24 hours old or at least 12 hours old gives risky with an age message. Only a scan
     * under 12 hours old shows the stored RISK count, or optimizable, or secure.
     */
    public void updateSecurityStatus() {
        if (SettingsManager.getInstance().isFirstScan()) {
            updateStatus(getResources().getText(R.string.message_title_risky).toString(), getResources().getText(R.string.message_never).toString(), VirusEntity.SecurityLevel.RISK);
        } else {
            long lastTime = SettingsManager.getInstance().getLong("LAST_SCAN_TIME", 0L);
            // ScanManager stores the level as a string, so it is compared with the enum constant's
            // name.
            if (ScanManager.getInstance().getSecurityLevel().equals(VirusEntity.SecurityLevel.DANGER + "")) {
                // A count above 1 uses the plural text; 1 and 0 use the singular.
                if (ScanManager.getInstance().getProblemCount() > 1) {
                    updateStatus(getResources().getText(R.string.message_title_danger).toString(), ScanManager.getInstance().getProblemCount() + " " + getResources().getText(R.string.message_problems), VirusEntity.SecurityLevel.DANGER);
                } else {
                    updateStatus(getResources().getText(R.string.message_title_danger).toString(), ScanManager.getInstance().getProblemCount() + " " + getResources().getText(R.string.message_problem), VirusEntity.SecurityLevel.DANGER);
                }
            } else if (lastTime == 0) {
                updateStatus(getResources().getText(R.string.message_title_risky).toString(), getResources().getText(R.string.message_never).toString(), VirusEntity.SecurityLevel.RISK);
            } else {
                // Example: last scan 13 hours ago, so sinceLastScan passes 12 hours but not 24 and
                // the 12-hour message is shown, even if the stored level is RISK with problems.
                long sinceLastScan = System.currentTimeMillis() - lastTime;
                if (sinceLastScan >= DateUtils.DAY_IN_MILLIS) {
                    updateStatus(getResources().getText(R.string.message_title_risky).toString(), getResources().getText(R.string.message_day).toString(), VirusEntity.SecurityLevel.RISK);
                } else if (sinceLastScan >= 12 * DateUtils.HOUR_IN_MILLIS) {
                    updateStatus(getResources().getText(R.string.message_title_risky).toString(), getResources().getText(R.string.message_tiem_12).toString(), VirusEntity.SecurityLevel.RISK);
                } else {
                    if (ScanManager.getInstance().getSecurityLevel().equals(VirusEntity.SecurityLevel.RISK + "")) {
                        if (ScanManager.getInstance().getProblemCount() > 1) {
                            updateStatus(getResources().getText(R.string.message_title_risky).toString(), ScanManager.getInstance().getProblemCount() + " " + getResources().getText(R.string.message_problems), VirusEntity.SecurityLevel.RISK);
                        } else {
                            updateStatus(getResources().getText(R.string.message_title_risky).toString(), ScanManager.getInstance().getProblemCount() + " " + getResources().getText(R.string.message_problem), VirusEntity.SecurityLevel.RISK);
                        }
                    } else if (ScanManager.getInstance().getSecurityLevel().equals(VirusEntity.SecurityLevel.OPTIMIZABLE + "")) {
                        updateStatus(getResources().getText(R.string.message_title_optimizable).toString(), getResources().getText(R.string.message_protected).toString(), VirusEntity.SecurityLevel.SAFETY);
                    } else {
                        updateStatus(getResources().getText(R.string.message_title_secure).toString(), getResources().getText(R.string.message_protected).toString(), VirusEntity.SecurityLevel.SAFETY);
                    }
                }
            }
        }
    }


    /**
     * Last level that was applied. It starts at RISK, so the first applySecurityLevel computes a
     * yellow start color, but that first call sets the background directly and does not fade.
     */
    public VirusEntity.SecurityLevel securityLevel = VirusEntity.SecurityLevel.RISK;

    /**
     * Takes the start color from the previous level (DANGER red, RISK yellow, any other blue) and
     * the end color from the new level. It also recolors the scan text, tool icons, labels and
     * level icon. Example: DANGER to SAFETY fades red to blue over 1000 ms.
     */
    public void applySecurityLevel(final VirusEntity.SecurityLevel securityLevel) {
        int endColor = 0;
        int startColor = 0;
        if (this.securityLevel == VirusEntity.SecurityLevel.DANGER) {
            startColor = getResources().getColor(R.color.red_main);
        } else if (this.securityLevel == VirusEntity.SecurityLevel.RISK) {
            startColor = getResources().getColor(R.color.yellow_main);
        } else {
            startColor = getResources().getColor(R.color.blue_main);
        }
        switch (securityLevel) {
            case SAFETY:
                scanText.setTextColor(getResources().getColor(R.color.blue_main));
                endColor = getResources().getColor(R.color.blue_main);
                boosterImage.setBackgroundResource(R.drawable.booster_blue);
                batteryImage.setBackgroundResource(R.drawable.battery_blue);
                boosterText.setTextColor(getResources().getColor(R.color.blue_main));
                batteryText.setTextColor(getResources().getColor(R.color.blue_main));
                levelImage.setBackgroundResource(R.drawable.icon_secure);
                phoneBoosterImage.setBackgroundResource(R.drawable.phone_booster_blue);
                cpuImage.setBackgroundResource(R.drawable.cpu_blue);
                phoneBoosterText.setTextColor(getResources().getColor(R.color.blue_main));
                cpuText.setTextColor(getResources().getColor(R.color.blue_main));
                break;
            case RISK:
                endColor = getResources().getColor(R.color.yellow_main);
                mainColorView.setBackgroundResource(R.color.yellow_main);
                scanText.setTextColor(getResources().getColor(R.color.yellow_main));
                boosterImage.setBackgroundResource(R.drawable.booster_yellow);
                batteryImage.setBackgroundResource(R.drawable.battery_yellow);
                boosterText.setTextColor(getResources().getColor(R.color.yellow_main));
                batteryText.setTextColor(getResources().getColor(R.color.yellow_main));
                levelImage.setBackgroundResource(R.drawable.icon_risk);
                phoneBoosterImage.setBackgroundResource(R.drawable.phone_booster_yeloow);
                cpuImage.setBackgroundResource(R.drawable.cpu_yellow);
                phoneBoosterText.setTextColor(getResources().getColor(R.color.yellow_main));
                cpuText.setTextColor(getResources().getColor(R.color.yellow_main));
                break;
            case DANGER:
                scanText.setTextColor(getResources().getColor(R.color.red_main));
                endColor = getResources().getColor(R.color.red_main);
                boosterImage.setBackgroundResource(R.drawable.booster_red);
                batteryImage.setBackgroundResource(R.drawable.battery_red);
                boosterText.setTextColor(getResources().getColor(R.color.red_main));
                batteryText.setTextColor(getResources().getColor(R.color.red_main));
                cpuImage.setBackgroundResource(R.drawable.cpu_red);
                phoneBoosterImage.setBackgroundResource(R.drawable.phone_booster_red);
                phoneBoosterText.setTextColor(getResources().getColor(R.color.red_main));
                cpuText.setTextColor(getResources().getColor(R.color.red_main));
                levelImage.setBackgroundResource(R.drawable.icon_danger);
                break;
        }
        // Stored before notifying, so the progress view, host and prompt all see the new level.
        this.securityLevel = securityLevel;
        this.scanProgressView.setSecurityLevel(securityLevel);
        callback.onScanLevelChange(securityLevel);
        // On the first call the color is set directly, without any fading.
        if (isFirstColorSet) {
            mainColorView.setBackgroundColor(endColor);
            isFirstColorSet = false;
        } else {
            // Fade the background from the previous level's color to the new one
            ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
            // When old and new colors match, no animation runs, and neither changeColor nor the
            // progress color is updated.
            if (startColor != endColor) {
                colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame also goes to the host and to the progress ring, so all three
                        // change color together.
                        mainColorView.setBackgroundColor((Integer) animation.getAnimatedValue());
                        callback.changeColor((Integer) animation.getAnimatedValue());
                        scanProgressView.setProgressColor(((Integer) animation.getAnimatedValue()).intValue());
                        scanProgressView.invalidate();
                    }
                });
                colorAnim.setDuration(1000);
                colorAnim.start();
            }
        }

        // Checked against null because onDestroy clears promptLayout.
        if (promptLayout != null) {
            promptLayout.setSecurityLevel(this.securityLevel);
        }
    }

    /**
     * Undoes startScan's layout once a scan completes. It brings back the ripple at idle speed,
     * stops any shaking, dismisses an open interrupt dialog and draws the status again from stored
     * data. It leaves scanLayout VISIBLE, so later reveal callbacks stop changing the status.
     */
    private void restoreMainLayout() {
        topLayout.setVisibility(View.VISIBLE);
        scanTopLayout.setVisibility(View.GONE);
        scanBottomLayout.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        levelImage.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        themeImage.setVisibility(View.VISIBLE);

        themeImage.setTranslationY(0);
        bottomLayout.setTranslationY(0);
        // Passes true, while cancelScanAndRestore passes false for the same tab restore.
        callback.recoverTabLayout(true);
        progressLayout.setVisibility(View.GONE);
        scanLayout.setVisibility(View.VISIBLE);
        if (interruptDialog != null) {
            interruptDialog.dismiss();
        }

        startRippleAnimation(1200, 1f);
        // Only the garbage animator is checked because initShakeAnimations creates all three
        // together.
        if (garbageShakeAnimator != null) {
            garbageShakeAnimator.cancel();
            virusShakeAnimator.cancel();
            privateShakeAnimator.cancel();

        }
        updateSecurityStatus();
    }


    /**
     * Every tile shares this fragment as listener; onClick tells them apart by view id.
     */
    private void setClickListeners() {
        cpuView.setOnClickListener(this);
        phoneBoosterView.setOnClickListener(this);
        backView.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        boosterLayout.setOnClickListener(this);
        batteryLayout.setOnClickListener(this);
        menuLayout.setOnClickListener(this);
    }

    /**
     * Each of the seven views gets five x offsets and five y offsets that start and end at 0, with
     * a duration of 4000 or 5000 ms, so the views drift at different speeds.
     */
    public void initFloatAnimations() {

        animaModel = new AnimaModel();
        List<View> list = getFloatViews();
        animaModel.animationFloatView(list.get(0), new int[]{0, 30, 50, 20, 0},
                new int[]{0, 30, 0, -30, 0}, 4000);
        animaModel.animationFloatView(list.get(1), new int[]{0, -20, 0, 20, 0},
                new int[]{0, -30, -60, -30, 0}, 5000);
        animaModel.animationFloatView(list.get(2), new int[]{0, 25, 0, -30, 0},
                new int[]{0, -25, -50, -25, 0}, 4000);
        animaModel.animationFloatView(list.get(3), new int[]{0, 25, 45, 25, 0},
                new int[]{0, 20, 0, -25, 0}, 5000);
        animaModel.animationFloatView(list.get(4), new int[]{0, -30, -50, -20, 0},
                new int[]{0, 30, 0, -25, 0}, 5000);
        animaModel.animationFloatView(list.get(5), new int[]{0, 35, 0, -35, 0},
                new int[]{0, -25, -50, -25, 0}, 4000);
        animaModel.animationFloatView(list.get(6), new int[]{0, -30, -50, -20, 0},
                new int[]{0, 30, 0, -25, 0}, 5000);
    }


    /**
     * The shake_width dimension is truncated to int pixels and passed as the offsets 0, width,
     * minus width, 0, together with 100, to AnimatorUtils for each of the three stage icons.
     */
    public void initShakeAnimations() {
        int shakeWidth = (int) getResources().getDimension(R.dimen.shake_width);
        virusShakeAnimator = AnimatorUtils.createShakeAnimator(virusImage, 100, 0, shakeWidth, -shakeWidth, 0);
        privateShakeAnimator = AnimatorUtils.createShakeAnimator(privateImage, 100, 0, shakeWidth, -shakeWidth, 0);
        garbageShakeAnimator = AnimatorUtils.createShakeAnimator(garbageImage, 100, 0, shakeWidth, -shakeWidth, 0);
    }

    /**
     * Cancels any earlier ripple first, so only one loop runs. Scale grows from startScale to 1.5
     * while alpha falls from 1 to 0, repeating forever. Example: (800, 1.125f) grows 1.125 to 1.5
     * in 800 ms.
     */
    public void startRippleAnimation(int duration, float startScale) {

        if (rippleAnimatorSet != null) {
            rippleAnimatorSet.cancel();
            rippleAnimatorSet = null;
        }

        // getRipple looks the image up again if the field is still null.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(getRipple(), "scaleX", startScale, 1.50f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(getRipple(), "scaleY", startScale, 1.50f);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(getRipple(), "alpha", 1f, 0f);

        animatorX.setDuration(duration);
        animatorY.setDuration(duration);
        animatorAlpha.setDuration(duration);

        // Each child animator repeats on its own forever, so the set never ends and is stopped
        // only by the next startRippleAnimation call.
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatMode(ValueAnimator.RESTART);

        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorX.setRepeatMode(ValueAnimator.RESTART);
        animatorAlpha.setRepeatCount(ValueAnimator.INFINITE);
        animatorAlpha.setRepeatMode(ValueAnimator.RESTART);

        rippleAnimatorSet = new AnimatorSet();
        rippleAnimatorSet.play(animatorX).with(animatorY).with(animatorAlpha);
        rippleAnimatorSet.start();


    }

    /**
     * Fades the three stage tiles out over 300 ms, then opens the result screen, restores the home
     * layout and ends the scan. threeMainLayout stays at alpha 0 until onFindGarbage's delayed
     * runnable or a ProcessFinishedChangeBackground event resets it.
     */
    public void finishScanAndOpenResult() {


        ObjectAnimator alpha = ObjectAnimator.ofFloat(threeMainLayout, "alpha", 1f, 0f);
        alpha.setDuration(300);
        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The result is opened before restoreMainLayout, so the home screen is rebuilt
                // behind the new screen.
                callback.openResultActivity();
                restoreMainLayout();
                ScanManager.getInstance().finishScan(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alpha.start();
    }

    /**
     * Runs in two 400 ms phases: the icon grows to 1.3, shrinks to 0.5 and fades to 0.2, then the
     * text fades from 0.2 to 1. The caller's listener is put on the text phase, so its
     * onAnimationStart runs about 400 ms in and its onAnimationEnd about 800 ms in.
     */
    public void playRevealAnimation(final ImageView imageView, final TextView textView, Animator.AnimatorListener animatorListener) {

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.30f, 0.50f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.30f, 0.50f);
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0.20f);

        animatorX.setDuration(400);
        animatorY.setDuration(400);
        animatorA.setDuration(400);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorX).with(animatorY).with(animatorA);

        ObjectAnimator animatorText = ObjectAnimator.ofFloat(textView, "alpha", 0.20f, 1f);
        animatorText.setDuration(400);
        final AnimatorSet animatorSetText = new AnimatorSet();
        animatorSetText.play(animatorText);
        animatorSetText.addListener(animatorListener);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The text phase starts only when the icon phase ends, so each count appears after
                // its icon has shrunk.
                animatorSetText.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();

    }

    /**
     * Slides the prompt in from one full parent width to the left over 500 ms; fillAfter keeps it
     * in place. The reminder flag is cleared once it starts, and the title and message are hidden
     * when it ends so the prompt takes their place.
     */
    Runnable showPromptRunnable = new Runnable() {
        @Override
        public void run() {

            if (promptLayout != null) {
                promptLayout.setSecurityLevel(securityLevel);
                TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                        0f);
                slideIn.setDuration(500);
                slideIn.setFillAfter(true);
                slideIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Clearing the flag here lets later resumes show the app-lock tip again
                        // once the prompt is up.
                        promptLayout.setVisibility(View.VISIBLE);
                        isReminderPending = false;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        messageText.clearAnimation();
                        titleLayout.clearAnimation();
                        titleLayout.setVisibility(View.INVISIBLE);
                        messageText.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                promptLayout.startAnimation(slideIn);
            }
        }
    };


    /**
     * Brings the stage tiles back after finishScanAndOpenResult faded them to 0.
     */
    private void restoreThreeMainAlpha() {
        threeMainLayout.setAlpha(1.0F);
    }

    /**
     * Called at 94 % progress. The progress image fades over 800 ms while it keeps spinning until
     * onFindGarbage cancels the rotation.
     */
    public void fadeOutProgressImage() {
        isScanning = false;


        ObjectAnimator alpha = ObjectAnimator.ofFloat(progressImage, "alpha", 1f, 0f);
        alpha.setDuration(800);
        alpha.start();
    }

    /**
     * Plays the 1200 ms pulse and schedules the next one 2000 ms later, so each beat is followed
     * by 800 ms of rest; the loop lasts until onDestroy removes it.
     */
    Runnable pulseRunnable = new Runnable() {
        @Override
        public void run() {
            pulseAnimatorSet.start();
            handler.postDelayed(pulseRunnable, 2000);
        }
    };

    public void initPulseAnimation() {

        // Two beats in one run: scale goes 1, 1.07, 1, 1.07, 1 on both axes.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(scanLayout, "scaleX", 1.0f, 1.07f, 1.00f, 1.07f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(scanLayout, "scaleY", 1.0f, 1.07f, 1.00f, 1.07f, 1.0f);
        animatorX.setDuration(1200);
        animatorY.setDuration(1200);
        pulseAnimatorSet = new AnimatorSet();
        pulseAnimatorSet.play(animatorX).with(animatorY);
        handler.postDelayed(pulseRunnable, 2000);
    }


    /**
     * Set by checkScanReminder when a prompt is scheduled and cleared when it starts to slide in
     * or by hidePrompt; while true, showApplockTip does nothing.
     */
    private boolean isReminderPending = false;


    /**
     * Timeline from the tap: at 0 ms the toolbar slides up, the scan button grows to 1.4, the
     * theme image and bottom bar slide down and the hidden progress image starts spinning. At 300
     * ms the top bars swap, the counters reset and the button shrinks and fades. At 600 ms the
     * progress layout appears and the ripple speeds up. At about 1000 ms ScanManager starts the
     * scan.
     */
    public void startScan() {
        isScanning = true;
        ScanManager.getInstance().resetScan();
        // A new record per scan; the stage callbacks fill it and onFindGarbage reports it.
        scanInfo = new ScanInfo();
        if (SettingsManager.getInstance().isFirstScan()) {
            scanInfo.setIsFirstScan("1");
        } else {
            scanInfo.setIsFirstScan("0");
        }
        // Start of the duration reported as scan time in onFindGarbage.
        scanStartTime = System.currentTimeMillis();

        if (scanMessageText != null) {
            scanMessageText.setText(getResources().getText(R.string.message_scanning_risks));
        }

        // Only the virus tile is fully visible at first; the reveals light the others.
        mainVirusLayout.setAlpha(1f);
        mainGarbageLayout.setAlpha(0.2f);
        mainPrivacyLayout.setAlpha(0.2f);
        virusLayout.setBackgroundResource(R.drawable.bg_scan_bottom);
        garbageLayout.setBackgroundResource(R.drawable.bg_scan_bottom);
        privacyLayout.setBackgroundResource(R.drawable.bg_scan_bottom);

        TranslateAnimation topOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                -1f);


        // The bottom bar moves down by the theme image's current height plus main_menu_height,
        // which takes it off screen.
        ObjectAnimator bottomLayoutDown = ObjectAnimator.ofFloat(bottomLayout, "translationY", 0, themeImage.getHeight() + (int) getResources().getDimension(R.dimen.main_menu_height));
        bottomLayoutDown.setDuration(300);

        TranslateAnimation topIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF,
                0f);
        TranslateAnimation bottomIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
                0f);

        ObjectAnimator themeImageDown = ObjectAnimator.ofFloat(themeImage, "translationY", 0, themeImage.getHeight() + (int) getResources().getDimension(R.dimen.main_margin_bottom));
        themeImageDown.setDuration(300);
        themeImageDown.start();
        callback.startScanAnimation();


        // Any prompt, waiting or visible, and the app-lock tip are removed so they cannot cover
        // the scan.
        hidePrompt();
        messageText.clearAnimation();
        titleLayout.clearAnimation();
        messageText.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        applockTipText.setVisibility(View.INVISIBLE);

        ScaleAnimation scale = new ScaleAnimation(1f, 1.4f, 1f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        ScaleAnimation scaleOut = new ScaleAnimation(1.4f, 0.5f, 1.4f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        final AnimationSet animationSet = new AnimationSet(true);
        alpha.setDuration(300);
        scaleOut.setDuration(300);
        scale.setDuration(300);
        animationSet.addAnimation(alpha);
        animationSet.addAnimation(scaleOut);
        topOut.setDuration(300);
        topOut.setFillAfter(true);
        topIn.setDuration(300);
        bottomIn.setDuration(300);
        toolbar.startAnimation(topOut);
        scanLayout.startAnimation(scale);
        // A second tap cannot start another scan while the button shrinks; it becomes clickable
        // again only after it is hidden.
        scanLayout.setClickable(false);
        // Kept invisible until the scan itself starts, when it fades in over 1000 ms.
        progressImage.setAlpha(0.0f);


        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(progressLayout, "alpha", 0.6f, 1f);
        alphaAnim.setDuration(200);
        ObjectAnimator scaleProgressX = ObjectAnimator.ofFloat(progressLayout, "scaleX", 1.30f, 1f);
        ObjectAnimator scaleProgressY = ObjectAnimator.ofFloat(progressLayout, "scaleY", 1.30f, 1f);
        bottomLayoutDown.start();
        scaleProgressX.setDuration(300);
        scaleProgressY.setDuration(300);
        ObjectAnimator alphaText = ObjectAnimator.ofFloat(textLayout, "alpha", 0f, 1f);
        alphaText.setDuration(400);
        final AnimatorSet animatorSetText = new AnimatorSet();
        animatorSetText.play(scaleProgressX).with(scaleProgressY).with(alphaAnim).with(alphaText);

        scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scanLayout.startAnimation(animationSet);


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animatorSetText.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The scan starts only after the transition, so stage callbacks never find the
                // home layout still on screen.
                ScanManager.getInstance().startScan(stageChangeListener);
                ObjectAnimator alpha = ObjectAnimator.ofFloat(progressImage, "alpha", 0f, 1f);
                alpha.setDuration(1000);
                alpha.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                progressLayout.setVisibility(View.VISIBLE);
                // From here scanLayout is GONE, which handleBackKey, updateScanResult and
                // onFindGarbage treat as a scan in progress.
                scanLayout.setVisibility(View.GONE);
                scanLayout.setClickable(true);
                // Scanning ripple: shorter 800 ms cycles that start at 1.125 scale.
                startRippleAnimation(800, 1.125f);
                animatorSetText.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        topOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                topLayout.setVisibility(View.GONE);
                scanTopLayout.setVisibility(View.VISIBLE);
                scanBottomLayout.setVisibility(View.VISIBLE);
                themeImage.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                levelImage.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                // topIn replaces the fillAfter slide-out, bringing the toolbar back with the scan
                // header.
                toolbar.startAnimation(topIn);
                scanBottomLayout.startAnimation(bottomIn);
                // Counters reset to 0 and hidden, with icons shown, so each reveal starts from the
                // icon.
                garbageText.setText("0");
                privateText.setText("0");
                virusText.setText("0");
                garbageText.setVisibility(View.GONE);
                privateText.setVisibility(View.GONE);
                virusText.setVisibility(View.GONE);
                unitText.setVisibility(View.GONE);
                garbageImage.setVisibility(View.VISIBLE);
                virusImage.setVisibility(View.VISIBLE);
                privateImage.setVisibility(View.VISIBLE);
                topTitleText.setText(getResources().getText(R.string.message_top_scanning));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // One turn every 600 ms at a steady speed, repeating until onFindGarbage cancels it.
        rotationAnimator = ObjectAnimator.ofFloat(progressImage, "rotation", 0f, 360f);
        rotationAnimator.setDuration(600);
        rotationAnimator.setRepeatCount(Animation.INFINITE);
        rotationAnimator.setRepeatMode(Animation.RESTART);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.start();


    }

    /**
     * Used when the user confirms the interrupt dialog. It brings back the home layout and idle
     * ripple at once and tells ScanManager the scan was stopped. It does not redraw the status,
     * and with scanLayout VISIBLE any later reveals leave the status alone and open no result.
     */
    public void cancelScanAndRestore() {
        isScanning = false;
        topLayout.setVisibility(View.VISIBLE);
        scanTopLayout.setVisibility(View.GONE);
        scanBottomLayout.setVisibility(View.GONE);
        themeImage.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        levelImage.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        scanLayout.setVisibility(View.VISIBLE);
        themeImage.setTranslationY(0f);
        bottomLayout.setTranslationY(0f);
        callback.recoverTabLayout(false);
        ScanManager.getInstance().finishScan(true);
        startRippleAnimation(1200, 1f);
        if (garbageShakeAnimator != null) {
            garbageShakeAnimator.cancel();
            virusShakeAnimator.cancel();
            privateShakeAnimator.cancel();
        }
    }


    @Override
    public void onClick(View view) {
        // Each tap is reported with its own code: scan 0, booster 1, battery 2, phone boost 4, CPU
        // 5, app lock 6.
        switch (view.getId()) {
            case R.id.rl_back:
                showInterruptDialog();
                break;
            case R.id.rl_scan:
                startScan();
                TapReporter.reportMainClick("0");
                break;
            case R.id.rl_menu:

                TapReporter.reportMainClick("6");
                Intent intent = new Intent(activity, AppLockerActivity.class);
                intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeApplockEntrance);
                startActivity(intent);
                break;

            case R.id.rl_booster:

                TapReporter.reportMainClick("1");
                // When CleanManager has nothing to clean, the result page opens with CLEAN and 0
                // space freed, without a transition animation.
                if (CleanManager.getInstance().needClean()) {
                    Intent i = new Intent(activity, CleanActivity.class);
                    i.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
                    startActivity(i);

                } else {

                    Intent i = new Intent(activity, ResultSafetyActivity.class);
                    i.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
                    i.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
                    i.putExtra(Constant.ProcessKey.Booster.CleanSpace, 0);
                    startActivity(i);
                    activity.overridePendingTransition(0, 0);
                }


                break;
            case R.id.rl_cpu:
                TapReporter.reportMainClick("5");
                // Within five minutes of the last cooling, show the result page directly
                if (System.currentTimeMillis() - SettingsManager.getInstance().getLong("CPU_COOLER_LAST_TIME", 0L) > 5 * DateUtils.MINUTE_IN_MILLIS) {
                    Intent i = new Intent(activity, CpuCoolActivity.class);
                    i.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
                    startActivity(i);

                } else {

                    Intent i = new Intent(activity, ResultSafetyActivity.class);
                    i.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
                    i.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CPU_COOLER);
                    i.putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, CpuTemperature.getTemperature());
                    i.putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, 0);
                    i.putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.EMPTY);
                    startActivity(i);
                    activity.overridePendingTransition(0, 0);
                }


                break;
            case R.id.rl_phone_booster:

                TapReporter.reportMainClick("4");
                // Same five-minute rule as the CPU tile, keyed on PHONE_BOOST_LAST_TIME, with 0
                // freed space and memory on the result page.
                if (System.currentTimeMillis() - SettingsManager.getInstance().getLong("PHONE_BOOST_LAST_TIME", 0L) > 5 * DateUtils.MINUTE_IN_MILLIS) {
                    Intent i = new Intent(activity, PhoneBoostActivity.class);
                    i.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
                    startActivity(i);

                } else {

                    Intent i = new Intent(activity, ResultSafetyActivity.class);
                    i.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
                    i.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PHONE_BOOST);
                    i.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, 0);
                    i.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, 0);
                    startActivity(i);
                    activity.overridePendingTransition(0, 0);
                }

                break;
            case R.id.rl_battery:
                TapReporter.reportMainClick("2");
                Intent battery = new Intent(activity, BatteryScanActivity.class);
                battery.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                startActivity(battery);

                break;
        }
    }

    private void checkAppState() {
        if (MyApp.getInstance().isForeground()) {
        }
    }

    @Override
    public void onStart() {
        ALog.d("MainFragment", 2, "main activity:onstart :" + MyApp.getInstance().isForeground());
        checkAppState();
        super.onStart();
    }

    @Override
    public void onStop() {
        ALog.d("MainFragment", 2, "main activity:onStop");
        super.onStop();
    }

    /**
     * Set in startScan and subtracted in onFindGarbage to give the scan time in milliseconds.
     */
    private long scanStartTime = 0;
    private ScanInfo scanInfo;
    /**
     * Receives ScanManager's progress and results for one scan. START_VIRUSES work is posted to
     * handler; the other callbacks change views directly.
     */
    private final IStageChange stageChangeListener = new IStageChange() {

        @Override
        public void onStageChange(StageType stage) {
            switch (stage) {

                case STAET:
                    isScanning = true;
                    break;

                case START_VIRUSES:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            virusShakeAnimator.start();
                            if (scanMessageText != null) {
                                scanMessageText.setText(getResources().getText(R.string.message_scanning_risks));
                            }
                        }
                    });
                    break;

                default:
                    break;
            }

        }

        @Override
        public void onProcessing(float progress) {

            // The progress is cut to an integer, so 94.0 to 94.9 trigger the fade and 95.2 does
            // not.
            int percent = (int) progress;
            progressText.setText("" + percent);

            if (percent == 94) {
                fadeOutProgressImage();
            }
            scanProgressView.onProcessChange(percent);
        }

        @Override
        public void onCheckRealTimeProtection() {
            logMessage("changeLevel:");
            // Checks the virus status again with no reveal; saveScanTime has no effect in the
            // VIRUS case.
            updateScanResult(Constant.ScanType.VIRUS, true);
        }

        // Moves the message to the privacy stage and stops the virus shake. It reveals the virus
        // count and starts the privacy shake when that reveal ends or is cancelled. It copies the
        // findings into scanInfo: virus map keys go into VirusMD5List, package names into the
        // package lists, risk app names into RiskNameList.
        @Override
        public void onFindVirus(final Map<String, AppInfo> virusEntityMap, final Map<String, AppInfo> riskEntityMap, long virusTime) {

            if (scanMessageText != null) {
                scanMessageText.setText(getResources().getText(R.string.message_scanning_privacy));
            }
            virusShakeAnimator.cancel();

            playRevealAnimation(virusImage, virusText, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Counted the same way as in updateScanResult, so the tile and the status
                    // agree.
                    int count = virusEntityMap.size() + ScanManager.getInstance().getExtraDangerCount();
                    virusText.setText("" + count);
                    updateScanResult(Constant.ScanType.VIRUS, true);
                    virusImage.setVisibility(View.GONE);
                    virusText.setVisibility(View.VISIBLE);
                    virusLayout.setBackgroundResource(R.drawable.bg_scan_bottom_alpha);
                    mainVirusLayout.setAlpha(1.0f);
                    mainGarbageLayout.setAlpha(0.2f);
                    // The privacy tile lights up as the next stage; garbage stays dimmed.
                    mainPrivacyLayout.setAlpha(1f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    privateShakeAnimator.start();
                    restoreImage(virusImage);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    privateShakeAnimator.start();
                    restoreImage(virusImage);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            scanInfo.setVirusSize(virusEntityMap.size());
            scanInfo.setRiskSize(riskEntityMap.size());
            List<String> virusPackageList = new ArrayList<>();
            List<String> virusMD5List = new ArrayList<>();
            List<String> riskNameList = new ArrayList<>();
            List<String> riskPackageList = new ArrayList<>();
            for (Map.Entry<String, AppInfo> entry : virusEntityMap.entrySet()) {
                virusMD5List.add(entry.getKey());
                virusPackageList.add(entry.getValue().getPackageName());
            }
            for (Map.Entry<String, AppInfo> entry : riskEntityMap.entrySet()) {
                riskPackageList.add(entry.getValue().getPackageName());
                riskNameList.add(entry.getValue().getAppName());
            }
            scanInfo.setRiskNameList(riskNameList);
            scanInfo.setRiskPgList(riskPackageList);
            scanInfo.setVirusMD5List(virusMD5List);
            scanInfo.setVirusPgList(virusPackageList);


        }

        @Override
        public void onSecurityLevelChange(VirusEntity.SecurityLevel previous, VirusEntity.SecurityLevel current) {
            logSecurityLevelChange(previous, current);
        }


        @Override
        public void onFindClipboard(final String clipboardPkgName) {

        }


        // Moves the message to the junk stage, reveals the privacy count, lights every tile and
        // starts the garbage shake when the reveal ends or is cancelled. It then copies browser,
        // search and clipboard counts into scanInfo.
        @Override
        public void onFindPrivate(final int privateSize) {

            if (scanMessageText != null) {
                scanMessageText.setText(getResources().getText(R.string.message_scanning_junk));
            }

            privateShakeAnimator.cancel();
            virusShakeAnimator.cancel();

            playRevealAnimation(privateImage, privateText, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    privateText.setText("" + privateSize);
                    updateScanResult(Constant.ScanType.PRIVATE, true);
                    privateImage.setVisibility(View.GONE);
                    privateText.setVisibility(View.VISIBLE);
                    mainVirusLayout.setAlpha(1f);
                    mainGarbageLayout.setAlpha(1f);
                    mainPrivacyLayout.setAlpha(1f);
                    privacyLayout.setBackgroundResource(R.drawable.bg_scan_bottom_alpha);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    garbageShakeAnimator.start();
                    restoreImage(privateImage);

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    garbageShakeAnimator.start();
                    restoreImage(privateImage);

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            scanInfo.setBrowserSize(ScanManager.getInstance().getBrowserRecords().size());
            scanInfo.setSearchSize(ScanManager.getInstance().getSearchRecords().size());
            scanInfo.setShearPlateSize(ScanManager.getInstance().getClipboardSize());

        }

        // Final stage. It stops every scan animator, persists completion and the scan time, and
        // reveals the junk size. If the scan was not cancelled it then opens the result, and 1000
        // ms later resets the message and tile alpha. At the end it reports scanInfo as JSON.
        @Override
        public void onFindGarbage(final long garbageSize) {

            rotationAnimator.cancel();
            garbageShakeAnimator.cancel();
            privateShakeAnimator.cancel();
            virusShakeAnimator.cancel();
            progressImage.setAlpha(0.0f);
            // Written before the reveal, so the next updateSecurityStatus no longer takes the
            // first-scan branch.
            SettingsManager.getInstance().setFirstScan(false);
            SettingsManager.getInstance().setScanCompleted(true);
            SettingsManager.getInstance().putLong("LAST_SCAN_TIME", System
                    .currentTimeMillis());

            playRevealAnimation(garbageImage, garbageText, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The size is split into a value and a unit label shown in unitText.
                    garbageText.setText(HomeKeyHandler.formatSizeValue(garbageSize));
                    unitText.setText(HomeKeyHandler.formatSizeUnit(garbageSize));
                    updateScanResult(Constant.ScanType.GARBAGE, true);
                    garbageImage.setVisibility(View.GONE);
                    garbageText.setVisibility(View.VISIBLE);
                    unitText.setVisibility(View.VISIBLE);
                    garbageLayout.setBackgroundResource(R.drawable.bg_scan_bottom_alpha);

                    mainVirusLayout.setAlpha(1f);
                    mainGarbageLayout.setAlpha(1f);
                    mainPrivacyLayout.setAlpha(1f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // A cancelled scan has scanLayout VISIBLE again, so no result screen opens.
                    if (scanLayout.getVisibility() != View.VISIBLE) {
                        finishScanAndOpenResult();
                        restoreImage(garbageImage);
                        // The 1000 ms delay outlasts the 300 ms tile fade, so the tiles come back
                        // only after the result screen has been opened.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (scanMessageText != null) {
                                    scanMessageText.setText(getResources().getText(R.string.message_scanning_risks));
                                }

                                threeMainLayout.setAlpha(1f);

                            }
                        }, 1000);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            scanInfo.setGarbageSize(ScanManager.getInstance().getGarbageSize());
            // Example: started at 10,000 ms and now at 25,500 ms gives "15500".
            scanInfo.setScanTime("" + (System.currentTimeMillis() - scanStartTime));
            // overType is "2" when ScanManager reports the scan as stopped, otherwise "1".
            if (ScanManager.getInstance().isScanStopped()) {
                scanInfo.setOverType("2");
            } else {
                scanInfo.setOverType("1");
            }
            TapReporter.reportScanInfo(new Gson().toJson(scanInfo));

        }

        @Override
        public void scanSingleIng(String label, String pkg, String pPkg) {

        }


    };
    /**
     * Registered on scanProgressView in bindViews; it does nothing with the rate.
     */
    IProcessChange processChangeListener = new IProcessChange() {
        @Override
        public void onProcessChange(float rate) {

        }
    };


    /**
     * Starts empty and is filled once by getFloatViews, so it is never null here.
     */
    private List<View> floatViews = new ArrayList<>();

    @Override
    public List<View> getFloatViews() {
        // The order view_float1 to view_float7 matches the indexes initFloatAnimations uses.
        if (floatViews == null || floatViews.size() <= 0) {
            floatViews.add(rootView.findViewById(R.id.view_float1));
            floatViews.add(rootView.findViewById(R.id.view_float2));
            floatViews.add(rootView.findViewById(R.id.view_float3));
            floatViews.add(rootView.findViewById(R.id.view_float4));
            floatViews.add(rootView.findViewById(R.id.view_float5));
            floatViews.add(rootView.findViewById(R.id.view_float6));
            floatViews.add(rootView.findViewById(R.id.view_float7));
        }

        return floatViews;
    }

    @Override
    public View getRipple() {
        if (this.rippleImage == null) {
            rippleImage = rootView.findViewById(R.id.img_ripple);
        }
        return this.rippleImage;
    }


    /**
     * Redraws the idle status from stored data when a HandleDatas event arrives.
     */
    public void onEventMainThread(ScanResultEvent.HandleDatas event) {
        updateSecurityStatus();
    }

    /**
     * Brings back the tiles that finishScanAndOpenResult faded out.
     */
    public void onEventMainThread(ScanResultEvent.ProcessFinishedChangeBackground event) {
        restoreThreeMainAlpha();

    }

    @Override
    public void onDestroy() {
        // Cleared first so a pending showPromptRunnable or a late applySecurityLevel sees null and
        // leaves the prompt alone.
        this.promptLayout = null;
        // Stops the pulse loop; a pending showPromptRunnable is not removed but finds promptLayout
        // null and does nothing.
        handler.removeCallbacks(pulseRunnable);
        super.onDestroy();
        // Pairs with the register call in bindViews.
        EventBusHelper.getInstance().unregister(this);

    }

    /**
     * Consumes the back key only while a scan is shown (scanLayout GONE), by asking whether to
     * stop. Example: back pressed 200 ms after tapping scan, before the button hides, returns
     * false and the host handles it.
     */
    public boolean handleBackKey(int keyCode) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (scanLayout != null && scanLayout.getVisibility() == View.GONE) {
                    showInterruptDialog();
                } else {
                    handled = false;
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * isScanning is left as it is while the dialog is open; cancel clears it. The dialog is built
     * once and reused, and its click listener is set again on each show.
     */
    private void showInterruptDialog() {
        if (interruptDialog == null) {
            interruptDialog = new InterruptDialog(activity);
        }
        if (!interruptDialog.isShowing()) {
            TapReporter.reportInterruptShow();
            interruptDialog.setInterruptClickInterface(new InterruptDialog.InterruptClickInterface() {
                @Override
                public void cancel() {
                    TapReporter.reportInterruptCancel();
                    cancelScanAndRestore();
                }

                @Override
                public void onContinue() {
                }
            }).show();
        }
    }

    /**
     * The tip is hidden on each pause, so it appears only for a resume in which showApplockTip
     * chose to show it.
     */
    @Override
    public void onPause() {
        super.onPause();

        applockTipText.setVisibility(View.INVISIBLE);
    }


    private void onViewsReady() {
    }


    /**
     * Shows the app-lock tip only when no scan runs, no reminder is waiting, HomeKeyHandler allows
     * it and the prompt is not visible. Each time it is shown, the stored count goes up by one and
     * the show time is saved.
     */
    private void showApplockTip() {


        if (!isScanning && !isReminderPending) {
            if (HomeKeyHandler.shouldShowApplockTip(activity)) {
                if (promptLayout.getVisibility() != View.VISIBLE) {
                    applockTipText.setVisibility(View.VISIBLE);
                    SettingsManager settingsManager = SettingsManager.getInstance();
                    settingsManager.setApplockTipCount(settingsManager.getApplockTipCount() + 1);
                    settingsManager.setApplockTipTime(System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * Replaces the menu image with an app-lock icon centered in menuLayout, so a tap on rl_menu
     * opens the app locker. It builds the hidden tip text and adds it to threeMainLayout, placed
     * below the toolbar at the right edge.
     */
    private void addApplockEntrance() {
        menuImage.setVisibility(View.GONE);
        ImageView imageView = new ImageView(activity);
        imageView.setBackgroundResource(R.drawable.ic_home_applock);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.rightMargin = (int) activity.getResources().getDimension(R.dimen.main_applock_entrance_margin);
        imageView.setLayoutParams(params);
        menuLayout.addView(imageView);

        applockTipText = new TextView(activity);
        applockTipText.setGravity(Gravity.CENTER);
        applockTipText.setText(activity.getString(R.string.main_applock_tips));
        applockTipText.setBackgroundResource(R.drawable.ic_tip_applock);
        // Without a unit, setTextSize takes scaled pixels, so the tip follows the user's font
        // scale.
        applockTipText.setTextSize(12);
        applockTipText.setTextColor(Color.WHITE);
        applockTipText.setVisibility(View.INVISIBLE);

        int padding = (int) activity.getResources().getDimension(R.dimen.main_applock_tips_padding);
        int rightMargin = (int) activity.getResources().getDimension(R.dimen.main_applock_tips_margin_right);
        int topMargin = (int) activity.getResources().getDimension(R.dimen.main_applock_tips_margin_top);

        RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        applockTipText.setPadding(padding, padding, padding, padding);
        tipParams.addRule(RelativeLayout.BELOW, R.id.toolbar);
        tipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tipParams.setMargins(0, topMargin, rightMargin, 0);
        applockTipText.setLayoutParams(tipParams);
        threeMainLayout.addView(applockTipText);
    }
}
