/*
 * Runs a manual ad test for one network. It shows the network's details and any advice, lets the
 * user load an ad, show it and check whether it is ready, and keeps a log of the results. A
 * SourceTestPresenter, created by reflection in initPresenter, does the ad work and reports back
 * through appendLog and setLoadAdBean. The fold list data stored in initPresenter is reused by
 * getShareBean to export the details together with the test log. Cleanup is split: a back press
 * destroys the ad and the presenter, and onDestroyView destroys the presenter again.
 */
package com.torvolia.debug.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.DebuggerShareBean
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.LoadAdBean
import com.torvolia.debug.bean.toJsonObject
import com.torvolia.debug.contract.PresenterFactory
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.sourcetest.SourceTestContract
import com.torvolia.debug.contract.sourcetest.SourceTestModel
import com.torvolia.debug.contract.sourcetest.SourceTestPresenter
import com.torvolia.debug.fragment.base.BaseIntegrateStatusFragment
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.view.AdLogView
import com.torvolia.debug.view.FoldListView
import java.lang.reflect.Constructor

class NetworkSourceTestFragment : BaseIntegrateStatusFragment(), View.OnClickListener, SourceTestContract.View {

    companion object {
        @JvmStatic
        fun createInstance(): BaseIntegrateStatusFragment {
            return NetworkSourceTestFragment()
        }
    }

    private var foldListView: FoldListView? = null
    private var adviceView: TextView? = null
    private var loadAdButton: TextView? = null
    private var showAdButton: TextView? = null
    private var isReadyButton: TextView? = null
    private var logView: AdLogView? = null
    private var clearLogButton: TextView? = null
    private var solvedAdviceView: TextView? = null
    private var adContainer: FrameLayout? = null
    private var adTestLayout: View? = null

    private var presenter: SourceTestContract.Presenter? = null

    /**
     * Supplied by the presenter via setLoadAdBean and used only on back press, to check for the ad
     * instance and destroy it.
     */
    private var loadAdBean: LoadAdBean? = null

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_fg_network_source_test
    }

    override fun initPresenter() {
        super.initPresenter()

        // Creates the presenter through its (view, model) constructor
        val model = SourceTestModel()
        val createdPresenter: IBasePresenter? = try {
            // Picks the first public constructor with two parameters. A missing constructor or any
            // exception leaves createdPresenter null, and so the presenter is null too.
            val constructor: Constructor<*>? = SourceTestPresenter::class.java.constructors
                .firstOrNull { it.parameterTypes.size == 2 }
            DebugLog.debug(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> constructor: " + constructor?.name
            )
            constructor?.newInstance(this, model) as IBasePresenter
        } catch (e: Throwable) {
            DebugLog.error(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> failed: " + e.stackTrace[0]
            )
            null
        }
        // A null presenter stays null through the cast, and the rest of initPresenter still runs,
        // with fallbacks where presenter results are needed.
        presenter = createdPresenter as SourceTestContract.Presenter?

        if (adviceView == null) {
            // Without adviceView, the log, advice, list and ad load are all skipped, although the
            // presenter was already assigned above.
            return
        }

        clearTestLog()

        // A missing network status or advice id yields an empty id, which hides the advice view
        // and leaves its text unset.
        var adviceId = getNetworkStatus()?.adviceInfo ?: ""
        adviceView?.visibility = if (adviceId.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        if (adviceId.isNotEmpty()) {
            adviceView?.text = getStringRes(R.string.torvolia_debug_ad_test_advice, adviceId)
        }

        // With no presenter, the entry is a FoldListData built from an empty string and an empty
        // list, so the list still holds exactly one entry.
        val networkInfo = presenter?.createNetworkInfo(getMediatedInfo(), getNetworkStatus())
            ?: FoldListData("", listOf())
        val foldListDataList = mutableListOf<FoldListData>()
        foldListDataList.add(networkInfo)
        // Stored through the base class so that getShareBean can serialize this same list later.
        setFoldListDataList(foldListDataList)

        foldListView?.setFoldListDataAndInitView(networkInfo)

        // The ad load starts last, after the log has been cleared and the list drawn, so messages
        // the presenter appends land in a fresh log.
        presenter?.loadAdWithView(activity, adTestLayout, adContainer, getMediatedInfo(), getNetworkStatus())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bindListeners() {
        super.bindListeners()

        loadAdButton?.setOnClickListener(this)
        showAdButton?.setOnClickListener(this)
        isReadyButton?.setOnClickListener(this)
        clearLogButton?.setOnClickListener(this)
    }

    public override fun findViews() {
        super.findViews()

        foldListView = view?.findViewById<FoldListView>(R.id.torvolia_debug_fold_list)
        adviceView = view?.findViewById<TextView>(R.id.torvolia_debug_tv_advice)
        loadAdButton = view?.findViewById<TextView>(R.id.torvolia_debug_load_ad)
        showAdButton = view?.findViewById<TextView>(R.id.torvolia_debug_show_ad)
        isReadyButton = view?.findViewById<TextView>(R.id.torvolia_debug_is_ready)
        logView = view?.findViewById<AdLogView>(R.id.torvolia_debug_tv_test_log)
        clearLogButton = view?.findViewById<TextView>(R.id.torvolia_debug_tv_clear_log)
        solvedAdviceView = view?.findViewById<TextView>(R.id.torvolia_debug_tv_solved_advice)
        adContainer = view?.findViewById<FrameLayout>(R.id.torvolia_debug_fl_ad_container)
        adTestLayout = view?.findViewById<View>(R.id.torvolia_debug_ll_ad_test)
    }

    /**
     * Returns null when no list was stored or it cannot be turned into JSON. Otherwise the JSON
     * gains a test_log key holding the log view's current text.
     */
    override fun getShareBean(): DebuggerShareBean? {
        val testLog = logView?.getText()?.toString()
        var shareBean: DebuggerShareBean? = null

        getFoldListDataList()?.let {
            shareBean = it.toJsonObject()?.let { jsonObject ->
                jsonObject.put("test_log", testLog)
                DebuggerShareBean(jsonObject.toString())
            }
        }

        return shareBean
    }

    override fun handleBackPressed(): Boolean {
        // The flag is read before destroyAdInstance, so it tells whether an ad existed at the
        // moment of the press, and it is false when no LoadAdBean was ever set. The presenter is
        // destroyed on every back press.
        var needSuper = loadAdBean?.hasAdInstance() ?: false
        loadAdBean?.destroyAdInstance()
        presenter?.destroy()
        return needSuper
    }

    override fun onClick(v: View?) {
        // All four buttons share this listener and are told apart by view id; any other id is
        // ignored.
        when (v?.id) {
            R.id.torvolia_debug_load_ad -> {
                presenter?.loadAd()
            }

            R.id.torvolia_debug_show_ad -> {
                presenter?.showAd(activity)
            }

            R.id.torvolia_debug_is_ready -> {
                presenter?.isAdReady()
            }

            R.id.torvolia_debug_tv_clear_log -> {
                clearTestLog()
            }
        }
    }

    override fun onDestroyView() {
        // The presenter is destroyed before the base class tears down the view. After a back
        // press, this is its second destroy call.
        presenter?.destroy()

        super.onDestroyView()
    }

    override fun setLoadAdBean(loadAdBean: LoadAdBean) {
        this.loadAdBean = loadAdBean
    }

    override fun appendLog(msg: String) {
        // Messages are dropped when the log view was not found.
        logView?.let {
            it.appendLog(msg)
        }
    }

    /**
     * Called both when the test is set up and by the clear-log button.
     */
    private fun clearTestLog() {
        logView?.clearLog()
    }
}
