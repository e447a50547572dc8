/*
 * Base fragment that records whether its view exists and which EventCenter delegates it has
 * registered, so that each subscription it made is dropped when the view is destroyed.
 * Registrations are kept per event id in a map and mirrored into EventCenter, and onDestroyView
 * walks that map and then empties it. The UI helpers forward to the host BaseActivity and do
 * nothing when the host is not one.
 */
package com.obvavex.base.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.common.AppUtils
import app.common.ResultCallback
import com.obvavex.base.event.EventCenter

open class BaseFragment : Fragment() {
    /**
     * Maps each event id to one delegate. The map is created on the first registration and keeps
     * insertion order.
     */
    private var delegates: MutableMap<Int, EventCenter.Delegate>? = null
    private var viewCreated = false
    private var needLoad = true

    override fun onDestroyView() {
        super.onDestroyView()
        // This is cleared before unregistering, so isViewReady reports false from this point on.
        viewCreated = false
        if (delegates != null) {
            for ((key, value) in delegates!!) {
                EventCenter.getInstance().unregister(key, value)
            }
        }
        delegates?.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
    }

    fun registerDelegate(eventId: Int, delegate: EventCenter.Delegate) {
        registerDelegates(intArrayOf(eventId), delegate)
    }

    /**
     * Nothing is registered or stored while the activity is gone. For example, with ids [1, 2] and
     * id 1 already held by delegate A, A is unregistered for id 1 and the new delegate is
     * registered for both ids.
     */
    fun registerDelegates(ids: IntArray, delegate: EventCenter.Delegate) {
        if (isActivityGone()) {
            return
        }
        if (delegates == null) {
            delegates = LinkedHashMap()
        }
        for (i in ids) {
            // 同一事件只保留最新的 delegate
            if (delegates!!.containsKey(i)) {
                EventCenter.getInstance().unregister(i, delegates!![i])
                delegates!!.remove(i)
            }
            delegates!![i] = delegate
            EventCenter.getInstance().register(i, delegate)
        }
    }

    fun getBaseActivity(): BaseActivity? {
        return activity as? BaseActivity
    }

    open fun onFirstLoad() {}

    fun isActivityGone(): Boolean {
        // A host that is not a BaseActivity counts as gone, the same as a destroyed one.
        return getBaseActivity() == null || getBaseActivity()!!.isDestroyed
    }

    fun isViewReady(): Boolean {
        // viewCreated is set in onViewCreated and cleared in onDestroyView; the other checks cover
        // detach, removal and a gone activity.
        return viewCreated && !isActivityGone() && isAdded && !isDetached && !isRemoving
    }

    fun isVisibleAndActive(): Boolean {
        if (isHidden) {
            return false
        }
        val activity = getBaseActivity()
        return activity != null && activity.isSafeToFinish() && isViewReady()
    }

    open fun onReload() {}

    fun showMessage(content: String, callback: ResultCallback<Boolean>?) {
        val activity = getBaseActivity()
        activity?.showConfirmDialogWhite("", "", content, false, callback)
    }

    fun showToast(value: String) {
        val activity = getBaseActivity()
        activity?.showToastIfAlive(value)
    }

    fun setLoading(loading: Boolean) {
        val activity = getBaseActivity()
        if (loading) activity?.startLoading() else activity?.dismissLoadingAsync()
    }

    fun goBack() {
        val activity = activity as? BaseActivity
        if (activity != null) {
            activity.dismissLoadingAsync()
        } else {
            AppUtils.closeTopActivity()
        }
    }
}
