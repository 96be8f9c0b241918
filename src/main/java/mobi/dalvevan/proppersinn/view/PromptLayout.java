/*
 * Builds the home reminder bar from layout_home_prompt and reports clicks through an
 * IPromptCallBack. setSecurityLevel sets the message and the action's colour, and onClick tells
 * the action apart from the close view.
 */
package mobi.dalvevan.proppersinn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.entity.info.VirusEntity;

/**
 * Home's reminder bar: a message for the security level, an action and a close button.
 */
public class PromptLayout extends LinearLayout implements View.OnClickListener {

    public interface IPromptCallBack {
        void onActionClick();

        void onButtonClick();
    }

    private final TextView messageText;
    private final TextView actionText;
    private IPromptCallBack callBack;

    public PromptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.bg_home_prompt);
        // Attaching to this layout makes the inflated views its children, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_home_prompt, this, true);
        messageText = findViewById(R.id.tv_prompt_message);
        actionText = findViewById(R.id.tv_prompt_action);
        actionText.setOnClickListener(this);
        findViewById(R.id.tv_prompt_close).setOnClickListener(this);
    }

    public void setIPromptCallBack(IPromptCallBack callBack) {
        this.callBack = callBack;
    }

    public void setSecurityLevel(VirusEntity.SecurityLevel level) {
        // DANGER gives red and RISK gives yellow; every other level, including null, falls through
        // to the safe text in blue.
        if (level == VirusEntity.SecurityLevel.DANGER) {
            messageText.setText(R.string.home_prompt_danger);
            actionText.setTextColor(getResources().getColor(R.color.red_main));
        } else if (level == VirusEntity.SecurityLevel.RISK) {
            messageText.setText(R.string.home_prompt_risk);
            actionText.setTextColor(getResources().getColor(R.color.yellow_main));
        } else {
            messageText.setText(R.string.home_prompt_safe);
            actionText.setTextColor(getResources().getColor(R.color.blue_main));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the action and close views have this listener, so any click that is not on the
        // action comes from close. The callback must be set before the first click.
        if (v == actionText) {
            callBack.onActionClick();
        } else {
            callBack.onButtonClick();
        }
    }
}
