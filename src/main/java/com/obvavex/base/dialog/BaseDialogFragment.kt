/*
 * Provides a base DialogFragment whose subclasses supply the content and window settings through
 * overridable hooks. onCreate can apply a no-title style, onCreateView builds the content from a
 * layout id or from createContentView, and onViewCreated hands that view to initView. onStart then
 * sizes and places the window and installs cancel and dismiss listeners that end in cleanupView.
 * showDialog adds the fragment under getFragmentTag, or shows an instance already registered under
 * that tag.
 */
package com.obvavex.base.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.obvavex.base.R

abstract class BaseDialogFragment : DialogFragment() {

    private var contentView: View? = null

    private var viewCreated = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only when a subclass opts in; by default the theme is left alone.
        if (hasCustomStyle()) {
            val styleId = if (isFullScreen()) {
                R.style.DialogFullScreen
            } else {
                R.style.DialogFullScreenWithoutBg
            }
            setStyle(STYLE_NO_TITLE, styleId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A positive layout id wins; otherwise createContentView is asked, and with both defaults
        // (0 and null) the fragment has no view.
        if (getLayoutId() > 0) {
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            contentView = inflater.inflate(getLayoutId(), container, false)
        } else {
            contentView = createContentView(LayoutInflater.from(context))
        }
        contentView?.isClickable = false
        return contentView
    }

    override fun onStart() {
        super.onStart()
        // 设置 Dialog 窗口属性
        val window = dialog?.window
        window?.let {
            it.decorView.setPadding(0, 0, 0, 0)

            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // 设置无背景色
            val layoutParams = it.attributes
            // Width always fills the window, while height, gravity and animation come from the
            // hooks; for example, getHeight() returning MATCH_PARENT fills the window both ways.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = getHeight()
            layoutParams.gravity = getGravity()
            layoutParams.windowAnimations = getAnimationStyle()
            if (!isCanceledOnTouchOutside()) {
                // This assignment replaces every other flag, and FLAG_NOT_FOCUSABLE also makes the
                // window not touch-modal, so with the dim at 0 touches outside reach the window
                // behind.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                it.setDimAmount(0f)
                dialog!!.setCanceledOnTouchOutside(false)
            }
            it.attributes = layoutParams
        }
        // These listeners replace any set on the dialog earlier, so the fragment's onCancel and
        // onDismiss are reached here by explicit forwarding.
        dialog?.setOnCancelListener { di -> handleCancel(this, di) }
        dialog?.setOnDismissListener { di -> handleDismiss(this, di) }
    }

    private fun handleCancel(fragment: BaseDialogFragment, di: DialogInterface) {
        // A cancel runs onCancel, then onDismiss, then cleanupView, in that order.
        fragment.onCancel(di)
        fragment.onDismiss(di)
        fragment.cleanupView()
    }
    private fun handleDismiss(fragment: BaseDialogFragment, dialog: DialogInterface) {
        fragment.onDismiss(dialog)
        fragment.cleanupView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        viewCreated = true
    }

    abstract fun initView(view: View)

    open fun getAnimationStyle() = android.R.style.Animation_Dialog

    open fun createContentView(inflater: LayoutInflater): View? = null

    open fun getGravity() = Gravity.CENTER

    open fun getLayoutId(): Int = 0

    open fun getHeight() = WindowManager.LayoutParams.WRAP_CONTENT

    open fun isFullScreen() = true

    open fun isCanceledOnTouchOutside() = true

    open fun hasCustomStyle() = false

    /**
     * Calls onDestroyView directly, outside the fragment manager's own lifecycle.
     */
    open fun cleanupView() {
        onDestroyView()
    }

    /**
     * Defaults to the class name, so every instance of one subclass shares a tag and showDialog
     * treats them as the same dialog.
     */
    open fun getFragmentTag(): String = "${javaClass.name}"

    // Marks the dialog as shown through reflection, then re-shows an existing instance or adds this one
    open fun showDialog(fragmentManager: FragmentManager) {
        // Does nothing while this instance is already added or being removed.
        if (!isAdded && !isRemoving) {
            // Any exception from the field lookups or the transactions is caught and dropped, and
            // nothing further is done.
            try {
                val mDismissedField = DialogFragment::class.java.getDeclaredField("mDismissed")
                mDismissedField.isAccessible = true
                mDismissedField.set(this, false)

                val mShownByMeField = DialogFragment::class.java.getDeclaredField("mShownByMe")
                mShownByMeField.isAccessible = true
                mShownByMeField.set(this, true)

                val fragmentTag = getFragmentTag()
                // 尝试获取已存在的 DialogFragment
                val existingFragment = fragmentManager.findFragmentByTag(fragmentTag)
                // A fragment found under the tag is shown instead of this instance, which stays
                // unattached; this path uses commit(), while the add path uses
                // commitAllowingStateLoss().
                if (existingFragment != null) {
                    // 如果存在，直接展示
                    fragmentManager.beginTransaction()
                        .show(existingFragment)
                        .commit()
                } else {
                    // 如果不存在，新建并展示
                    val transaction: FragmentTransaction = fragmentManager.beginTransaction()
                    transaction.add(this, fragmentTag)
                    transaction.commitAllowingStateLoss()
                }
            } catch (e: Exception) {
            }
        }
    }
}
