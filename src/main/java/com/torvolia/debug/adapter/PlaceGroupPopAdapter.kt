/*
 * Shows place groups as a vertical stack of text rows whose backgrounds together form one rounded
 * block. Each getView call inflates or reuses a row and sets the group name. It also sets a click
 * that passes that group to the optional callback, and a fill taken from the group's selected or
 * unselected colour resource. Corner rounding depends on position, so only the two ends of the
 * whole stack are rounded.
 */
package com.torvolia.debug.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.DebugPopWindowData
import com.torvolia.debug.util.setCornerRadiiBackground
import com.torvolia.debug.util.setRoundBackground

class PlaceGroupPopAdapter(context: Context,
                           placeGroupDataList: List<DebugPopWindowData.PlaceGroupData>,
                           clickCallback: ((DebugPopWindowData.PlaceGroupData) -> Unit)? = null): BaseAdapter() {
    val context = context
    val groupList = placeGroupDataList
    val clickCallback = clickCallback

    override fun getCount(): Int {
        return groupList.size
    }

    override fun getItem(position: Int): Any {
        return groupList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: PlaceGroupViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.torvolia_debug_item_dialog_group_info, parent, false)
            val textView = view.findViewById<TextView>(R.id.torvolia_debug_tv_group_name)
            holder = PlaceGroupViewHolder().also { it.textView = textView }
            view.tag = holder
        } else {
            view = convertView
            // A recycled view has to carry this holder as its tag; any other tag makes this cast
            // throw ClassCastException.
            holder = convertView.tag as PlaceGroupViewHolder
        }
        groupList[position].let { placeGroupData ->
            holder.textView?.text = placeGroupData.name
            // The listener is replaced on every bind, so a recycled row reports the group it shows
            // now and not the one it first showed.
            view.setOnClickListener {
                clickCallback?.invoke(placeGroupData)
            }

            val bgColor = if (placeGroupData.isSelected) {
                placeGroupData.selectedColorResId
            } else {
                placeGroupData.unselectColorResId
            }

            // Only the first and last items get rounded outer corners
            val dp = when (position) {
                // Example: with three groups, positions 0 and 2 get 6 dp and position 1 gets 0.
                // With one group, position 0 takes the first branch.
                0, groupList.size - 1 -> 6.0f
                else -> 0.0f
            }

            val realBgColor = context.resources.getColor(bgColor)
            when (position) {
                0 -> {
                    // A single group is both first and last, so it is rounded on all corners
                    // instead of getting only the first-row shape.
                    if (groupList.size > 1) {
                        // The first row of several gets the radius in the first two corner
                        // arguments and zero in the last two; the last row below gets the reverse.
                        view.setCornerRadiiBackground(realBgColor, dp, dp, 0f, 0f)
                    } else {
                        view.setRoundBackground(realBgColor, dp)
                    }
                }
                groupList.size - 1 -> {
                    view.setCornerRadiiBackground(realBgColor, 0f, 0f, dp, dp)
                }
                else -> {
                    // Middle rows are drawn square so that they join their neighbours without
                    // gaps.
                    view.setCornerRadiiBackground(realBgColor, 0f, 0f, 0f, 0f)
                }
            }
        }
        return view
    }

    inner class PlaceGroupViewHolder {
        var textView: TextView? = null
    }

}
