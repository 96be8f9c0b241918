/*
 * Shows the scan-interrupt prompt through PromptDialog and routes its two buttons to an
 * InterruptClickInterface. A private Bridge receives the dialog callbacks and forwards them to the
 * interface stored on the dialog.
 */
package mobi.dalvevan.proppersinn.ui;

import android.content.Context;

import mobi.dalvevan.proppersinn.Iface.IDialogCallBack;
import mobi.dalvevan.proppersinn.R;

import app.boost.ui.PromptDialog;

/**
 * Asks whether to stop a running scan: cancel stops it, continue lets it go on.
 */
public class InterruptDialog extends PromptDialog {

    public interface InterruptClickInterface {
        void cancel();

        void onContinue();
    }

    private InterruptClickInterface clickInterface;

    public InterruptDialog(Context context) {
        // The Bridge is created first because the constructor cannot pass "this" to super.
        this(context, new Bridge());
    }

    private InterruptDialog(Context context, Bridge bridge) {
        super(context, context.getString(R.string.home_interrupt_title), null, null, bridge);
        // Links the bridge to its dialog only after super returns; until then, a callback would
        // have no dialog to reach.
        bridge.dialog = this;
    }

    public InterruptDialog setInterruptClickInterface(InterruptClickInterface clickInterface) {
        this.clickInterface = clickInterface;
        return this;
    }

    private static class Bridge implements IDialogCallBack {
        InterruptDialog dialog;

        @Override
        public void onPositive() {
            // The positive button continues the scan and the negative one cancels it;
            // setInterruptClickInterface must be called before either is pressed.
            dialog.clickInterface.onContinue();
        }

        @Override
        public void onNegative() {
            dialog.clickInterface.cancel();
        }
    }
}
