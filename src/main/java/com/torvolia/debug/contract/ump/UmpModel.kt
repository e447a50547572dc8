/*
 * Builds the fold-list sections for the consent debug screen from the values held by
 * DebugUmpSdkManager. getFoldListDataList assembles two sections, TCF parameters and CMP
 * configuration, on a background task and hands them to the callback through
 * DebugTaskManager.postToMain. Rows that carry a CMPBean keep the data a later click needs.
 * getVendorFoldList reads the network list stored in the Networks row's CMPBean and splits it into
 * five vendor sections. It does not read the SDK manager again for this.
 */
package com.torvolia.debug.contract.ump

import android.view.View
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemType
import com.torvolia.debug.bean.FoldItemViewData
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.UmpData
import com.torvolia.debug.manager.DebugTaskManager
import com.torvolia.debug.ump.DebugUmpSdkManager
import com.torvolia.debug.util.getStringRes

class UmpModel : UmpContract.Model {

    /**
     * The lazy delegate defers the first read of DebugUmpSdkManager until a builder accesses
     * sdkManager, so constructing the model does not touch it.
     */
    private val sdkManagerLazy = lazy { DebugUmpSdkManager }
    private val sdkManager by sdkManagerLazy

    /**
     * All three rows read the SDK manager at call time. The tcString and addtlConsent rows get an
     * arrow icon and a CMPBean with umpPageType 2, while the gdprApplies row has no CMPBean.
     */
    private fun buildTcfItems(): List<FoldItem> {
        return listOf(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_cmp_tcf_params_gdpr_applies),
                viewData = FoldItemViewData(subTitle = sdkManager.gdprApplies.toString())
            ),
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_cmp_tcf_params_tcf_string, sdkManager.tcString),
                type = FoldItemType.LEFT_TITLE_RIGHT_ICON,
                viewData = FoldItemViewData(
                    rightIconResId = R.drawable.torvolia_debug_arrow_right,
                    subTitle = sdkManager.tcString
                ),
                cmpBean = UmpData.CMPBean(
                    cmpStatus = true,
                    umpPageType = 2,
                )
            ),
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_cmp_tcf_params_tcf_addtlconsent),
                type = FoldItemType.LEFT_TITLE_RIGHT_ICON,
                viewData = FoldItemViewData(
                    rightIconResId = R.drawable.torvolia_debug_arrow_right,
                    subTitle = sdkManager.addtlConsent
                ),
                cmpBean = UmpData.CMPBean(
                    cmpStatus = true,
                    umpPageType = 2)
            )
        )
    }

    /**
     * The networks row stores the same list it counted in its CMPBean (umpPageType 3), so
     * getVendorFoldList works on exactly the data shown here.
     */
    private fun buildConfigItems(): List<FoldItem> {
        val networkList = sdkManager.networkConsentInfoList
        val missCount = networkList.count { it.getConsentStateValue() == UmpData.ConsentState.MISS }
        // Example: if 3 networks report MISS, the subtitle is the missing-networks string
        // formatted with 3, in holo_red_light. If none do, the subtitle is empty and the colour is
        // 0.
        val (subTitle, subTitleColor) = if (missCount > 0) {
            getStringRes(R.string.torvolia_debug_cmp_config_cmp_missing_networks, missCount) to
                android.R.color.holo_red_light
        } else "" to 0

        return listOf(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_cmp_config_cmp_sdkid),
                viewData = FoldItemViewData(subTitle = sdkManager.cmpSdkId.toString())
            ),
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_cmp_config_cmp_sdkversion),
                viewData = FoldItemViewData(subTitle = sdkManager.cmpSdkVersion.toString())
            ),
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_cmp_config_cmp_networks),
                type = FoldItemType.LEFT_TITLE_RIGHT_ICON,
                viewData = FoldItemViewData(
                    rightIconResId = R.drawable.torvolia_debug_arrow_right,
                    subTitle = subTitle,
                    subTitleColorInt = subTitleColor
                ),
                cmpBean = UmpData.CMPBean(
                    cmpStatus = true,
                    umpPageType = 3,
                    networkConsentInfoList = networkList
                )
            )
        )
    }

    /**
     * Both sections are built inside runTask, so every SDK manager read happens on that task
     * rather than on the caller's thread.
     */
    override fun getFoldListDataList(callback: (List<FoldListData>) -> Unit) {
        DebugTaskManager.runTask {
            val result = listOf(
                FoldListData(
                    title = getStringRes(R.string.torvolia_debug_cmp_tcf_params_title),
                    itemList = buildTcfItems()
                ),
                FoldListData(
                    title = getStringRes(R.string.torvolia_debug_cmp_config_title),
                    itemList = buildConfigItems()
                )
            )
            // The callback is delivered through postToMain, so callers such as UmpPresenter can
            // update the view directly inside it.
            DebugTaskManager.postToMain {
                callback.invoke(result)
            }
        }
    }

    /**
     * A null item, or one without a CMPBean, yields five sections with empty item lists. The first
     * four sections take MISS or INTEGRATED vendors split by TCF or ATP protocol. The last section
     * takes every NOT_SUPPORT vendor, whatever its consent state. A vendor that is neither MISS
     * nor INTEGRATED and not NOT_SUPPORT lands in no section.
     */
    override fun getVendorFoldList(foldItem: FoldItem?): List<FoldListData> {
        val allVendors = foldItem?.cmpBean?.getNetworkConsentInfos() ?: emptyList()
        return listOf(
            FoldListData(
                title = getStringRes(R.string.torvolia_debug_ump_missing_tcf_vendors),
                itemList = allVendors
                    .filter {
                        it.getConsentStateValue() == UmpData.ConsentState.MISS &&
                                it.getVendorProtocolValue() == UmpData.VendorProtocol.TCF
                    }
                    .map { buildVendorItem(it) }
            ),
            FoldListData(
                title = getStringRes(R.string.torvolia_debug_ump_missing_atp_vendors),
                itemList = allVendors
                    .filter {
                        it.getConsentStateValue() == UmpData.ConsentState.MISS &&
                                it.getVendorProtocolValue() == UmpData.VendorProtocol.ATP
                    }
                    .map { buildVendorItem(it) }
            ),
            FoldListData(
                title = getStringRes(R.string.torvolia_debug_ump_list_tcf_vendors),
                itemList = allVendors
                    .filter {
                        it.getConsentStateValue() == UmpData.ConsentState.INTEGRATED &&
                                it.getVendorProtocolValue() == UmpData.VendorProtocol.TCF
                    }
                    .map { buildVendorItem(it) }
            ),
            FoldListData(
                title = getStringRes(R.string.torvolia_debug_ump_list_atp_vendors),
                itemList = allVendors
                    .filter {
                        it.getConsentStateValue() == UmpData.ConsentState.INTEGRATED &&
                                it.getVendorProtocolValue() == UmpData.VendorProtocol.ATP
                    }
                    .map { buildVendorItem(it) }
            ),
            FoldListData(
                title = getStringRes(R.string.torvolia_debug_ump_not_support_vendors),
                itemList = allVendors
                    .filter { it.getVendorProtocolValue() == UmpData.VendorProtocol.NOT_SUPPORT }
                    .map { buildVendorItem(it) }
            ),
        )
    }

    /**
     * Each vendor row shows only its name as the title, with the content area set to GONE.
     */
    private fun buildVendorItem(vendor: UmpData.NetworkConsentInfo): FoldItem {
        // Only a missing vendor with a supported protocol is drawn red. A NOT_SUPPORT vendor in
        // the MISS state stays black, since it appears only in the not-supported section.
        val isMiss = vendor.getConsentStateValue() == UmpData.ConsentState.MISS &&
                vendor.getVendorProtocolValue() != UmpData.VendorProtocol.NOT_SUPPORT
        return FoldItem(
            title = vendor.getGoogleNameValue(),
            viewData = FoldItemViewData(
                titleColorInt = if (isMiss) android.R.color.holo_red_light
                                else android.R.color.black,
                contentVisibility = View.GONE
            )
        )
    }
}
