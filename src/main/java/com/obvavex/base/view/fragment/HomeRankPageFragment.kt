/*
 * Shows the compilations of a single rank code in a vertical list. onCreate builds the list and
 * requests that rank, and the result is submitted to the adapter through setPageData. List scroll
 * states go to the optional scrollCallback, and each resume reports a column-show action.
 */
package com.obvavex.base.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ContentApi
import app.binding.HomeRankPageBinding
import app.common.ResultCallback
import app.network.ResultObserver
import com.obvavex.base.base.BaseFragment
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.RankPageBean
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.view.adapter.HomeRankPageAdapter

class HomeRankPageFragment(
   private val rankCode: String? = "",
   private val sectionName: String? = "",
   val scrollCallback: ResultCallback<Int>? = null,
) : BaseFragment() {

    private val bindingLazy = lazy { HomeRankPageBinding.inflate(layoutInflater) }
    private val binding: HomeRankPageBinding get() = bindingLazy.value

    /**
     * Built lazily, with a null section name or rank code turned into an empty string.
     */
    private val adapterLazy = lazy {
        HomeRankPageAdapter(
            sectionName ?: "", rankCode ?: ""
        )
    }
    private val adapter: HomeRankPageAdapter get() = adapterLazy.value

    companion object {

    }
    private fun fetchCompilations() {
        ContentApi.getCompilationRank(rankCode,object :
            ResultObserver<SimpleResult<RankPageBean>>() {
            override fun onFailure(code: String, e: Throwable) {
                super.onFailure(code, e)
            }

            override fun handleResult(result: SimpleResult<RankPageBean>) {
                setPageData(result.body)
            }
        })
    }

    /**
     * Runs from onCreate, so the binding is inflated here, before onCreateView returns its root;
     * the request goes out only after the adapter is attached.
     */
    private fun setupList() {
        binding.rankPageList.layoutManager = LinearLayoutManager(context)
        binding.rankPageList.adapter = adapter
        binding.rankPageList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Forwards every scroll state change, such as idle or dragging, to the parent's
                // callback.
                scrollCallback?.onResult(newState)
            }
        })
        fetchCompilations()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.getRoot()
    }
    override fun onResume() {
        super.onResume()
        // Reported on each resume, with the rank code as the board name.
        AppInitializer.reportAction(NewActionModel(
            eventName = "Column_Show"
            ,sectionName = sectionName,
            boardName = rankCode
        ))
    }

    fun setPageData(rankPage: RankPageBean?) {
        // Passes the compilations list, which is null when the body is null.
        adapter.submitList(rankPage?.compilationsInfoList)
    }
}
