/*
 * Drives the SMS verification code request: sendSmsCode() shows loading and asks AccountRepository
 * to send the code. It then hides loading and publishes success as a Boolean that screens observe
 * through getSmsCodeResult().
 */
package com.obvavex.account.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvavex.base.app.BaseViewModel
import com.obvavex.base.model.ApiCallback
import com.obvavex.base.model.BaseResult
import repository.AccountRepository

/**
 * 抽离手机号登录状态及行为
 */
class LoginViewModel : BaseViewModel() {

    private val commonResult by lazy { MutableLiveData<Boolean>() }
    private val smsCodeResult by lazy { MutableLiveData<Boolean>() }

    /**
     * 获取验证码请求结果
     */
    fun getSmsCodeResult(): MutableLiveData<Boolean> = smsCodeResult

    /**
     * 发送验证码
     */
    fun sendSmsCode(mobile: String) {
        showLoading()
        AccountRepository.sendSmsCode(mobile, object : ApiCallback<BaseResult> {
            override fun onResult(t: BaseResult) {
                hideLoading()
                // Assigning value uses setValue, which LiveData accepts only on the main thread.
                getSmsCodeResult().value = t.isSuccess()
            }

        })
    }
}
