/*
 * Shows the login entry screen: start() puts the kick flag and a target position in the intent,
 * and onCreate() reads them back and shows a forced-offline toast when kicked. Its buttons either
 * close the screen or hand off to LoginNavigator.
 */
package com.obvavex.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obvavex.base.app.BaseActivity
import app.binding.LoginBinding
import router.LoginNavigator
import utils.ResourceProvider

/**
 * 登录
 */
class LoginActivity : BaseActivity() {

    private var toPosition: Int = -1

    private lateinit var binding: LoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarTransparentForView(binding.vEmpty, true)
        // A missing extra gives -1, matching the field's initial value.
        toPosition = intent.getIntExtra("toPosition", -1)
        val isKick = intent.getBooleanExtra("isKick", false)
        if (isKick) {
            showToast("您的账号在另一台设备上登录，您被迫下线")
        }

        binding.btnClose.setOnClickListener{
            finish()
        }
        initListeners()
    }

    private fun initListeners() {
        binding.btnLogin.setOnClickListener {
            // Both the login button and the SMS login link open the same mobile login page.
            LoginNavigator.openMobileLogin(this)
        }

        binding.tvSmsLogin.setOnClickListener {
            LoginNavigator.openMobileLogin(this)
        }

        binding.tvForget.setOnClickListener {
            LoginNavigator.openForgetPassword(this)
        }
    }

    companion object {
        fun start(context: Context, isKick: Boolean, toPosition: Int) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("isKick", isKick)
            intent.putExtra("toPosition", toPosition)
            // A non-Activity context, such as the application, needs a new task for startActivity,
            // while an Activity context keeps the screen in its own task.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
