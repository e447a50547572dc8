/*
 * Multi-type list adapter for inbox items. The type field of each InboxBean picks one of two
 * layouts and holders registered in init: type 0 uses LittleImageHolder and type 1 uses
 * HorizontalImageHolder. The item key is the type as text, so all items of the same type share one
 * key. hostActivity is looked up once, from the RecyclerView's context, at construction.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.common.AppUtils
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.base.BaseViewHolder
import com.obvavex.base.base.MultiItemAdapter
import com.obvavex.base.model.InboxBean
import com.obvavex.base.view.adapter.HorizontalImageHolder
import com.obvavex.base.view.adapter.LittleImageHolder

class InboxAdapter(recyclerView: RecyclerView, list: List<InboxBean>?) :
    MultiItemAdapter<InboxBean, BaseViewHolder>(recyclerView, list) {
    private val hostRecyclerView: RecyclerView = recyclerView
    val hostActivity: BaseActivity?

    protected override fun getItemKey(item: InboxBean): String {
        return item.type.toString()
    }

    protected override fun getItemType(item: InboxBean): Int {
        return item.type
    }

    init {
        hostActivity = AppUtils.findBaseActivity(recyclerView.context)
        // Types other than 0 and 1 have no layout registered here.
        addItemType(
            0,
            R.layout.user_inbox_rvlist_inboxs,
            LittleImageHolder::class.java
        )
        addItemType(
            1,
            R.layout.user_inbox_rvlist_inboxs2,
            HorizontalImageHolder::class.java
        )
    }
}
