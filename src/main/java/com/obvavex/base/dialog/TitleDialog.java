/*
 * Adds a title above the confirm dialog's content. The constructor folds the two confirm callbacks
 * into one Boolean result. onShown writes the stored title into the dialog_title layout after the
 * parent has done its own setup.
 */
package com.obvavex.base.dialog;

import android.content.Context;
import android.widget.TextView;

import com.obvavex.base.R;

import app.common.ResultCallback;

//带标题的确认Dialog: ConfirmDialog加一个标题, 确定回调true, 取消回调false
public class TitleDialog extends ConfirmDialog {
    private String title; //标题

    public TitleDialog(Context context, String title, CharSequence content, String cancelText, String okText,
                       Boolean cancelable, ResultCallback<Boolean> listener) {
        // The listener may be null; each callback checks it and then does nothing.
        super(context, content, cancelText, okText, cancelable, new ConfirmListener() {
            @Override
            public void onOk() {
                if (listener != null) listener.onResult(true);
            }

            @Override
            public void onCancel() {
                if (listener != null) listener.onResult(false);
            }
        });
        this.title = title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_title;
    }

    @Override
    public void onShown() {
        // The parent's setup runs first, then the title from the constructor is applied.
        super.onShown();
        TextView titleText = findView(R.id.dialogTitle);
        titleText.setText(title);
    }
}
