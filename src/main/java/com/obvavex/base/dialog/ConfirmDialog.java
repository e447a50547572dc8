/*
 * Shows a message with OK and cancel buttons from dialog_confirm, and reports the user's choice to
 * a ConfirmListener before closing. initView only wires the buttons, because it runs inside the
 * base constructor before the text fields are assigned. The texts are filled in onShown on each
 * show.
 */
package com.obvavex.base.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obvavex.base.R;

import com.obvavex.base.util.StringFormatter;

public class ConfirmDialog extends BaseDialog{
    private CharSequence content; //内容

    private String cancelText; //取消文字
    private String okText; //确定文字

    //按钮回调
    private ConfirmListener fragmentListener;
    private TextView contentText,cancelButton,okButton;
    private boolean cancelable;

    public ConfirmDialog(Context context, CharSequence content, String cancelText, String okText,
                         Boolean cancelable, ConfirmListener confirmListener) {
        super(context);
        this.content=content;
        this.cancelText=cancelText;
        this.okText=okText;
        this.fragmentListener = confirmListener;
        // Unboxed from the Boolean argument, this flag drives both back-key and outside-touch
        // cancelling through the overrides below.
        this.cancelable=cancelable;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    @Override
    public void initView(View contentView) {
        contentText = findView(R.id.dialogContent);
        cancelButton = findView(R.id.dialogCancel);
        okButton = findView(R.id.dialogOk);
        cancelButton.setOnClickListener(this::onCancelClick);
        okButton.setOnClickListener(this::onOkClick);
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return cancelable;
    }

    @Override
    public boolean isCancelable() {
        return cancelable;
    }

    @Override
    public void onShown(){
        contentText.setText(content);

        // An empty cancel text hides the cancel button, which leaves a single-button dialog.
        if(!StringFormatter.INSTANCE.isEmpty(cancelText))
            cancelButton.setText(cancelText);
        else
            cancelButton.setVisibility(View.GONE);


        // The OK text is set as given, even when it is empty.
        okButton.setText(okText);
    }

    //取消按钮
    private void onCancelClick(View v){
        // The listener runs first, then dismissDialog, which in turn triggers the base class's
        // dismiss handling.
        if (fragmentListener != null)fragmentListener.onCancel();
        dismissDialog();
    }

    //确定按钮
    private void onOkClick(View v){
        // Same order as cancel: the listener is notified before the dialog closes.
        if (fragmentListener != null) fragmentListener.onOk();
        dismissDialog();
    }

    public interface ConfirmListener{
        void onOk();
        void onCancel();
    }
    public abstract static class ConfirmListenerAdapter implements ConfirmListener {
    }

}
