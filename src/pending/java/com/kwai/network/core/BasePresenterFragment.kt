/*
 * Fragment base class that builds its presenter in onCreate and forwards each lifecycle callback
 * to it after calling the superclass. Because fragmentPresenter is lateinit and is assigned only
 * in onCreate, no other forwarded callback may run before onCreate.
 */
package com.kwai.network.core

import android.os.Bundle
import androidx.annotation.CallSuper
import com.kwai.network.framework.adCommon.interf.AbsCommonFragment

abstract class BasePresenterFragment<PRESENTER : LifecyclePresenter>() : AbsCommonFragment(), PresenterView {

    lateinit var fragmentPresenter: PRESENTER

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentPresenter = createPresenter()
        fragmentPresenter.onCreate()

    }


    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        fragmentPresenter.onDestroy()

    }


    @CallSuper
    override fun onPause() {
        super.onPause()
        fragmentPresenter.onPause()

    }


    @CallSuper
    override fun onResume() {
        super.onResume()
        fragmentPresenter.onResume()

    }


    @CallSuper
    override fun onStart() {
        super.onStart()
        fragmentPresenter.onStart()

    }


    @CallSuper
    override fun onStop() {
        super.onStop()
        fragmentPresenter.onStop()

    }

    /**
     * Called once for each onCreate; subclasses return the presenter that this fragment drives.
     */
    abstract fun createPresenter(): PRESENTER

}
