/*
 * Shows recharge packs as RecyclerView rows and hands a tapped pack to one listener. Footers come
 * after the base adapter's rows. Each footer gets its own view type, FOOTER_TYPE plus its index,
 * so onCreateViewHolder can wrap the stored view and no footer's holder is reused for another. The
 * listener is read at tap time, so it may be set before or after rows bind.
 */
package app.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvavex.base.R
import com.obvavex.base.base.BaseRecyclerAdapter
import com.obvavex.base.base.BaseViewHolder
import com.obvavex.base.model.RechargeBean.RechargeConfigEntity
import app.common.AppUtils

/**
 * Coin packs of the store screen and of the VIP dialog: one row per pack (coins, bonus, store
 * price); a tap hands the pack to the listener. Header views come from the base adapter; footer
 * views follow the rows.
 */
class RechargeAdapter(rv: RecyclerView) :
    BaseRecyclerAdapter<RechargeConfigEntity, BaseViewHolder>(rv, R.layout.fund_item_recharge_dialog, null) {

    /**
     * Null until set; a tap with no listener does nothing.
     */
    private var onRecharge: ((RechargeConfigEntity) -> Unit)? = null
    private val footers = ArrayList<View>()

    fun setOnRechargeListener(listener: (RechargeConfigEntity) -> Unit) {
        onRecharge = listener
    }

    fun addHeader(header: View?) {
        header?.let { addHeaderView(it) }
    }

    fun addFooter(footer: View?) = addFooterView(footer)

    fun addFooterView(footer: View?) {
        footer?.let {
            footers.add(it)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = super.getItemCount() + footers.size

    override fun getItemViewType(position: Int): Int {
        val rows = super.getItemCount()
        // With 6 rows and 2 footers, positions 6 and 7 get types FOOTER_TYPE and FOOTER_TYPE + 1,
        // that is 1073741823 and 1073741824.
        return if (position >= rows) FOOTER_TYPE + position - rows else super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footers.size) {
            return BaseViewHolder(footers[viewType - FOOTER_TYPE])
        }
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // A footer holder already holds its view and has no data item, so base binding is skipped.
        if (position >= super.getItemCount()) return
        super.onBindViewHolder(holder, position)
    }

    override fun convert(holder: BaseViewHolder?, item: RechargeConfigEntity?, position: Int, isScrolling: Boolean) {
        if (holder == null || item == null) return
        holder.setText(R.id.tvCoin, String.format(AppUtils.getStringById(R.string.user_recharge_bi), item.moneyFen))
        // Bonus and tag show only when presentTotal > 0. Both are set on every bind because
        // holders are reused.
        holder.setVisible(R.id.tvGiveCoin, item.presentTotal > 0)
        holder.setVisible(R.id.tvTag, item.presentTotal > 0)
        holder.setVisible(R.id.tvOriginalPrice, false)
        holder.setText(
            R.id.tvGiveCoin,
            "+" + String.format(AppUtils.getStringById(R.string.user_recharge_bonus), item.presentTotal)
        )
        holder.setText(R.id.tvTag, item.label)
        holder.setText(R.id.tvRealmoney, item.formatedPrice ?: "")
        // The click listener is replaced on each bind, so a recycled row reports the pack it now
        // shows.
        holder.itemView.setOnClickListener { onRecharge?.invoke(item) }
    }

    companion object {
        private const val FOOTER_TYPE = Int.MAX_VALUE / 2
    }
}
