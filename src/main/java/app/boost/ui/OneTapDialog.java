/*
 * Dialog with a close button and three shortcuts (CPU cooling, battery saving and cleaning). Each
 * shortcut reports the tap, starts an activity and dismisses the dialog. onCreate inflates the
 * layout, styles the window, wires the views through setupViews and reports that the dialog was
 * shown. The result text depends on how long ago the source-specific text was last shown, tracked
 * by a stored timestamp. The CPU and clean shortcuts skip straight to the result page when cooling
 * ran recently or no clean is needed.
 */
package app.boost.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import mobi.dalvevan.proppersinn.MyApp;
import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.activity.BatteryScanActivity;
import mobi.dalvevan.proppersinn.activity.CleanActivity;
import mobi.dalvevan.proppersinn.activity.CpuCoolActivity;
import mobi.dalvevan.proppersinn.activity.ResultSafetyActivity;
import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.dalvevan.proppersinn.entity.AppEntity;

/**
 * 一键提速Dialog
 */
public class OneTapDialog extends Dialog implements View.OnClickListener {
    private View contentView = null;
    private Context context = null;
    //x 关闭按钮
    private View quitView = null;
    //cpu图标
    private View cpuView = null;
    //省电图标
    private View batteryView = null;
    //清理图标
    private View cleanView = null;
    //结果文字
    private TextView resultText = null;

    /**
     * One field is reused by every click and overwritten each time before startActivity.
     */
    private Intent intent = null;

    private String source = null;

    private Window window = null;

    public OneTapDialog(Context context, String source) {
        super(context, R.style.upgrade_dialog_style);
        this.source = source;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(context).inflate(R.layout.one_tap_view, null);
        setContentView(contentView);
        window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(com.boot.sdk.allinone.R.color.transparent);
        // Touches outside the dialog do not close it. The back key can still cancel it, since the
        // dialog stays cancelable.
        setCanceledOnTouchOutside(false);

        setupViews(contentView);

        TapReporter.reportOneTapShow();
    }

    private void setupViews(View view) {
        resultText = contentView.findViewById(R.id.tap_result_txt);
        quitView = contentView.findViewById(R.id.tap_quit);
        cpuView = contentView.findViewById(R.id.tap_cpu);
        batteryView = contentView.findViewById(R.id.tap_battery);
        cleanView = contentView.findViewById(R.id.tap_clean);

        // 距上次显示超过5分钟
        if (System.currentTimeMillis() - PrefUtil.getLong(MyApp.getContext(), "tap_show", 0L) > 300000L) {
            resultText.setText(source + " " + context.getString(R.string.safe_head_booster_desc));
            PrefUtil.putLong(MyApp.getContext(), "tap_show", System.currentTimeMillis());
        } else {
            resultText.setText(context.getString(R.string.safe_state_phone_booster));
        }
        quitView.setOnClickListener(this);
        cpuView.setOnClickListener(this);
        batteryView.setOnClickListener(this);
        cleanView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tap_quit:
                TapReporter.reportOneTapClick("0");
                dismiss();
                break;
            case R.id.tap_cpu:

                TapReporter.reportOneTapClick("1");
                // Uses the same five-minute window, measured against CPU_COOLER_LAST_TIME. With
                // the default of 0, the first tap always opens the cooler, and this dialog never
                // writes that key.
                if (System.currentTimeMillis() - SettingsManager.getInstance().getLong("CPU_COOLER_LAST_TIME", 0L) > 300000L) {
                    intent = new Intent(context, CpuCoolActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.oneTap);
                } else {//最后几分钟降温过，直接跳转结果页
                    intent = new Intent(context, ResultSafetyActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.oneTap);
                    intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CPU_COOLER);
                    // No cooling runs on this path, so the result page receives the current
                    // temperature, a drop of 0 and DoneWithType.EMPTY.
                    intent.putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, CpuTemperature.getTemperature());
                    intent.putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, 0);
                    intent.putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.EMPTY);
                }
                context.startActivity(intent);
                dismiss();
                break;
            case R.id.tap_battery:

                TapReporter.reportOneTapClick("2");
                intent = new Intent(context, BatteryScanActivity.class);// 进入扫描省电界面
                intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.oneTap);
                context.startActivity(intent);
                dismiss();
                break;
            case R.id.tap_clean:

                TapReporter.reportOneTapClick("3");
                // CleanManager alone decides this. When no clean is needed, the result page
                // receives CLEAN with a CleanSpace of 0.
                if (CleanManager.getInstance().needClean()) {
                    intent = new Intent(context, CleanActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.oneTap);
                } else {//最近清理过，直接跳转结果页
                    intent = new Intent(context, ResultSafetyActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.oneTap);
                    intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
                    intent.putExtra(Constant.ProcessKey.Booster.CleanSpace, 0);
                }
                context.startActivity(intent);
                dismiss();
                break;
            default:
                break;
        }
    }
}
