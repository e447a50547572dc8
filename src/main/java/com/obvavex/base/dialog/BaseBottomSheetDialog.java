/*
 * Builds a Material bottom sheet around a content view that a subclass supplies by layout ID, by
 * ready-made view or by inflater callback. The constructor then optionally sizes the sheet, makes
 * its container transparent and passes the view to initView. All of this setup happens in the
 * constructor, so the hooks run before any subclass field is initialized. show and dismiss wrap
 * the platform calls with activity-state checks and swallow exceptions, and dismiss also hides the
 * keyboard first.
 */
package com.obvavex.base.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obvavex.base.R;

import app.common.AppUtils;

//显示BottomSheetDialog的抽象类
public abstract class BaseBottomSheetDialog extends BottomSheetDialog {
    protected View contentView; //dialog的内容View

    //默认返回键可取消
    public BaseBottomSheetDialog(Context context,int sizeType) {
        this(context, sizeType, true);
    }

    /**
     * @param context 外部Context
     * @param sizeType 1=内容高度, 2=屏幕高度, 其它不设置高度
     * @param isCancelable 返回键可否取消
     */
    public BaseBottomSheetDialog(Context context,int sizeType,boolean isCancelable) {
        super(context);
        //获得主布局View
        if (getLayoutId() > 0) {
            contentView = View.inflate(context, getLayoutId(), null);
        } else if ((contentView = getContentView(context)) == null) {
            contentView = createContentView(LayoutInflater.from(context));
        }
        // With no content view the constructor stops here, so the cancel settings, the transparent
        // background and initView are all skipped.
        if (contentView == null) return;

        setContentView(contentView);

        if (sizeType==1 || sizeType==2) {
            //设置为屏幕高度 或 内容高度
            View parentView = (View) contentView.getParent();

            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parentView);
            if(sizeType==2){
                bottomSheetBehavior.setPeekHeight(AppUtils.INSTANCE.getRealScreenHeight());
            }else{
                //先测量内容需要的高度
                contentView.measure(0, 0);
                bottomSheetBehavior.setPeekHeight(contentView.getMeasuredHeight());
            }
            //靠屏幕顶部水平居中
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parentView.getLayoutParams();
            layoutParams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
            parentView.setLayoutParams(layoutParams);
        }
        setCancelable(isCancelable); //返回按钮是否生效
        setCanceledOnTouchOutside(true); //点击背景可取消
        if (getWindow() != null) {
            // design_bottom_sheet is the Material container that wraps the content, and its own
            // background is replaced here.
            View colorDrawable = getWindow().findViewById(R.id.design_bottom_sheet);
            colorDrawable.setBackgroundResource(R.mipmap.ic_transparency); //设置透明背景
        }
        initView(contentView);
    }

    //指定一个内容View
    public View getContentView(Context context){
        return null;
    }
    //指定一个布局Layout的ID
    public int getLayoutId() {
        return 0;
    }
    //初始化View
    public abstract void initView(View contentView);
    //取消Dialog, 并隐藏输入法
    @Override
    public void dismiss() {
        try {
            View edit = getCurrentFocus();
            // Only a focused TextView, such as an EditText, can hold the soft keyboard, so any
            // other focused view skips the call.
            if (edit instanceof TextView) {
                InputMethodManager imm = (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            }
            // Skipped when the dialog is not showing or the activity is gone, and any exception
            // here is dropped silently.
            if (isShowing()&&AppUtils.isActivityAlive(getContext()))super.dismiss();
        } catch (Exception e) {}
    }

    //显示后回调
    public void onShown(){}
    @Override
    public void show(){
        if(AppUtils.isActivityUsable(getContext())&&AppUtils.isActivityAlive(getContext())){
            try{
                // If show throws, onShown is not called and the error is swallowed.
                super.show();
                onShown();
            }catch (Exception e){}
        }
    }

    //创建动态View(不指定getContentView时才执行)
    public View createContentView(LayoutInflater inflater){
        return null;
    }

    //清除背景变暗
    public void clearDim(){
        if(getWindow()!=null){
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // A value of 0 removes the dimming behind the sheet, and the window keeps its other
            // attributes.
            lp.dimAmount = 0;
            getWindow().setAttributes(lp);
        }
    }

}
