/*
 * Offers quick feedback categories in a two-column grid inside a bottom sheet. Picking a category
 * stores it and enables the commit button, and commit hands the stored choice to the commit
 * callback without closing the sheet. Picking the id-0 "other" entry instead opens the full
 * feedback screen and dismisses. The callbacks are set by showWithCallbacks before showing, and
 * every dismiss reports false to the dismiss callback. bindingDialog is assigned in
 * getContentView, which must therefore run before initView or any selection.
 */
package com.obvavex.base.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.FeedBackDialogBinding
import app.common.AppUtils
import app.common.ResultCallback
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.model.QuickFeedBackBean
import com.obvavex.base.view.activity.FeedBackActivity
import com.obvavex.base.view.adapter.FeedBackTypeAdapter

class FeedBackDialog(private val activity: BaseActivity) : BaseBottomSheetDialog(activity, 0) {

    private lateinit var bindingDialog: FeedBackDialogBinding

    /**
     * Stays null until a category with a non-zero id is picked.
     */
    private var selectedBean: QuickFeedBackBean? = null

    // Type 0 ("other") opens the full feedback screen instead of being selected
    private fun onFeedbackSelected(bean: QuickFeedBackBean) {
        if (bean.id == 0) {
            FeedBackActivity.start(activity)
            dismiss()
        } else {
            selectedBean = bean
        }
        // After the id-0 path the button keeps whatever state the earlier selection gave it.
        bindingDialog.commitButton.isEnabled = selectedBean != null
    }


    private var commitCallback: ResultCallback<QuickFeedBackBean>? = null
    private var dismissCallback: ResultCallback<Boolean>? = null

    fun showWithCallbacks(
        callback: ResultCallback<Boolean>,
        commitCallback: ResultCallback<QuickFeedBackBean>
    ) {
        this.dismissCallback = callback
        this.commitCallback = commitCallback
        super.show()
    }

    override fun dismiss() {
        // Runs for the close button, the id-0 path and any outside caller alike, before the sheet
        // closes.
        dismissCallback?.onResult(false)
        super.dismiss()
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onCommitClicked(view: View) {
        // The button stays disabled until a category is picked, so a press normally passes a
        // non-null bean.
        commitCallback?.onResult(selectedBean)
    }

    /**
     * Created in initView; reading it earlier throws.
     */
    lateinit var feedBackTypeAdapter: FeedBackTypeAdapter

    override fun getContentView(context: Context) =
        FeedBackDialogBinding.inflate(LayoutInflater.from(context)).also {
            bindingDialog = it
        }.root

    override fun initView(view: View) {
        bindingDialog.commitButton.isEnabled = false
        // Two columns, so the eleven entries below fill six rows, with "other" alone in the last
        // row.
        bindingDialog.feedbackTypeList.layoutManager = GridLayoutManager(context, 2)
        feedBackTypeAdapter = FeedBackTypeAdapter {
            onFeedbackSelected(it)
        }
        bindingDialog.feedbackTypeList.adapter = feedBackTypeAdapter
        bindingDialog.commitButton.setOnClickListener(this::onCommitClicked)
        bindingDialog.closeButton.setOnClickListener(this::onCloseClicked)
        // Grid order follows this list, not the ids: id 10 sits between 6 and 7, and id 0 comes
        // last.
        feedBackTypeAdapter.submitList(
            listOf(
                QuickFeedBackBean(
                    1,
                    AppUtils.getStringById(R.string.feedback_type_stuttering)
                ),
                QuickFeedBackBean(
                    2,
                    AppUtils.getStringById(R.string.feedback_type_paymentissue)
                ),
                QuickFeedBackBean(
                    3,
                    AppUtils.getStringById(R.string.feedback_type_blackscreen)
                ),
                QuickFeedBackBean(
                    4,
                    AppUtils.getStringById(R.string.feedback_type_playfailed)
                ),
                QuickFeedBackBean(5, AppUtils.getStringById(R.string.feedback_type_nosound)),
                QuickFeedBackBean(
                    6,
                    AppUtils.getStringById(R.string.feedback_type_translate_miss)
                ),
                QuickFeedBackBean(
                    10,
                    AppUtils.getStringById(R.string.feedback_type_translate_error)
                ),
                QuickFeedBackBean(7, AppUtils.getStringById(R.string.feedback_type_unlike)),
                QuickFeedBackBean(
                    8,
                    AppUtils.getStringById(R.string.feedback_type_ad_content)
                ),
                QuickFeedBackBean(9, AppUtils.getStringById(R.string.feedback_type_unclear)),
                QuickFeedBackBean(0, AppUtils.getStringById(R.string.feedback_type_other))
            )
        )

    }
}
