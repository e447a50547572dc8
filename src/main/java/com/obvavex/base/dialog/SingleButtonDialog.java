/*
 * A ConfirmDialog that has only an OK action, which reports to an optional callback.
 */
package com.obvavex.base.dialog;

import android.content.Context;

import app.common.ResultCallback;

//只有一个确定按钮的Dialog: ConfirmDialog不传取消文字时隐藏取消按钮
public class SingleButtonDialog extends ConfirmDialog {

    public SingleButtonDialog(Context context, CharSequence content, String okText, Boolean cancelable,
                              ResultCallback<Void> callback) {
        super(context, content, "", okText, cancelable, new ConfirmListener() {
            @Override
            public void onOk() {
                // OK calls the callback with null, since there is no result; a null callback is
                // allowed, and onCancel does nothing.
                if (callback != null) callback.onResult(null);
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
