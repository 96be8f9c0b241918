/*
 * Shows the rate card. bindData makes the whole card clickable and fills a three-part prompt whose
 * middle part is colored. A click, taken at most once per second, marks the user as having rated
 * in preferences and opens the app's store page.
 */
package app.boost.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.dalvevan.proppersinn.MyApp;
import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.constant.Constant;

public class RateCardHolder extends BaseCard<ScoreCardData> {
    /**
     * Starts at 0, so the first click always passes the one-second check.
     */
    private long lastClickTime;
    private TextView startText;

    public RateCardHolder(Context context, ScoreCardData data) {
        super(context, data);
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    protected void onRecycle() {
        // The flag is saved before the store is opened, so it is already set if opening the store
        // fails.
        PrefUtil.putBoolean(MyApp.getContext(),Constant.Pref.IS_ALREADY_SCORE, true);
        ActivityLauncher.openAppInStore(context,"mobi.dalvevan.proppersinn");
    }

    @Override
    public void bindData() {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore repeated clicks within one second
                if (System.currentTimeMillis() - lastClickTime >= 1000) {
                    lastClickTime = System.currentTimeMillis();
                    onRecycle();
                }
            }
        });
        startText = rootView.findViewById(R.id.tv_start);
        showRateText();


    }

    @Override
    protected void createView(ViewGroup parent) {
        rootView = inflater.inflate(R.layout.item_card_rate, parent, false);
    }

    private void showRateText(){
        String space = " ";
        String part1 = context.getResources().getString(R.string.card_rate_one);
        String part2 = context.getResources().getString(R.string.card_rate_two);
        String part3 = context.getResources().getString(R.string.card_rate_three);
        int start = part1.length();
        // The colored range covers both spaces and the middle part. Example: part1 "ab", part2
        // "xyz" and part3 "c" give "ab xyz c", with start 2 and end 7, which colors " xyz ".
        int end = start + part2.length() + space.length()*2;
        SpannableStringBuilder style=new SpannableStringBuilder(part1+space+part2+space+part3);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.safety_rate_txt)),start,end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        startText.setText(style);
    }


}
