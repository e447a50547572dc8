/*
 * Base row for a fold list. The constructor inflates getLayoutId() into this view, and initData
 * binds a FoldItem's title and content and then stores the item. setClickListener routes clicks,
 * with that stored item, to a FoldItemViewClickListener. Subclasses may swap the layout and
 * replace both the binding and the click wiring.
 */
package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.view.listener.FoldItemViewClickListener

open class FoldItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Cloneable {

    private var titleTextView: TextView? = null
    private var contentTextView: TextView? = null
    var foldItem: FoldItem? = null
        private set

    init {
        // Runs during construction, before a subclass's fields are set, so an override of
        // getLayoutId() must not read them.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)
    }

    protected open fun getLayoutId() = R.layout.torvolia_debug_item_fold_view

    private fun findViews() {
        this.titleTextView = findViewById(R.id.torvolia_debug_tv_item_fold_title)
        this.contentTextView = findViewById(R.id.torvolia_debug_tv_item_fold_content)
    }

    protected fun getFoldItemData() = this.foldItem
    protected fun setFoldItemData(foldItem: FoldItem?) {
        this.foldItem = foldItem
    }

    open fun initData(foldItem: FoldItem) {
        // Views are looked up only here, so contentTextView stays null until the first initData
        // call.
        findViews()

        this.titleTextView?.apply {
            this.text = foldItem.title
            // The value is passed to resources.getColor, so it is used as a color resource id, and
            // 0 or a missing value falls back to black.
            val color = foldItem.viewData?.titleColorInt ?: 0
            this.setTextColor(
                    this@FoldItemView.resources.getColor(
                            if (color == 0) {
                                android.R.color.black
                            } else {
                                color
                            }
                    )
            )
        }

        this.contentTextView?.apply {
            this.visibility = foldItem.viewData?.contentVisibility ?: VISIBLE
            // When viewData hides the content, its text and color keep whatever they held before.
            if (this.visibility == VISIBLE) {
                this.text =
                        if (foldItem.content.isEmpty()) getStringRes(R.string.torvolia_debug_default_tip) else foldItem.content
                val color = foldItem.viewData?.contentColorInt ?: 0
                this.setTextColor(
                        this@FoldItemView.resources.getColor(
                                if (color == 0) {
                                    android.R.color.black
                                } else {
                                    color
                                }
                        )
                )
            }
        }

        setFoldItemData(foldItem = foldItem)
    }

    public override fun clone(): Any {
        return super.clone()
    }

    open fun setClickListener(clickListener: FoldItemViewClickListener) {
        setOnClickListener {
            // The item is read at click time, so it reflects the latest initData call.
            clickListener.onItemClick(it, getFoldItemData())
        }

        // Long clicks hand over the content view rather than the item view
        setOnLongClickListener {
            // Its Boolean result decides whether the long click is consumed, and the content view
            // is null if initData never ran.
            clickListener.onItemLongClick(this.contentTextView, getFoldItemData())
        }
    }

}
