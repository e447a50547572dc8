/*
 * Debugs one online placement ad source. initPresenter builds an OnlineAdPlcPresenter by
 * reflection over this view and a new OnlineAdPlcModel, opens the ad source, and builds a
 * LoadAdBean from the fold item's placement data and two views found in initViews. The presenter
 * reports back through showAdSourceFold, showMessage and showLoadAd, which feed the fold list, the
 * log view and the stored LoadAdBean. Three buttons send clicks to the presenter, and
 * handleBackPress closes a showing ad before it tears the page down.
 */
package com.torvolia.debug.fragment.onlineplc

import android.app.Fragment
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.DebuggerError
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.LoadAdBean
import com.torvolia.debug.contract.PresenterFactory
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcContract
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcModel
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcPresenter
import com.torvolia.debug.fragment.base.BaseOnlinePlcFragment
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.view.AdLogView
import com.torvolia.debug.view.FoldListView

class OnlinePlcSourceDebugFragment : BaseOnlinePlcFragment(), OnlineAdPlcContract.AdSourceDebugView,
    View.OnClickListener {

    /**
     * Passed into the LoadAdBean built in initPresenter, so it is null there unless initViews has
     * already run.
     */
    private var testLayout: View? = null
    private var adContainer: FrameLayout? = null
    private var foldListView: FoldListView? = null
    companion object {
        fun newInstance(): Fragment {
            return OnlinePlcSourceDebugFragment()
        }
    }

    private var logView: AdLogView? = null

    override fun showAdSourceFold(foldListData: FoldListData?) {
        foldListData?.let { foldListView?.setFoldListDataAndInitView(it) }
    }

    private var loadAdButton: TextView? = null
    private var showAdButton: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_fg_place_adsource_debug
    }

    override fun initPresenter() {
        val model = OnlineAdPlcModel()
        // Create the presenter through its two-argument (view, model) constructor
        val presenter = (try {
            // Takes the first public constructor with exactly two parameters and calls it with
            // (this, model). When there is none, the null result fails the non-null IBasePresenter
            // cast, and the catch turns that into a logged null presenter.
            val constructor = OnlineAdPlcPresenter::class.java.constructors
                .firstOrNull { it.parameterTypes.size == 2 }
            DebugLog.debug(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> constructor: ${constructor?.name}"
            )
            constructor?.newInstance(this, model) as IBasePresenter
        } catch (e: Throwable) {
            DebugLog.error(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> failed: ${e.stackTrace[0]}"
            )
            null
        } as OnlineAdPlcPresenter?)
            ?.also {
                it.openAdSourceDebug(this@OnlinePlcSourceDebugFragment.activity, getFoldItem())
                // Runs only when the fold item carries placement data. The bean combines the
                // activity, the placement format and id, the params the model builds from that
                // data, and the two test views.
                getFoldItem()?.plcInfo?.plcData?.also { plcData ->
                    val loadAdBean = LoadAdBean(
                        this@OnlinePlcSourceDebugFragment.activity,
                        plcData.format,
                        plcData.id,
                        model.buildPlcParams(plcData),
                        testLayout,
                        adContainer
                    )
                    it.loadAd(loadAdBean)
                    it.stop()
                    // Kept so handleBackPress can close the ad; showLoadAd may replace it later.
                    this.loadAdBean = loadAdBean
                }
            }
        adSourceDebugPresenter = presenter
    }

    private var isReadyButton: TextView? = null

    override fun bindListeners() {
        loadAdButton?.setOnClickListener(this)
        showAdButton?.setOnClickListener(this)
        isReadyButton?.setOnClickListener(this)
    }

    private var adSourceDebugPresenter: OnlineAdPlcContract.Presenter? = null
    private var loadAdBean: LoadAdBean? = null

    override fun initViews() {
        foldListView = view?.findViewById(R.id.torvolia_debug_flv_ad_source_info)
        logView = view?.findViewById(R.id.torvolia_debug_tv_test_log)
        loadAdButton = view?.findViewById(R.id.torvolia_debug_load_ad)
        showAdButton = view?.findViewById(R.id.torvolia_debug_show_ad)
        isReadyButton = view?.findViewById(R.id.torvolia_debug_is_ready)
        testLayout = view?.findViewById(R.id.torvolia_debug_ll_ad_test)
        adContainer = view?.findViewById(R.id.torvolia_debug_fl_ad_container)
    }

    override fun showFoldList(foldListDataList: List<FoldListData>) {
    }

    override fun handleBackPress(): Boolean {
        // While an ad is showing, Back only closes it and returns true, so the page stays.
        val isDestroyedAdInstance = loadAdBean?.isAdShowing() ?: false
        if (isDestroyedAdInstance) {
            loadAdBean?.closeAd()
            return true
        }
        // Otherwise the log and fold list are reset and the presenter is started, and returning
        // false lets the back press go on.
        logView?.clearLog()
        foldListView?.destroy()
        adSourceDebugPresenter?.start()
        return false
    }

    override fun showMessage(msg: String) {
        logView?.appendLog(msg)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.torvolia_debug_load_ad -> {
                adSourceDebugPresenter?.pause()
            }
            R.id.torvolia_debug_show_ad -> {
                adSourceDebugPresenter?.loadPlcList(this@OnlinePlcSourceDebugFragment.activity)
            }
            R.id.torvolia_debug_is_ready -> {
                adSourceDebugPresenter?.let {
                    // A missing fold item, ad source info or id gives an empty string; an id of 42
                    // is sent as "42".
                    val adSourceId = getFoldItem()?.adSourceInfo?.id?.toString()
                    it.isAdSourceValid(adSourceId ?: "")
                }
            }
            else -> {

            }
        }
    }

    override fun showLoadAd(loadAdBean: LoadAdBean?) {
        this.loadAdBean = loadAdBean
    }

    override fun showError(error: DebuggerError.Error?) {
    }
}
