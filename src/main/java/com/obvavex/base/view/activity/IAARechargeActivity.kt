/*
 * Shows the membership purchase screen. onCreate sets up a full-screen dark window, builds the
 * list with its header of rules and policy links, then asks GoogleOrderManager for the member
 * list, which is written into the adapter. loadProducts runs again on every PURCHASE_UPDATED event
 * and from the empty-view retry button, and shows the empty view instead whenever
 * PublicInfo.nullableFlag is true. The back press and the title's back button both go through
 * closeIfNotNeeded, which can show an exit dialog before finishing.
 */
package com.obvavex.base.view.activity

import app.common.AppUtils
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.VipMemberAdapter
import app.binding.RechargeIaaActivityBinding
import com.blankj.utilcode.util.SpanUtils
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.base.BaseRecyclerAdapter
import com.obvavex.base.base.BaseViewHolder
import com.obvavex.base.model.MemberListBean
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.RechargeBean
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.ExitDialogManager
import com.obvavex.base.module.ExternalNavigator
import com.obvavex.base.module.GoogleOrderManager
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserManager
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.util.DateUtil
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.util.StringFormatter
import com.obvavex.base.event.EventCenter

class IAARechargeActivity : BaseActivity() {
   /**
    * Inflated on first access, which is the setContentView call in onCreate, so the lazy value is
    * ready before initViews reads any child view.
    */
   private val binding: RechargeIaaActivityBinding by lazy { RechargeIaaActivityBinding.inflate(layoutInflater) }
   private var adapter: BaseRecyclerAdapter<MemberListBean, BaseViewHolder>? = null
   private var isFinishActivity = false
   /**
    * Set after each member-list callback that passes the saveFlag gate, including one that
    * delivered a null list.
    */
   private var vipListLoaded = false

   @SuppressLint("StringFormatMatches", "SetTextI18n", "DefaultLocale")
   private fun loadProducts() {
      // Compared with true because the flag is nullable, so both null and false go on to load
      // products.
      if (PublicInfo.nullableFlag == true) {
         showEmptyView()
         return
      }
      GoogleOrderManager.getMemberList { memberList ->
         if (!MiscUtils.saveFlag("getVipList", 500L)) return@getMemberList
         // A null list keeps whatever rows are already shown, yet still marks the list as loaded
         // below.
         if (memberList != null) {
            // Adapter changes are posted with runOnUiThread, so they run on the main thread
            // whatever thread delivers the callback.
            runOnUiThread {
               // Clearing before setData leaves only the latest result in the list when products
               // are reloaded after a purchase event.
               adapter?.clear()
               adapter?.setData(memberList)
            }
         }
         vipListLoaded = true
      }
      // Called right after requesting the list, without waiting for its callback.
      GoogleOrderManager.preloadProducts()
   }

   @RequiresApi(Build.VERSION_CODES.N)
   private fun closeIfNotNeeded() {
      // A VIP whose isPresentVip is false leaves at once, with no exit dialog.
      if (UserManager.memberInfo.isVIP && !UserManager.memberInfo.isPresentVip) {
         finish()
         return
      }
      // The dialog is tried only when consumeDayOnce returns true for this key. When
      // showExitDialog returns true, the activity finishes only once its callback reports
      // "dismiss_dialog". Any other outcome falls through to finish().
      if (UserPrefs.consumeDayOnce("package_discounts_day_show", false)) {
         if (ExitDialogManager.showExitDialog(this) {
               if (it == "dismiss_dialog") {
                  finish()
               }
            }) {
            return
         }
      }
      finish()
   }

   private fun initViews() {
      setNavigationBarColorRes(R.color.black)
      binding.tvTitle.setLeftClick {
         // closeIfNotNeeded needs API N, so on older versions the title's back button does
         // nothing.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            closeIfNotNeeded()
         }
      }
      AppInitializer.reportAction(NewActionModel(moduleName = "app", priority = "110", route = "1"))

