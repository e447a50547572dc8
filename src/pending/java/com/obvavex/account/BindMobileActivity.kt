/*
 * Binds a mobile number to the current user with an SMS code. Two text watchers keep the send and
 * bind buttons enabled only for valid input. Sending asks the view model for a code, and a
 * successful result starts a 60-second countdown held in countDownTimer. Binding calls the
 * repository and, on success, saves the number into the stored user info and closes the screen.
 */
package com.obvavex.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import com.obvavex.account.viewmodel.LoginViewModel
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.ApiCallback
import com.obvavex.base.module.UserManager
import com.obvavex.base.model.BaseResult
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.util.PathHelper
import app.binding.BindMobileBinding
import repository.AccountRepository

class BindMobileActivity : BaseActivity() {

    companion object {
        /**
         * Starts this screen from any context, with no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, BindMobileActivity::class.java))
        }
    }

    private val viewModel by viewModels<LoginViewModel>()
    private lateinit var binding: BindMobileBinding
    /**
     * Non-null only while a resend countdown runs; the mobile watcher reads it to keep the send
     * button disabled.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BindMobileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setStatusBarTransparentForView(binding.vEmpty, true)

        // The send button stays disabled while counting down or while the number is invalid
        binding.etMobile.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Send stays disabled during a countdown even if the number becomes valid again.
                binding.btnSend.setSuperDisable(
                    countDownTimer != null || !PathHelper.isMobile(s.toString())
                )

                // For example, a valid number with the code 12345 leaves bind disabled, since the
                // code has five characters.
                binding.btnBind.setSuperDisable(
                    !PathHelper.isMobile(s.toString()) || binding.etCode.text.toString().length != 6
                )
                if (!binding.btnBind.isSuperDisable()) {
                    binding.btnBind.setBgLevel(0)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.btnSend.setOnClickListener { onSendCodeClick(it) }

        // Binding needs a valid number and a six-digit code
        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Same rule as in the mobile watcher, so editing either field re-evaluates bind.
                binding.btnBind.setSuperDisable(
                    !PathHelper.isMobile(binding.etMobile.text.toString())
                            || binding.etCode.text.toString().length != 6
                )
                if (!binding.btnBind.isSuperDisable()) {
                    binding.btnBind.setBgLevel(0)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.btnBind.setOnClickListener { onBindClick(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a running countdown so it stops updating the button after the screen is gone.
        resetSendButton()
    }

    private fun resetSendButton() {
        // The button is restored only when a countdown existed; the field is cleared either way,
        // so later sends are allowed again.
        countDownTimer?.let {
            it.cancel()
            binding.btnSend.setSuperDisable(false)
            binding.btnSend.text = "重新发送"
        }
        countDownTimer = null
    }

    private fun onSendCodeClick(v: View) {
        val phoneNumber = binding.etMobile.text.toString()
        // Checks the number again before sending; invalid input sends nothing.
        if (PathHelper.isMobile(phoneNumber)) {
            sendSmsCode(phoneNumber)
        }
    }

    private fun onBindClick(v: View) {
        startLoading()
        AccountRepository.bindMobile(
            binding.etMobile.text.toString(),
            binding.etCode.text.toString(),
            object : ApiCallback<BaseResult>() {
                // Loading stops only on success; the saved number is read from the field when the
                // callback runs.
                override fun onSuccess(result: BaseResult) {
                    stopLoading()
                    val userInfo = UserManager.userInfo
                    userInfo.mobile = binding.etMobile.text.toString()
                    UserManager.saveUserInfo(userInfo)
                    showToast("手机号绑定成功")
                    finish()
                }
            })
    }

    private fun sendSmsCode(phoneNumber: String) {
        // The observer is added once, on the first send, and later sends reuse it, so one success
        // starts one countdown rather than one per click.
        if (!viewModel.getSmsCodeResult().hasObservers()) {
            viewModel.getSmsCodeResult().observe(this) {
                if (it) {
                    showToast("验证码已发送，请注意查收")
                    binding.btnSend.setSuperDisable(true)
                    // Ticks once a second for 60 seconds, showing the remaining time
                    countDownTimer = MiscUtils.startCountdown(1000, 60) {
                        // The tick count is subtracted from 60, so tick 15 shows 45s, and tick 60
                        // shows 0s and then resets the button.
                        binding.btnSend.text = (60 - it).toString() + "s"
                        if (it >= 60) {
                            resetSendButton()
                        }
                    }
                }
            }
        }
        // The request goes out after the observer is in place, so its result reaches it.
        viewModel.sendSmsCode(phoneNumber)
    }
}
