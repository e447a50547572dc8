/*
 * Shows the settings screen and wires each row to an action: opening web pages and external
 * documents, switching language, toggling auto-unlock, clearing the cache, checking for an update,
 * signing out and cancelling the account. onCreate builds the view and registers the result
 * launcher. The cache row becomes clickable only after CacheManager reports a size through
 * onCacheSizeChanged. The nested LogoutDialog shows its bottom area after a five-step countdown
 * and requires a ticked checkbox before it sends the cancellation request. UpdateCallback receives
 * the update query started by the version row, and the auto-unlock and user state live in
 * PublicInfo and UserManager.
 */
package com.obvavex.base.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.api.AppApi
import app.api.WalletApi
import app.binding.LogoutBinding
import app.binding.SettingsBinding
import app.cache.CacheManager
import app.common.AppUtils
import app.network.ResultObserver
import com.blankj.utilcode.util.ToastUtils
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.dialog.AppUpdateDialog
import com.obvavex.base.dialog.BaseDialog
import com.obvavex.base.model.BaseResult
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.model.UpdateBean
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.ExternalNavigator
import com.obvavex.base.module.LanguageManager
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserManager
import com.obvavex.base.util.AppConfig
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.util.StringFormatter
import com.obvavex.base.view.activity.webact.WebViewActivity

class SetActivity : BaseActivity() {