      // Inflated against rcList with attachToRoot false, so it gets the list's layout params but
      // is attached only when the adapter adds it as a header.
      val header = layoutInflater.inflate(R.layout.recharge_bottom_tip, binding.rcList, false)
      adapter = VipMemberAdapter(null, null, this, binding.rcList, true)
      binding.rcList.adapter = adapter
      binding.rcList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
         override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
               val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
               val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
               // -1 means no row is fully visible, so no row's animation flag is changed.
               if (firstVisibleItemPosition == -1) {
                  return // 没有完全可见的项
               }
               // When this 2000 ms gate returns false, the scroll stop is ignored and the current
               // flags stay as they are.
               if (!MiscUtils.saveFlag("animate_firstVisibleItemPosition", 2000L)) {
                  return
               }
               // Only the data item whose index equals the first fully visible position animates.
               // For example, a position of 2 sets showAnimate on data[2] only and clears it on
               // every other item.
               adapter?.data?.forEachIndexed { index, rechargeItemModel ->
                  rechargeItemModel.showAnimate = (firstVisibleItemPosition == index)
               }
               // A full rebind, so every row picks up its new flag.
               adapter?.notifyDataSetChanged()
            }
         }
      })
      val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
      binding.rcList.layoutManager = layoutManager
      header.findViewById<LinearLayout>(R.id.llBg).setBackgroundColor(AppUtils.getColor(R.color.color_1c1c1c))
      adapter?.addHeaderView(header)
      // Side margins are cleared for both branches. Only the top margin differs: 0 for a VIP, 12dp
      // for anyone else.
      val layoutParams = (header.findViewById<TextView>(R.id.tvFeedback).layoutParams as ViewGroup.MarginLayoutParams).apply {
         leftMargin = 0
         rightMargin = 0
      }
      // VIPs also see their expiry time and get a third link, to subscription management.
      if (UserManager.memberInfo.isVIP) {
         layoutParams.topMargin = 0
         header.findViewById<TextView>(R.id.tvFeedback).layoutParams = layoutParams
         binding.tvVipTime.visibility = View.VISIBLE
         binding.tvVipTime.text = StringFormatter.format(
            AppUtils.getStringById(R.string.person_vip_expired_time3),
            DateUtil.formatTime(UserManager.memberInfo.expirationTime)
         )
         // Builds grey rule text followed by clickable blue links separated by " | ", each given
         // the same dark background as the window.
         SpanUtils.with(header.findViewById(R.id.tvFeedback))
            .setForegroundColor(AppUtils.getColor(R.color.a8a8a8))
            .append(getString(R.string.recharge_tips_vip_rules))
            .setForegroundColor(AppUtils.getColor(R.color.a8a8a8))
            .append(getString(R.string.recharge_tips_bottom3))
            .setForegroundColor(ContextCompat.getColor(this, R.color.color_2c8aff))
            .setClickSpan(ContextCompat.getColor(this, R.color.color_2c8aff), true) {
               // 用户协议
               ExternalNavigator.openUserAgreement(this)
            }
            .setBackgroundColor(AppUtils.getColor(R.color.color_1c1c1c))
            .append(" | ")
            .setForegroundColor(ContextCompat.getColor(this, R.color.color_2c8aff))
            .append(getString(R.string.recharge_tips_bottom4))
            .setForegroundColor(ContextCompat.getColor(this, R.color.color_2c8aff))
            .setClickSpan(ContextCompat.getColor(this, R.color.color_2c8aff), true) {
               // 隐私政策
               ExternalNavigator.openPrivacyPolicy(this)
            }
            .setBackgroundColor(AppUtils.getColor(R.color.color_1c1c1c))
            .append(" | ")
            .setForegroundColor(ContextCompat.getColor(this, R.color.color_2c8aff))
            .append(getString(R.string.recharge_tips_bottom5))
            .setForegroundColor(ContextCompat.getColor(this, R.color.color_2c8aff))
            .setClickSpan(ContextCompat.getColor(this, R.color.color_2c8aff), true) {
               // vip管理
               val intent = Intent(Intent.ACTION_VIEW)
               // Opens the store's subscription page with an ACTION_VIEW intent.
               intent.data = Uri.parse("https://play.google.com/store/account/subscriptions")
               startActivity(intent)
            }
            .setBackgroundColor(AppUtils.getColor(R.color.color_1c1c1c))
            .create()
      } else {
         // Non-VIPs get no expiry line and only the agreement and privacy links.
         layoutParams.topMargin = AppUtils.dp2px(12f)
         header.findViewById<TextView>(R.id.tvFeedback).layoutParams = layoutParams
         binding.tvVipTime.visibility = View.GONE
         SpanUtils.with(header.findViewById(R.id.tvFeedback))
            .setForegroundColor(AppUtils.getColor(R.color.a8a8a8))
            .append(getString(R.string.recharge_tips_vip_rules))
            .setForegroundColor(AppUtils.getColor(R.color.a8a8a8))
            .append(getString(R.string.recharge_tips_bottom3))
            .setForegroundColor(ContextCompat.getColor(this, R.color.color_2c8aff))
            .setClickSpan(ContextCompat.getColor(this, R.color.color_2c8aff), true) {
               // 用户协议
               ExternalNavigator.openUserAgreement(this)
            }
            .setBackgroundColor(AppUtils.getColor(R.color.color_1c1c1c))
            .append(" | ")
            .setForegroundColor(ContextCompat.getColor(this, R.color.color_2c8aff))
            .append(getString(R.string.recharge_tips_bottom4))
            .setForegroundColor(ContextCompat.getColor(this, R.color.color_2c8aff))
            .setClickSpan(ContextCompat.getColor(this, R.color.color_2c8aff), true) {
               // 隐私政策
               ExternalNavigator.openPrivacyPolicy(this)
            }
            .setBackgroundColor(AppUtils.getColor(R.color.color_1c1c1c))
            .create()
      }
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      window.decorView.setBackgroundColor(AppUtils.getColor(R.color.color_1c1c1c))
      // Lays the content out behind the status bar, which is made transparent on the next line.
      window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
      window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
      setContentView(binding.root)

      // initViews must run before loadProducts, because the list callback writes into the adapter
      // created there. In the opposite order, adapter?. would be null and the rows would be lost.
      initViews()
      loadProducts()
      // Resets the shared purchase-flow values in PublicInfo for this visit to the screen.
      PublicInfo.tempValue2 = "5"
      isFinishActivity = intent.getBooleanExtra("isfinishactivity", false)
      PublicInfo.clickState = "click_not_click"
      PublicInfo.rechargeClickType = RechargeBean.RechargeClickType.NOT_SET
      PublicInfo.memberList = null

      AppInitializer.reportAction(NewActionModel(moduleName = "page", priority = "116"))

      // Every purchase update reloads the product list.
      registerDelegate(EventCenter.PURCHASE_UPDATED) { _, _ ->
         loadProducts()
      }
   }

   override fun onDestroy() {
      super.onDestroy()
      AppInitializer.reportAction(NewActionModel(moduleName = "app", priority = "124", route = "1"))
      // On leaving, the screen asks the billing manager to reconnect and unregisters the
      // PURCHASE_LISTENER event.
      GoogleOrderManager.reconnectBilling()
      EventCenter.get().unregister(EventCenter.PURCHASE_LISTENER)
   }

   override fun onPause() {
      super.onPause()
      // Hides any loading indicator whenever the screen loses the foreground.
      dismissLoadingAsync()
   }

   /**
    * super is not called, so leaving always goes through closeIfNotNeeded and its possible exit
    * dialog.
    */
   @RequiresApi(Build.VERSION_CODES.N)
   override fun onBackPressed() {
      closeIfNotNeeded()
   }

   /**
    * Retry calls loadProducts again, which lands back here while PublicInfo.nullableFlag stays
    * true.
    */
   private fun showEmptyView() {
      dismissLoadingAsync()
      binding.luEmpty.llEmpty.visibility = View.VISIBLE
      binding.luEmpty.btnRetry.setOnClickListener { loadProducts() }
   }

   companion object {
   }
}
