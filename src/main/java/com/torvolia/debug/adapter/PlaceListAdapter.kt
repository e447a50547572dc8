/*
 * Lists OnlinePlcInfo.PlcData entries, each row showing the entry's name and a formatted id line.
 * A new row is the inflated item layout wrapped in a vertical LinearLayout. The wrapper lets a
 * FoldDividerView be added or removed as a second child when a recycled row changes position. Each
 * bind sets the texts and a click that passes the row view and its data to the callback from
 * setClickCallback. It then adjusts the divider so that only the last position has none.
 */
package com.torvolia.debug.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.OnlinePlcInfo
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.dpToPx
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.view.FoldDividerView

internal class PlaceListAdapter(val context: Context,
                                placeDataList: List<OnlinePlcInfo.PlcData>): BaseAdapter() {

    val dataList = placeDataList
    private var clickCallback: ((View, OnlinePlcInfo.PlcData) -> Unit)? = null

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(position: Int): Any {
        return dataList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val plcData: OnlinePlcInfo.PlcData = dataList[position]
        DebugLog.debug(
            DebugLog.ONLINE_TAG,
            "getView() >>> position: " + position + ", plcData: " + plcData + ", convertView: " + convertView
        )

        val view: View
        val holder: PlaceViewHolder?
        if (convertView == null) {
            val inflate = LayoutInflater.from(context)
                .inflate(R.layout.torvolia_debug_item_left_title, parent, false)
            // Vertical wrapper so a divider can be appended below the item
            val linearLayout = LinearLayout(context)
            view = linearLayout
            linearLayout.orientation = LinearLayout.VERTICAL
            linearLayout.addView(inflate)
            holder = PlaceViewHolder().also {
                it.titleView = inflate.findViewById(R.id.torvolia_debug_tv_item_fold_title)
                it.subTitleView = inflate.findViewById(R.id.torvolia_debug_tv_item_fold_sub_title)
                // The tag goes on the wrapper, because the wrapper is what is returned and later
                // recycled, not the inflated layout.
                view.tag = it
            }
        } else {
            view = convertView
            holder = convertView.tag as? PlaceViewHolder
        }

        holder?.titleView?.text = plcData.name
        holder?.subTitleView?.text = getStringRes(R.string.torvolia_debug_ol_ad_source_id_show, plcData.id)
        // The listener is reassigned on every bind so a recycled wrapper reports its current
        // entry; with no callback set the tap does nothing.
        view.setOnClickListener {
            clickCallback?.invoke(view, plcData)
        }
        // Every item except the last one shows a divider at the bottom
        val viewGroup = view as? ViewGroup
        // Example: with 4 entries, position 3 drops a divider at child index 1 if it has one.
        // Positions 0 to 2 gain a divider when the wrapper holds only the item layout.
        if (position == dataList.size - 1) {
            if ((viewGroup?.childCount ?: 0) > 1) {
                viewGroup?.getChildAt(1)?.let {
                    // The type check leaves any other second child in place.
                    if (it is FoldDividerView) {
                        viewGroup?.removeView(it)
                    }
                }
            }
        } else {
            // This count check keeps a reused wrapper from collecting a second divider.
            if (viewGroup?.childCount == 1) {
                viewGroup?.addView(
                    FoldDividerView(context),
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1f.dpToPx()
                    ).apply {
                        gravity = Gravity.BOTTOM
                    }
                )
            }
        }
        return view
    }

    fun setClickCallback(clickCallback: (View, OnlinePlcInfo.PlcData) -> Unit) {
        this.clickCallback = clickCallback
    }

    inner class PlaceViewHolder {
        var titleView: TextView? = null
        var subTitleView: TextView? = null
    }

}
