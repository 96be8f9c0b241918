/*
 * Bottom-anchored transition dialog that labels a scan or clean result by process type, pulses an
 * icon once, then closes. initViews reads the transition-page config to choose the display time
 * and the progress step. show schedules the pulse at 500 ms and, when the progress bar is not
 * used, a timed dismissal. When the bar is used, the end of the pulse starts a self-rescheduling
 * handler loop that advances the progress and posts the dismissal once the value passes 100 plus
 * one step.
 */
package app.boost.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.entity.AppEntity;
import mobi.norlevio.browserlibrary.config.jsonbean.AppConfigBean;

import org.dragonboy.alog.ALog;

public class ScanTransferDialog extends Dialog {

    private final String tag = "ScanTransferDialog";

    private Context context = null;
    private String message;
    private AppEntity.ProcessType processType;

    private ProgressBar progressBar;
    private TextView typeText = null;
    private TextView resultText = null;
    private View mainView = null;
    private View animatorView = null;
    private boolean progressAvailable;

    /**
     * Total display time in ms; initViews never sets it below 1500.
     */
    private long pageShowTime;


    /**
     * Progress added per tick and the tick delay in ms; initViews recomputes both.
     */
    float increase = 2;
    int interval = 10;

    public ScanTransferDialog(Context context, AppEntity.ProcessType type, String message) {
        super(context, R.style.transfer);
        this.context = context;
        this.message = message;
        this.processType = type;
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.DialogBottom);

    }

    final int defaultInterval = 10;
     /**
      * Current progress, which can run past 100; the bar itself is clamped to 100.
      */
     float progress = 0;
    private Handler mHandler = new Handler(){

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

                case 0:

                    // The loop ends only once progress exceeds 100 by more than one step, so the
                    // bar shows 100 for at least one tick before dismissal.
                    if (progress > increase+100){
                        mHandler.post(dismissTask);
                    }else {
                        progressBar.setVisibility(View.VISIBLE);
                        if (progress > 100) {
                            progressBar.setProgress(100);
                        } else {
                            progressBar.setProgress((int) progress);
                        }
                        progress = progress + increase;

                        // From 100 on, the delay drops to 0 so the remaining ticks run
                        // immediately.
                        if (progress >= 100) {
                            interval = 0;
                        }
                        mHandler.sendEmptyMessageDelayed(0, interval);

                    }
                    break;
            }
        }
    };

    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            cancelTimers();
            dismiss();
        }
    };

    private Runnable animateTask = new Runnable() {
        @Override
        public void run() {
            startAnimation();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_scan_transfer, null);
        setContentView(contentView);
        initViews(contentView);
    }

    private void initViews(View contentView) {
        AppConfigBean.TransitionPageConfig config = AppConfigManager.getConfig(context).getTransitionPageConfig();
        progressAvailable = config.isProgressAvailable();
        // Configured values shorter than 1500 ms are raised to 1500.
        if (config.getPageShowTime()>=1500){
            pageShowTime = config.getPageShowTime();
        }else {
            pageShowTime = 1500;
        }

        // Only the time beyond 1500 ms is spread over the progress ticks.
        float timeGap = pageShowTime-1500 ;
        if (timeGap<=0){
            increase = 2;
            interval = 20;
        }else{
            interval = defaultInterval;

            // With the default 10 ms interval, integer division gives tmp 3; the guard keeps it at
            // least 1 if the interval ever exceeds 30.
            int tmp = 30/interval;
            if (tmp<1)
                tmp = 1;

             // Example: pageShowTime 3500 gives a timeGap of 2000, so the step is 10*100*3/2000 =
             // 1.5 per tick, about 67 ticks to reach 100.
             increase =  (interval*100*tmp)/timeGap;

        }

        if (increase< 0){
            increase = 2;
            interval = 20;
        }

        ALog.d(tag, 2, "isProgressAvailable "+progressAvailable+"  posttime:"+pageShowTime+" mIncrease:"+increase+"  interval:"+interval);
        typeText = contentView.findViewById(R.id.transfer_type);
        resultText = contentView.findViewById(R.id.transfer_result);
        this.mainView = contentView.findViewById(R.id.transfer_main);
        animatorView = contentView.findViewById(R.id.transfer_animator);
        progressBar = contentView.findViewById(com.google.android.gms.R.id.progressBar);
        // The three scan types show a fixed safety label and put a non-empty message in the result
        // line; the other listed types put a non-empty message in the type label instead.
        switch (processType) {
            case SECURITY_SCAN: // 安全扫描
            case DEEP_SCAN:   // 深度扫描
            case PRIVACY_CLEAN: //隐私清理
                typeText.setText(context.getResources().getString(R.string.result_state_safety));
                if (!TextUtils.isEmpty(message)) {
                    resultText.setText(message);
                    resultText.setVisibility(View.VISIBLE);
                }
                break;
            case BATTERY:
                if (!TextUtils.isEmpty(message)) {
                    typeText.setText(message);
                }
                break;
            case PHONE_BOOST:
            case CLEAN:
                if (!TextUtils.isEmpty(message)) {
                    typeText.setText(message);
                }
                break;
            case CPU_COOLER:

                if (!TextUtils.isEmpty(message)) {
                    typeText.setText(message);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called from dismissTask before dismiss, and public so callers can stop the pending pulse and
     * the timed dismissal.
     */
    public void cancelTimers() {
        mHandler.removeCallbacks(dismissTask);
        mHandler.removeCallbacks(animateTask);
    }

    @Override
    public void show() {
        super.show();
        mHandler.postDelayed(animateTask, 500);
        // The timed dismissal is used when the progress bar is off or there is no time beyond 1500
        // ms; otherwise the progress loop posts dismissTask itself.
        if (!progressAvailable||pageShowTime<=1500) {
            mHandler.postDelayed(dismissTask, pageShowTime);
        }
    }

    private void startAnimation() {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(animatorView, "scaleX", 1f, 1.25f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(animatorView, "scaleY", 1f, 1.25f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.setInterpolator(new LinearInterpolator());
        set.play(scaleXAnimator).with(scaleYAnimator);
        set.start();

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // This condition is the negation of the one in show, so only one of the two ways
                // of closing the dialog is set up.
                if (progressAvailable&&pageShowTime>1500) {
                    mHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
