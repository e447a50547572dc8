package com.alsatro.sdk.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of the SDK's full-screen player pages: keeps the page as mContext/mActivity for the
 * helpers the pages call.
 */
public class BaseActivity extends Activity {
    public Context mContext;
    public Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
    }
}
