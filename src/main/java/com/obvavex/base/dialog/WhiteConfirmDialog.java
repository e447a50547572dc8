/*
 * Runs the same confirm flow as the other confirm dialog, but with the dialog_confirm_white layout
 * and its own listener type. The texts are applied in onShown, because initView runs inside the
 * base constructor before the fields are set.
 */
package com.obvavex.base.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obvavex.base.R;

public class WhiteConfirmDialog extends BaseDialog{
    private CharSequence content; //内容

    private String cancelText; //取消文字
    private String okText; //确定文字

    private WhiteConfirmListener fragmentListener; //按钮回调
    private TextView contentText,cancelButton,okButton;
    private boolean cancelable;

    public WhiteConfirmDialog(Context context, CharSequence content, String cancelText, String okText,
                              Boolean cancelable, WhiteConfirmListener confirmListener) {
        super(context);
        this.content=content;
        this.cancelText=cancelText;
        this.okText=okText;
        this.fragmentListener = confirmListener;
        // Used for both back-key and outside-touch cancelling through the overrides below.
        this.cancelable=cancelable;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm_white;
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
        // Empty texts leave the layout's default labels in place, and the cancel button is never
        // hidden here.
        if (!TextUtils.isEmpty(cancelText)) cancelButton.setText(cancelText);
        if (!TextUtils.isEmpty(okText)) okButton.setText(okText);
    }

    //取消按钮
    private void onCancelClick(View v){
        // Cancel notifies the listener first and then dismisses.
        if (fragmentListener != null) fragmentListener.onCancel();
        dismissDialog();
    }

    //确定按钮
    private void onOkClick(View v){
        // Unlike cancel, the dialog is dismissed before the listener's onOk is called.
        dismissDialog();
        if (fragmentListener != null) fragmentListener.onOk();
    }

    public interface WhiteConfirmListener{
        void onOk();
        void onCancel();
    }
    public abstract static class WhiteConfirmListenerAdapter implements WhiteConfirmListener {
    }

}
