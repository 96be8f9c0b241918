/*
 * Promotional card that shows a title, content, button text, icon and background from
 * CommonCardData and, when tapped, starts the feature named by the card's type. bindData fills the
 * views, colors the title per type through applyTitleColor, and sends taps on both the whole card
 * and its button to onActionClicked. onActionClicked first reports a deal result mapped by
 * toDealResult. It then branches on the same type to open a guide, the app lock screen, a
 * configured URI or a boost trigger.
 */
package app.boost.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.R;
import com.supo.applock.activity.AppLockerActivity;

import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.dalvevan.proppersinn.view.card.model.CommonCardData;
import mobi.norlevio.browserlibrary.LibConstants;

/**
 * 互推卡片
 */
public class CommonCard extends BaseCard<CommonCardData>{

    private Context hostContext;
    private TextView titleView;

    public CommonCard(Context context,CommonCardData data) {
        super(context, data);
        this.hostContext = context;
    }

    @Override
    protected void onViewReady() {

    }

    @Override
    protected void onRecycle() {

    }

    @Override
    public void bindData() {
        // Kept as a field because applyTitleColor reads it, so it must be assigned before that
        // call.
        titleView = rootView.findViewById(R.id.title);
        titleView.setText(data.getTitle());
        applyTitleColor();
        TextView contentView = rootView.findViewById(mobi.dalvevan.proppersinn.R.id.content);
        contentView.setText(data.getContent());
        Button actionBtn = rootView.findViewById(mobi.dalvevan.proppersinn.R.id.btn_ok);
        actionBtn.setText(data.getButtonText());
        ImageView iconView = rootView.findViewById(mobi.dalvevan.proppersinn.R.id.iv_icon);
        iconView.setImageResource(data.getIconResId());
        ImageView bgView = rootView.findViewById(mobi.dalvevan.proppersinn.R.id.iv_bg);
        bgView.setImageResource(data.getBgResId());

        // Both the card and its button route to the same handler. A click on the clickable button
        // is consumed by the button and does not reach the root, so one tap runs the handler once.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionClicked();
            }
        });

        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionClicked();
            }
        });

    }

    private void onActionClicked() {
        // The report is sent before the switch, so it is already recorded even if the following
        // startActivity throws.
        ReportHelper.reportDealResult(toDealResult(data.getCommonCardType()));
        switch (data.getCommonCardType()){
            case PHONEBOOSTER:
                ActivityLauncher.openGuide(hostContext, AppConfigManager.getConfig(hostContext).guidClean);
                break;
            case PROTECTION:
                // Jump to applock activity
                SettingsManager.getInstance().setAppLockEnabled(true);
                SettingsManager.getInstance().onAppLockGuideClicked();
                SettingsManager.getInstance().onAppLockGuideDone();
                Intent lockIntent = new Intent(hostContext, AppLockerActivity.class);
                lockIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromResultCommonCard);
                hostContext.startActivity(lockIntent);
                break;
            case FACEBOOK:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // ACTION_VIEW on the configured URI lets the system choose a handling app. If no
                // app handles it, startActivity throws ActivityNotFoundException.
                intent.setData(Uri.parse(AppConfigManager.getConfig(hostContext).getGuidFacebook()));
                hostContext.startActivity(intent);
                break;
            case COOLDOWN:
                // COOLDOWN triggers with "BOOST", and POWWERSAVE (line below) triggers with
                // "BATTERY".
                BoostTrigger.getInstance().trigger(hostContext, "BOOST");
                break;
            case POWWERSAVE:
                BoostTrigger.getInstance().trigger(hostContext, "BATTERY");
                break;
            // For any other type, only the report above takes effect.
            default:
                break;
        }
        onRecycle();
    }

    @Override
    protected void createView(ViewGroup parent) {
        rootView = inflater.inflate(mobi.dalvevan.proppersinn.R.layout.item_card_common,parent,false);
    }

    /**
     * Each of the five known types gets its own color resource. Any other type keeps the title
     * color from the layout.
     */
    private void applyTitleColor(){
        switch (data.getCommonCardType()){
            case PROTECTION:
                titleView.setTextColor(hostContext.getResources().getColor(mobi.dalvevan.proppersinn.R.color.safe_icon_applock_color));
                break;
            case FACEBOOK:
                titleView.setTextColor(hostContext.getResources().getColor(mobi.dalvevan.proppersinn.R.color.safe_icon_facebook_color));
                break;
            case COOLDOWN:
                titleView.setTextColor(hostContext.getResources().getColor(mobi.dalvevan.proppersinn.R.color.safe_icon_cooling_color));
                break;
            case PHONEBOOSTER:
                titleView.setTextColor(hostContext.getResources().getColor(mobi.dalvevan.proppersinn.R.color.safe_icon_phonebooster_color));
                break;
            case POWWERSAVE:
                titleView.setTextColor(hostContext.getResources().getColor(mobi.dalvevan.proppersinn.R.color.safe_icon_smart_color));
                break;
            default:
                break;
        }
    }

    /**
     * FACEBOOK maps to FACEBOOK, POWWERSAVE to SUPO_BATTERY and PROTECTION to APPLOCK_GUIDE.
     * COOLDOWN, PHONEBOOSTER and any unlisted type map to NONE.
     */
    private LibConstants.AnalyseDealResultEnum toDealResult(CommonCardData.CommonCardType type) {
        LibConstants.AnalyseDealResultEnum result = LibConstants.AnalyseDealResultEnum.NONE;
        if (type == CommonCardData.CommonCardType.FACEBOOK) {
            result = LibConstants.AnalyseDealResultEnum.FACEBOOK;
        } else if (type == CommonCardData.CommonCardType.POWWERSAVE) {
            result = LibConstants.AnalyseDealResultEnum.SUPO_BATTERY;
        } else if (type == CommonCardData.CommonCardType.COOLDOWN) {
        } else if (type == CommonCardData.CommonCardType.PHONEBOOSTER) {
        } else if (type == CommonCardData.CommonCardType.PROTECTION) {
            result = LibConstants.AnalyseDealResultEnum.APPLOCK_GUIDE;
        } else {
            result = LibConstants.AnalyseDealResultEnum.NONE;
        }
        return result;
    }
}
