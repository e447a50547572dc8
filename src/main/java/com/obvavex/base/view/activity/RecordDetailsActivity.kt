/*
 * Shows coin and bonus strings that start passes in as intent extras under the keys "coin" and
 * "bonus", which onCreate reads back by the same keys, and links to the recharge, transaction and
 * recharge-record screens.
 */
package com.obvavex.base.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.module.UserManager
import app.binding.RecordDetailsBinding

/**
 * 账户充值记录详情界面
 */
class RecordDetailsActivity : BaseActivity() {

    private lateinit var binding: RecordDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 视图绑定布局
        binding = RecordDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setTranslucentStatusBar(binding.emptyView, true)

        // If an extra is missing, getStringExtra returns null and the TextView shows empty text.
        binding.coinNumberText.text = intent.getStringExtra("coin")
        binding.bonusNumberText.text = intent.getStringExtra("bonus")

        setNavigationBarColorRes(R.color.black)

        binding.rechargeText.setOnClickListener {
            // Recharge opens only for a logged-in user; otherwise the tap is silently ignored.
            if (!UserManager.isLoggedIn)
                return@setOnClickListener
            RechargeActivity.launch(this)
        }
        binding.transactionText.setOnClickListener {
            TransactionRecordActivity.start(this)
        }
        binding.rechargeRecordText.setOnClickListener {
            RechargeRecordDetailsActivity.start(this)
        }
    }

    companion object {

        fun start(
            context: Context,
            coin: String,
            bonus: String
        ) {
            // The extra keys must match the ones onCreate reads, or both amounts show blank.
            val intent = Intent(context, RecordDetailsActivity::class.java)
            intent.putExtra("coin", coin)
            intent.putExtra("bonus", bonus)
            context.startActivity(intent)
        }
    }

}
