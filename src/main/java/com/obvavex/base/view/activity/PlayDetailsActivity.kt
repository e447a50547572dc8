package com.obvavex.base.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obvavex.base.base.BaseActivity

/**
 * Entry for the play screen that navigation names. IAAPlayDetailsActivity.start sends users outside
 * the IAA group here; the tree has no player of its own for them, so this screen hands the same
 * extras on to IAAPlayDetailsActivity and closes.
 */
class PlayDetailsActivity : BaseActivity() {

    companion object {
        /** Source of the last opened play screen, as passed in the "sourceFrom" extra. */
        var sourceFrom = 1

        /** Recommendation source reported with unlock actions. */
        var recommonFrom = 0

        fun start(
            context: Context,
            fakeId: String,
            position: Int = -1,
            currentTime: Int = 0,
            from: Int = 1,
            showTotal: Boolean = false,
            openListDialog: Boolean? = false,
        ) {
            IAAPlayDetailsActivity.start(context, fakeId, position, currentTime, from, showTotal, openListDialog)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sourceFrom = intent.getIntExtra("sourceFrom", 1)
        startActivity(Intent(this, IAAPlayDetailsActivity::class.java).putExtras(intent))
        finish()
    }
}
