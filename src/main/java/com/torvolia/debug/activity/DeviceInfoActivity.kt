/*
 * Shows one of two debug pages in a single activity. The launching intent's page type picks a
 * basic-info or SDK-setting fragment. That fragment goes into the content container, and a
 * matching title is set. Sharing is always offered and is handed to whichever fragment was placed.
 */
package com.torvolia.debug.activity

import com.torvolia.debug.R
import com.torvolia.debug.activity.base.BaseCommonViewActivity
import com.torvolia.debug.bean.DebuggerShareBean
import com.torvolia.debug.fragment.BasicInfoFragment
import com.torvolia.debug.fragment.SdkSettingFragment
import com.torvolia.debug.fragment.base.BaseFragment

class DeviceInfoActivity : BaseCommonViewActivity() {

    companion object {
        const val TYPE_BASIC_INFO = 1
        const val TYPE_SDK_SETTING = 2

        const val DEFAULT_PAGE_TYPE = TYPE_BASIC_INFO
        const val PAGE_TYPE_KEY = "page_type_key"
    }

    private var currentFragment: BaseFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_ac_basic
    }

    override fun setupContent() {
        super.setupContent()
        // A missing intent or extra falls back to the basic-info page.
        val pageType = intent?.getIntExtra(PAGE_TYPE_KEY, DEFAULT_PAGE_TYPE) ?: DEFAULT_PAGE_TYPE
        // Any value other than TYPE_BASIC_INFO selects the SDK-setting page, not just
        // TYPE_SDK_SETTING.
        val fragment = if (pageType == TYPE_BASIC_INFO) {
            BasicInfoFragment.newInstance()
        } else {
            SdkSettingFragment()
        }
        // Kept so getShareBean can ask the shown fragment; it stays null until setupContent runs,
        // so sharing yields null before then.
        currentFragment = fragment
        // With no fragment manager the fragment is never shown, but the title below is still set.
        fragmentManager
            ?.beginTransaction()
            ?.replace(R.id.torvolia_debug_ac_content_container, fragment)
            ?.commitAllowingStateLoss()
        val titleRes = if (pageType == TYPE_BASIC_INFO) {
            R.string.torvolia_debug_basic_info
        } else {
            R.string.torvolia_debug_sdk_setting
        }
        setTitleText(getString(titleRes))
    }

    override fun isShareSupported(): Boolean {
        return true
    }

    override fun getShareBean(): DebuggerShareBean? {
        return currentFragment?.getShareBean()
    }
}
