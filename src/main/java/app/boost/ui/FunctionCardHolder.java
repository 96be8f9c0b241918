/*
 * Builds a card of tool entries from FunctionCardData and sends a tapped entry to its tool screen.
 * createView inflates the card, then one entry view per FunctionCardBean, with icon and text taken
 * from the bean's resource ids. Each entry's click calls openTool with the bean's type and the
 * function-card source. openTool is static, so other callers can open the same tools with their
 * own source value. onViewReady and onRecycle do no work.
 */
package app.boost.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.dalvevan.proppersinn.MyApp;
import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.activity.BatteryScanActivity;
import mobi.dalvevan.proppersinn.activity.CleanActivity;
import mobi.dalvevan.proppersinn.activity.CpuCoolActivity;
import mobi.dalvevan.proppersinn.activity.PhoneBoostActivity;
import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.dalvevan.proppersinn.entity.FunctionCardBean;

/**
 * Shows the three tools FunctionCardData picked; a tap opens that tool.
 */
public class FunctionCardHolder extends BaseCard<FunctionCardData> {

    public FunctionCardHolder(Context context, FunctionCardData data) {
        super(context, data);
    }

    @Override
    protected void createView(ViewGroup parent) {
        // rootView and inflater come from BaseCard; parent supplies only the layout params (attach
        // false), so the card is not added to it here.
        rootView = inflater.inflate(R.layout.item_card_function, parent, false);
        LinearLayout items = rootView.findViewById(R.id.function_items);
        // One entry per bean, in list order; an empty list gives a card with no entries.
        for (final FunctionCardBean bean : data.getCards()) {
            View item = inflater.inflate(R.layout.item_card_function_entry, items, false);
            ((ImageView) item.findViewById(R.id.function_icon)).setImageResource(bean.getIconResId());
            ((TextView) item.findViewById(R.id.function_text)).setText(bean.getTextResId());
            // bean is final, so each listener keeps the bean of its own pass and each entry opens
            // its own tool.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTool(context, bean.getType(), Constant.ProcessKey.ProcessTypeFromSource.fromFunctionCard);
                }
            });
            items.addView(item);
        }
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    protected void onRecycle() {
    }

    /**
     * Opens tool 0 scan (the main screen's rescan), 1 cleaner, 2 phone boost, 3 battery saver,
     * 4 CPU cooler, with the given ProcessTypeSource.
     */
    public static void openTool(Context ctx, int function, int source) {
        Intent intent;
        switch (function) {
            case 0:
                // Type 0 returns to the main screen instead of opening a tool, and asks it to
                // rescan.
                intent = new Intent(ctx, MyApp.getInstance().getMainActivityClass());
                intent.putExtra(Constant.IntentAction.INTNT_TYPE, Constant.IntentAction.INTNT_TYPE_RESCAN);
                // CLEAR_TOP with SINGLE_TOP reuses a running main screen and closes the screens
                // above it, so the rescan extra arrives through onNewIntent instead of a second
                // copy being created.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case 1:
                intent = new Intent(ctx, CleanActivity.class);
                break;
            case 2:
                intent = new Intent(ctx, PhoneBoostActivity.class);
                break;
            case 3:
                intent = new Intent(ctx, BatteryScanActivity.class);
                break;
            // Every type above 3, and any unknown value, opens the CPU cooler.
            default:
                intent = new Intent(ctx, CpuCoolActivity.class);
                break;
        }
        // Every branch gets the source extra, so the opened screen can tell where the user came
        // from, e.g. fromFunctionCard for taps on this card.
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, source);
        // No FLAG_ACTIVITY_NEW_TASK is added, so ctx has to be able to start an activity without
        // it, as an Activity context can.
        ctx.startActivity(intent);
    }
}
