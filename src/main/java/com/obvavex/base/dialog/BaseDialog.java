/*
 * Wraps an AlertDialog around a content view that a subclass supplies by layout ID,
 * loadContentView or inflateContentView, and calls initView on it, all inside the constructor.
 * These hooks run before subclass fields are assigned, so a subclass that needs its constructor
 * arguments applies them later, in onShown. showSafely and showDialog apply the cancel flags and
 * call onShown after show. The dismiss listener routes each dismissal either to a ResultCallback
 * or to onDismissed.
 */
package com.obvavex.base.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AlertDialog;

import com.obvavex.base.R;

import app.common.ResultCallback;
import app.common.AppUtils;

//显示Dialog的抽象类
public abstract class BaseDialog {
    public Context context;//外部Context
    public AlertDialog dialog; //内容Dialog
    protected View contentView;//dialog的内容View
    public BaseDialog(Context context) {
        this.context=context;
        try {
            //获得主布局View
            int layoutId=getLayoutId();
            // A positive layout ID wins. Otherwise loadContentView is used, and inflateContentView
            // is called only if that returns null.
            if (layoutId > 0) {
                contentView = LayoutInflater.from(context).inflate(layoutId, null);
            } else if ((contentView = loadContentView(context)) == null) {
                contentView = inflateContentView(LayoutInflater.from(context));
            }
            // The thrown exception is caught below and leaves dialog null, so later calls that
            // check dialog for null do nothing.
            if(contentView==null)throw new Exception("必须指定一个View");
            // A theme of 0 makes the builder use the context's default alert dialog theme.
            dialog = new AlertDialog.Builder(context, getThemeId())
                    .setView(contentView)
                    .create();
            dialog.getWindow().setBackgroundDrawableResource(R.mipmap.ic_transparency);
            // The window fills the screen and its background is transparent, so the content layout
            // itself decides where the visible part appears.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // Until setOnDismissListener hands a listener, a dismiss runs onDismissed.
            dialog.setOnDismissListener(dialogInterface -> handleDismiss(null, dialogInterface));
            initView(contentView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //加载一个View
    public View loadContentView(Context context){
        return null;
    }

    //创建一个动态View(不指定loadContentView时才执行)
    public View inflateContentView(LayoutInflater inflater){
        return null;
    }

    //指定一个布局Layout的ID
    public int getLayoutId() {
        return 0;
    }
    //指定一个Style的ID
    public int getThemeId() {
        return 0;
    }

    //取消
    public void dismissDialog() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) dialog.dismiss();
            } catch (Exception e) {}
        }
    }

    //是否可取消
    public boolean isCancelable() {
        return true;
    }

    //是否可点击其它地方取消
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    //是否正在显示
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    //接口监听Dialog取消事件
    public void setOnDismissListener(ResultCallback<Void> listener) {
        // Replaces the listener set in the constructor, and each further call replaces the
        // previous callback.
        dialog.setOnDismissListener(dialogInterface -> handleDismiss(listener, dialogInterface));
    }
    //显示/取消时回调
    public void onDismissed(){}
    public void onShown(){}

    /**显示背景色深浅0~1之间*/
    public void setDimAmount(float dimAmount){
        //背景色
        if(dialog!=null&&dialog.getWindow()!=null){
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = dimAmount;
            dialog.getWindow().setAttributes(lp);
        }
    }

    //获取指定ID的View
    public <T extends View> T findView(@IdRes int viewId) {
        // Valid only once contentView exists, that is, from initView onward.
        return contentView.findViewById(viewId);
    }

    //安全显示Dialog
    public void showSafely() {
        // Skipped when construction failed or when the dialog's activity is not usable.
        if (dialog == null || !AppUtils.isActivityUsable(dialog.getContext())) return;
        showDialog();
    }

    //初始化View
    public abstract void initView(View contentView);

    //显示Dialog
    public void showDialog() {
        try {
            // These flags are read at each show rather than at construction, so overrides based on
            // subclass fields see their assigned values.
            dialog.setCancelable(isCancelable());
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
            dialog.show();
            onShown();
        } catch (Exception e) {}
    }

    //取消操作
    private void handleDismiss(ResultCallback<Void> listener, DialogInterface dialogInterface) {
        // A non-null listener replaces onDismissed.
        if (listener != null) listener.onResult((Void) null);
        else onDismissed();
    }

}
