/*
 * Shows the TCF details text of a UMP fold item and shares it as JSON keyed by the item's title.
 */
package com.torvolia.debug.fragment.ump

import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.DebuggerShareBean
import org.json.JSONObject

class UmpTcfDetailsFragment : BaseUmpFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): BaseUmpFragment {
            return UmpTcfDetailsFragment()
        }
    }

    private var detailsText: TextView? = null

    override fun getShareBean(): DebuggerShareBean? {
        val title = getFoldItem()?.title ?: ""
        val content = detailsText?.text?.toString() ?: ""

        // A title "TCF" with text "abc" gives {"TCF":"abc"}, and a missing item or text becomes an
        // empty string.
        val jsonObject = JSONObject()
        jsonObject.put(title, content)

        return DebuggerShareBean(jsonObject.toString())
    }

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_fg_ump_tcf_details
    }

    override fun initPresenter() {
        super.initPresenter()
        // Writes to detailsText, so the text is set only if initViews has already run.
        detailsText?.text = getFoldItem()?.viewData?.subTitle ?: ""
    }

    override fun initViews() {
        detailsText = view?.findViewById(R.id.torvolia_debug_tv_details)
    }
}
