package com.torvolia.debug.activity.base

import android.app.Activity
import android.os.Bundle
import com.torvolia.debug.util.DebugCommonUtil

/**
 * Base of the debugger's screens: sets the layout, then runs initView, setupContent and
 * bindClickListeners. It also hands the application context to the debugger's helpers.
 */
abstract class BaseActivity : Activity() {

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugCommonUtil.context = applicationContext
        setContentView(getLayoutId())
        initView()
        setupContent()
        bindClickListeners()
    }

    open fun initView() {
    }

    open fun setupContent() {
    }

    open fun bindClickListeners() {
    }
}
