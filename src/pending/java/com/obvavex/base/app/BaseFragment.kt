/*
 * Base fragment that ties EventDispatcher observers to the view lifecycle: registerIds() records
 * each id-observer pair and subscribes it, and onDestroyView() unsubscribes and clears them all.
 * It also answers liveness and visibility questions and routes dialogs, loading and image helpers
 * through the hosting BaseActivity, treating a missing or non-BaseActivity host as destroyed.
 */
package com.obvavex.base.app

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.obvavex.base.components.EventDispatcher
import image.ImageLoader
import utils.ResourceProvider
import utils.ResultCallback

/**
 * Fragment基类
 */
open class BaseFragment : Fragment() {

    private var canInit = true
    private var isViewCreated = false

    /**
     * 观察者列表
     */
    private var callbacks: MutableMap<Int, EventDispatcher.Observer>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewCreated = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (callbacks != null) {
            for ((key, value) in callbacks!!) {
                EventDispatcher.getInstance().removeObserver(key, value)
            }
        }
        callbacks?.clear()
    }

    fun register(id: Int, delegate: EventDispatcher.Observer) {
        registerIds(intArrayOf(id), delegate)
    }

    fun registerIds(ids: IntArray, delegate: EventDispatcher.Observer) {
        // With no host activity, nothing is recorded or subscribed.
        if (isActivityDestroyed()) {
            return
        }
        if (callbacks == null) {
            callbacks = mutableMapOf()
        }
        for (id in ids) {
            // Only one observer is kept per id: an earlier one is unsubscribed before the new one
            // replaces it, so registering twice does not deliver events twice.
            if (callbacks!!.containsKey(id)) {
                EventDispatcher.getInstance().removeObserver(id, callbacks!![id])
                callbacks!!.remove(id)
            }
            callbacks!![id] = delegate
            EventDispatcher.getInstance().observeId(id, delegate)
        }
    }

    open fun onLazyInit() {}

    open fun onVisible() {}

    /**
     * 是否活着
     * 已添加到FragmentManage,未被杀死
     */
    fun isAlive(): Boolean {
        return isViewCreated && !isActivityDestroyed() && isAdded && !isDetached && !isRemoving
    }

    /*** 用户可见 */
    fun isVisibleToUser(): Boolean {
        // The elvis operator binds tighter than &&, so a missing activity makes the whole check
        // false.
        return !isHidden && isAlive() && getBaseActivity()?.isInForeground() ?: false
    }

    /*** 确认对话框*/
    fun showMessageDialog(content: String, callback: ResultCallback<Boolean>?) {
        getBaseActivity()?.showConfirmDialogWhite("", "", content, false, callback)
    }

    fun getActivityHelper(): ImageLoader? {
        return getBaseActivity()?.getRequestManager()
    }

    /*** 开启加载进度条动画*/
    fun setLoadingVisible(visible: Boolean) {
        getBaseActivity()?.startLoading(visible)
    }

    fun onBack() {
        // With no BaseActivity attached, the left side is null and the app is exited instead.
        getBaseActivity()?.stopLoading() ?: ResourceProvider.exitApp()
    }

    /*** activity为空或已销毁时返回true*/
    fun isActivityDestroyed(): Boolean {
        return getBaseActivity()?.isDestroyed ?: true
    }

    fun getBaseActivity(): BaseActivity? {
        return activity as? BaseActivity
    }
}
