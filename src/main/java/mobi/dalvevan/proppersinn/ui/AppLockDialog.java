/*
 * Shows a lock prompt from the dialog_applock layout and reports the user's choice to an
 * OnOpenListener. The lock button calls onOpen, while the cancel area and BACK call onCancel, and
 * each then dismisses the dialog.
 */
package mobi.dalvevan.proppersinn.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import mobi.dalvevan.proppersinn.R;

public class AppLockDialog extends Dialog {

    /**
     * Must be set with setOnOpenListener before the dialog is used, because both buttons and BACK
     * call it without a null check.
     */
    private OnOpenListener listener;

    public AppLockDialog(Context context) {
        super(context);
    }

    public void setOnOpenListener(OnOpenListener listener) {
        this.listener = listener;
    }

    public interface OnOpenListener {
        void onOpen();

        void onCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_applock);
        bindButtons();
        // Touches outside the dialog don't close it, so it closes only through its buttons or
        // BACK.
        setCanceledOnTouchOutside(false);
    }

    private void bindButtons() {
        ((Button) this.findViewById(R.id.btn_lock_now)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onOpen();
                AppLockDialog.this.dismiss();
            }
        });
        this.findViewById(R.id.rl_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancel();
                AppLockDialog.this.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK cancels and closes; the event still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            listener.onCancel();
            AppLockDialog.this.dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }
}
