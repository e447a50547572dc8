/*
 * Runs the integration check in a DebugTaskManager task and groups the results for display.
 * getIntegrateResult calls the lazily created helper and sorts the returned statuses by sortOrder.
 * filterByStatus then splits them into three FoldListData groups whose titles include their
 * counts. The list is posted back through postToMain, and it is empty when the helper returns
 * null.
 */
package com.torvolia.debug.contract.integratecheck

import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemType
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.manager.DebugTaskManager
import com.torvolia.debug.util.getStringRes

class IntegrateCheckModel : IntegrateCheckContract.Model {

    /**
     * There is one helper per model, so its cached config and advice JSON are reused across calls.
     */
    private val helper: IntegrateCheckHelper by lazy { IntegrateCheckHelper() }

    override fun getIntegrateResult(callback: (List<FoldListData>) -> Unit) {
        DebugTaskManager.runTask {
            val foldLists = mutableListOf<FoldListData>()
            // sortedBy is stable, so networks with equal sortOrder keep the order the helper
            // returned.
            val result = helper.checkNetworkIntegration2()?.sortedBy {
                it.sortOrder
            }
            result?.apply {
                val unmediatedNetworks = filterByStatus(this, MediatedInfo.MediatedStatus.UNMEDIATED)
                val succeedNetworks = filterByStatus(this, MediatedInfo.MediatedStatus.SUCCEED)
                val failedNetworks = filterByStatus(this, MediatedInfo.MediatedStatus.FAILED)

                // The groups always come in the order failed, succeeded, unmediated, and empty
                // groups are still added. For example, 1 failed, 3 succeeded and 1 unmediated
                // network give titles formatted with 1, 3 and 1, and a group with no matches gets
                // a 0 title.
                foldLists.add(
                    FoldListData(
                        getStringRes(
                            R.string.torvolia_debug_integrate_failed_networks,
                            failedNetworks.size.toString()
                        ),
                        failedNetworks
                    )
                )

                foldLists.add(
                    FoldListData(
                        getStringRes(
                            R.string.torvolia_debug_integrate_succeed_networks,
                            succeedNetworks.size.toString()
                        ),
                        succeedNetworks
                    )
                )

                foldLists.add(
                    FoldListData(
                        getStringRes(
                            R.string.torvolia_debug_un_integrate_networks,
                            unmediatedNetworks.size.toString()
                        ),
                        unmediatedNetworks
                    )
                )
            }
            DebugTaskManager.postToMain {
                callback.invoke(foldLists)
            }
        }
    }

    private fun filterByStatus(
        networkStatusList: List<MediatedInfo.NetworkStatus>,
        status: MediatedInfo.MediatedStatus
    ): List<FoldItem> {
        // Filtering keeps the sorted order, and each match is wrapped as an INTEGRATE_STATUS item
        // that carries the whole status.
        val filterList = networkStatusList.filter {
            it.mediatedStatus == status
        }
        val foldItems = ArrayList<FoldItem>(filterList.size)
        filterList.forEach {
            foldItems.add(
                FoldItem(
                    type = FoldItemType.INTEGRATE_STATUS,
                    networkStatus = it
                )
            )
        }
        return foldItems
    }
}
