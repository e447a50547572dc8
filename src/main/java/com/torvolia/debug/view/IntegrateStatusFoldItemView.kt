/*
 * Item view for one mediated network's integration status. It shows the network icon, name, SDK
 * and adapter versions, a status icon, a jump icon and an optional error message, all taken from
 * the item's networkStatus.
 */
package com.torvolia.debug.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.util.setViewHidden
import com.torvolia.debug.util.showView

class IntegrateStatusFoldItemView(context: Context) : FoldItemView(context) {
    /**
     * Child views are looked up once when the object is built; an id that is not found leaves its
     * field null, and that view's update is skipped.
     */
    private var networkIconView: ImageView? = findViewById(R.id.torvolia_debug_network_icon)
    private var jumpPageIconView: ImageView? = findViewById(R.id.torvolia_debug_jump_page)
    private var networkNameView: TextView? = findViewById(R.id.torvolia_debug_network_name)
    private var adapterVersionView: TextView? = findViewById(R.id.torvolia_debug_network_adapter_version)
    private var sdkVersionView: TextView? = findViewById(R.id.torvolia_debug_sdk_version)
    private var mediatedMsgView: TextView? = findViewById(R.id.torvolia_debug_network_mediated_msg)
    private var integrateErrorView: ImageView? = findViewById(R.id.torvolia_debug_integrate_error)

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_item_integrate_check
    }

    /**
     * Stores the item first. When networkStatus is null nothing else changes, so the views keep
     * whatever an earlier call set.
     */
    override fun initData(foldItem: FoldItem) {
        setFoldItemData(foldItem)
        foldItem.networkStatus?.let { networkState ->
            if (networkState.networkIcon != -1) {
                networkIconView?.setImageResource(networkState.networkIcon)
            }
            networkNameView?.text = networkState.networkName
            sdkVersionView?.text = getStringRes(R.string.torvolia_debug_sdk_version, networkState.networkVersion.orEmpty())
            adapterVersionView?.text = getStringRes(R.string.torvolia_debug_adapter_version, networkState.adapterVersion.orEmpty())
            integrateErrorView?.apply {
                setViewHidden(networkState.mediatedStatus == MediatedInfo.MediatedStatus.UNMEDIATED)
                // The status icon is chosen only when the view is visible after setViewHidden:
                // FAILED gives the loss icon, and any other status gives the finish icon.
                if (visibility == View.VISIBLE) {
                    val iconResId = if (networkState.mediatedStatus == MediatedInfo.MediatedStatus.FAILED) {
                        R.drawable.torvolia_debug_icon_loss
                    } else {
                        R.drawable.torvolia_debug_icon_finsh
                    }
                    setImageResource(iconResId)
                }
            }
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout stays the same
            // whether or not the icon shows.
            jumpPageIconView?.visibility = if (networkState.mediatedStatus == MediatedInfo.MediatedStatus.SUCCEED && networkState.isDebugSupported()) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            if (networkState.errorMsg.isNotEmpty()) {
                mediatedMsgView?.showView()
                mediatedMsgView?.text = networkState.errorMsg
            }
        }
    }
}
