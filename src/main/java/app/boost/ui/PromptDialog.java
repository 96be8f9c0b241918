/*
 * Two-button confirmation dialog whose title and button labels come from the constructor. When the
 * dialog is created, a null title becomes an empty string and null labels become the cancel and
 * continue string resources. The constructor only stores these values through init. onCreate
 * inflates the layout, and bindViews fills and wires it. onClick passes the tap on to the
 * IDialogCallBack and then dismisses the dialog.
 */
package app.boost.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import mobi.dalvevan.proppersinn.Iface.IDialogCallBack;
import mobi.dalvevan.proppersinn.R;

/**
 * 提示弹窗
 */
public class PromptDialog extends Dialog implements View.OnClickListener {
    String title;
    String negativeText;
    String positiveText;
    IDialogCallBack callback;
    private View cancelView;
    private View continueView;
    Context context;

    private void init(Context context, String title, String negativeText, String postiveText, IDialogCallBack callback) {
        this.callback = callback;
        this.title = title;
        this.negativeText = negativeText;
        this.positiveText = postiveText;
        // Outside touches are ignored, so the callback is reached only through the two buttons.
        // The back key still cancels the dialog without calling the callback.
        setCanceledOnTouchOutside(false);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_prompt_alert, null);
        setContentView(contentView);
        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        TextView tv_title = contentView.findViewById(R.id.tv_alert);
        // Defaults are resolved here, in onCreate, and written back into the fields, so each
        // dialog instance resolves them at most once.
        if (title == null) {
            title = "";
        }
        tv_title.setText(title);
        TextView tv_negative = contentView.findViewById(R.id.tv_negative);
        if (negativeText == null) {
            negativeText = context.getResources().getString(R.string.interrupt_cancel);
        }
        tv_negative.setText(negativeText);
        TextView tv_positive = contentView.findViewById(R.id.tv_postive);
        if (positiveText == null) {
            positiveText = context.getResources().getString(R.string.interrupt_continue);
        }
        tv_positive.setText(positiveText);
        cancelView = contentView.findViewById(R.id.interrupt_cancel);
        continueView = contentView.findViewById(R.id.interrupt_continue);

        cancelView.setOnClickListener(this);
        continueView.setOnClickListener(this);
    }

    public PromptDialog(Context context, String title, String negativeText, String positiveText, IDialogCallBack callback) {
        super(context, R.style.upgrade_dialog_style);
        init(context, title, negativeText, positiveText, callback);
    }

    @Override
    public void onClick(View v) {
        // When the callback is null, neither button does anything, not even dismiss, so the dialog
        // stays open.
        if (callback != null) {
            switch (v.getId()) {
                // The callback runs before dismiss. Cancel maps to onNegative and continue maps
                // to onPositive.
                case R.id.interrupt_cancel:
                    callback.onNegative();
                    dismiss();
                    break;
                case R.id.interrupt_continue:
                    callback.onPositive();
                    dismiss();
                    break;
            }


        }
    }
}