    private lateinit var binding: SettingsBinding
    /**
     * Launcher used by the language row; its callback finishes this screen when the returned
     * intent carries needFinish set to true.
     */
    private lateinit var startForResult: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered here in onCreate because AndroidX requires result callers to be registered
        // before the activity reaches STARTED.
        startForResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // Plain let runs on a nullable Boolean, so a missing intent or extra gives
                    // null or false, and only an explicit true finishes the screen.
                    result.data?.getBooleanExtra("needFinish", false).let {
                        if (it == true) {
                            finish()
                        }
                    }
                }
            }


        binding = SettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTranslucentStatusBar(binding.emptyView, true)
        setNavigationBarColorRes(R.color.black)
        binding.updateItem.setValue("V2.11.0")
        binding.updateItem.setOnClickListener { onVersionClick(it) }

        // A null authUserDTO yields null, which does not equal "APP_DEVICE", so the sign-out row
        // stays visible; only the APP_DEVICE account type hides it.
        binding.loginOutText.visibility =
            if (UserManager.userInfo.authUserDTO?.accreditAccountType == "APP_DEVICE") {
                View.GONE
            } else {
                View.VISIBLE
            }

        binding.loginOutText.setOnClickListener { onExitClick(it) }

        // The icon is set from the stored flag once here; toggleAutoLock keeps it in step
        // afterwards.
        if (PublicInfo.autoUnlock) {
            binding.lockIcon.background = AppUtils.getDrawable(R.drawable.user_auto_selected)
        } else {
            binding.lockIcon.background = AppUtils.getDrawable(R.drawable.user_auto_unselect)
        }
        binding.autoUnlockItem.setOnClickListener { onAutoLockClick(it) }


        //清除缓存
        CacheManager.getCacheSize { cacheSize -> onCacheSizeChanged(cacheSize) }
        // selfInformationItem opens the information-collection URL and thirdInformationItem the
        // third-party one, both in WebViewActivity.
        binding.selfInformationItem.setOnClickListener { onUserAgreementClick(it) }
        binding.thirdInformationItem.setOnClickListener { onPrivacyClick(it) }
        //隐私政策
        binding.privacyPolicyItem.setOnClickListener { onAccountClick(it) }
        binding.userAgreeItem.setOnClickListener { onServerSwitchClick(it) }
        //语言切换
        binding.languageItem.setValue(LanguageManager.getCurrentLanguage().languageName)
        binding.languageItem.setOnClickListener { onLanguageClick(it) }

        if (!AppConfig.isDebug) {
            binding.switchServerItem.visibility = View.VISIBLE
            binding.switchServerItem.setOnClickListener { onDevClick(it) }
        } else {
            binding.switchServerItem.visibility = View.GONE
        }



        //注销账号
        binding.cancelItem.setOnClickListener { onLogoutAccountClick(it) }
    }

    /**
     * CacheManager.getCacheSize calls this, possibly after the screen is gone, so it returns early
     * when destroyed. The size prints with two decimals, e.g. 3.456 becomes "3.46MB". The
     * clear-cache listener is attached only here, so the row does nothing until a size arrives.
     */
    private fun onCacheSizeChanged(cacheSize: Float?) {
        if (this@SetActivity.isDestroyed) {
            return
        }
        this@SetActivity.binding.clearItem.setValue(StringFormatter.format("%.2fMB", cacheSize))
        this@SetActivity.binding.clearItem.setShowArrow(true)
        this@SetActivity.binding.clearItem.setOnClickListener {
            showCustomConfirmDialog(
                AppUtils.getStringById(R.string.toast_clear_cache_yes),
                AppUtils.getStringById(R.string.toast_clear_cache_no),
                AppUtils.getStringById(R.string.toast_clear_cache_title),
                false
            ) { success ->
                if (success) {
                    // Clearing runs only when the confirm dialog reports true; declining leaves
                    // the cache untouched.
                    CacheManager.clearCache { onCacheCleared() }
                }
            }
        }
    }

    /**
     * The value is reset to "0.00MB" directly rather than measured again; the destroyed check
     * guards only the binding write, while the toast goes through showToastIfAlive.
     */
    private fun onCacheCleared() {
        showToastIfAlive(AppUtils.getStringById(R.string.toast_clear_cache_success))
        if (this@SetActivity.isDestroyed) {
            return
        }
        this@SetActivity.binding.clearItem.setValue("0.00MB")
    }

    private fun onUserAgreementClick(view: View) {
        WebViewActivity.open(this, AppConfig.getInformationCollectionUrl())
    }

    private fun onPrivacyClick(view: View) {
        WebViewActivity.open(this, AppConfig.getThreeInformationUrl())
    }

    private fun onAccountClick(view: View) {
        ExternalNavigator.openPrivacyPolicy(this)
    }

    private fun onServerSwitchClick(view: View) {
        ExternalNavigator.openUserAgreement(this)
    }

    /**
     * Reports an action with page "app" and event "5", then opens the language picker through
     * startForResult so that the picker's result can close this screen.
     */
    private fun onLanguageClick(view: View) {

        var newActionModel = NewActionModel(
            pageName = "app",
            eventId = "5",
        )
        AppInitializer.reportAction(newActionModel)
        val intent = Intent(this, ReplaceLanguageActivity::class.java)
        startForResult.launch(intent)
    }

    private fun onDevClick(view: View) {
        startActivity(
            Intent(
                this@SetActivity,
                DevActivity::class.java
            )
        )
    }

    private fun onLogoutAccountClick(view: View) {
        LogoutDialog(this).showSafely()
    }

    /**
     * refreshTopActivity here is paired with closeTopActivity in UpdateCallback.onSuccess.
     */
    private fun onVersionClick(view: View) {
        AppUtils.refreshTopActivity()
        AppApi.getNewestUpdate(UpdateCallback(this))
    }

    /**
     * The loading indicator started after confirmation is dismissed from logoutAndCheck's
     * completion callback; declining does nothing.
     */
    private fun onExitClick(view: View) {
        showConfirmDialog(AppUtils.getStringById(R.string.toast_confirm_exit)) { confirmed ->
            if (confirmed) {
                startLoading()
                UserManager.logoutAndCheck { dismissLoadingAsync() }
            }
        }
    }

    /**
     * Flips PublicInfo.autoUnlock, sets the icon to the new state and shows a centred toast naming
     * it; e.g. true becomes false with the unselected icon.
     */
    private fun toggleAutoLock() {
        if (PublicInfo.autoUnlock) {
            binding.lockIcon.background = AppUtils.getDrawable(R.drawable.user_auto_unselect)
            PublicInfo.autoUnlock = false
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(
                AppUtils.getStringById(R.string.mine_auto_lock_close)
            )
        } else {
            binding.lockIcon.background = AppUtils.getDrawable(R.drawable.user_auto_selected)
            PublicInfo.autoUnlock = true
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(AppUtils.getStringById(R.string.mine_auto_lock_open))
        }
    }

    private fun onAutoLockClick(view: View) {
        toggleAutoLock()
    }

    /**
     * Account-cancellation dialog; base is its owner and is also used to open the agreement page
     * and to show toasts.
     */
    class LogoutDialog(
        private val base: SetActivity,
    ) : BaseDialog(base) {

        /**
         * Assigned in loadContentView and read in initView, so initView must run after it.
         */
        private lateinit var binding: LogoutBinding

        private var countDownTimer: CountDownTimer? = null

        override fun loadContentView(activity: Context?): View {
            binding = LogoutBinding.inflate(LayoutInflater.from(activity))
            return binding.root
        }

        override fun initView(view: View?) {
            binding.tvAgreement.setOnClickListener {
                WebViewActivity.open(base, AppConfig.getCancellationUrl())
            }
            // Cancellation needs the checkbox ticked; otherwise a toast asks the user to accept
            // the reminder and the dialog stays open. The dialog closes before the request, and
            // only a successful logoff result calls logoutAndCheck.
            binding.btnConfirm.setOnClickListener {
                if (!binding.checkBox.isChecked) {
                    base.showToastIfAlive("请同意《账号注销重要提醒》")
                    return@setOnClickListener
                }
                dismissDialog()
                WalletApi.logoff(object : ResultObserver<BaseResult>() {
                    override fun onSuccess(result: BaseResult) {
                        UserManager.logoutAndCheck {
                            // do nothing.
                        }
                    }
                })
            }
            binding.btnCancel.setOnClickListener {
                dismissDialog()
            }

            // Each tick passes a count i, and the tip shows 5 - i seconds, so i = 2 reads three
            // seconds. At i = 5 the timer is cancelled, the tip hidden and llBottom shown. A null
            // i throws at the !!.
            countDownTimer = MiscUtils.startCountdown(1000, 5) { i ->
                binding.tvTip.text = "请先阅读注销协议（${5 - i!!}秒）"
                if (i >= 5) {
                    cancelTimer()
                    binding.tvTip.visibility = View.GONE
                    binding.llBottom.visibility = View.VISIBLE
                }
            }

        }

        /**
         * Cancelling on dismissal stops later ticks from writing to this dialog's views after it
         * closes, whichever button closed it.
         */
        override fun onDismissed() {
            super.onDismissed()
            cancelTimer()
        }

        private fun cancelTimer() {
            countDownTimer?.cancel()
        }
    }

    /**
     * Handles the update query. It first calls closeTopActivity to balance onVersionClick, then
     * shows AppUpdateDialog only when the body is non-null and isUpdate() is true; otherwise it
     * shows the app_update_toast message.
     */
    class UpdateCallback(private val activity: SetActivity) :
        ResultObserver<SimpleResult<UpdateBean>>() {
        override fun onSuccess(result: SimpleResult<UpdateBean>) {
            AppUtils.closeTopActivity()
            val updateData = result.body;
            if (updateData != null && updateData.isUpdate()) {
                // 显示更新对话框
                AppUpdateDialog(activity, updateData).fillContentAndShow(true)
            } else {
                AppUtils.showNonEmptyToast(AppUtils.getStringById(R.string.app_update_toast))
            }
        }
    }

    /**
     * Opens this screen from any Context.
     */
    companion object Starter {

        fun start(context: Context) {
            context.startActivity(Intent(context, SetActivity::class.java))
        }
    }
}
