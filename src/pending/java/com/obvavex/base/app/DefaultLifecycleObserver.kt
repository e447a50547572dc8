/*
 * Tracks the resources a page opens and releases them when its lifecycle reaches ON_DESTROY. It
 * holds event-dispatcher subscriptions by event id, Rx disposables keyed by the observer's hash
 * code, and coroutine scopes named after the page. Each collection is created lazily on first use.
 * disposeAll releases everything and then sets destroyed, after which registerEventObserver and
 * addDisposable do nothing. createScope does not check that flag.
 */
package com.obvavex.base.app

import android.util.SparseArray
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.obvavex.base.components.ComponentCleaner
import com.obvavex.base.components.EventDispatcher
import com.obvavex.base.module.GlobalService
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.plus
import observer.ViewObserver

class DefaultLifecycleObserver(private val pageName: String) : LifecycleObserver {

    /**
     * Set only at the end of disposeAll and never reset, so registration stays blocked for the
     * rest of this object's life.
     */
    private var destroyed = false
    /**
     * Remembers which observers were registered under each event id, so disposeAll can unregister
     * exactly those from the shared EventDispatcher.
     */
    private var observerMap: MutableMap<Int, MutableList<EventDispatcher.Observer>>? = null
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Keyed by the observer's hashCode, so two observers with equal hash codes share one slot: the
     * later put replaces the earlier entry here, while both disposables stay in
     * compositeDisposable.
     */
    private var disposables: SparseArray<Disposable>? = null
    private var scopes: MutableList<CoroutineScope>? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        GlobalService.checkHeartBeat()
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        disposeAll()
    }

    fun registerEventObserver(
        ids: IntArray,
        observer: EventDispatcher.Observer
    ) {
        if (destroyed) {
            return
        }
        if (observerMap == null) {
            observerMap = LinkedHashMap()
        }
        // The observer is added once per id, so a repeated id in the array adds it twice, both to
        // this map and to the dispatcher.
        ids.forEach {
            val list = observerMap!![it] ?: ArrayList<EventDispatcher.Observer>().also { tmp ->
                observerMap!![it] = tmp
            }
            list.add(observer)
            EventDispatcher.getInstance().addObserver(it, observer)
        }
    }

    /**
     *  disposables
     */
    fun addDisposable(observer: ViewObserver<*>, disposable: Disposable) {
        if (!destroyed) {
            if (disposables == null) {
                disposables = SparseArray()
            }
            if (compositeDisposable == null) {
                compositeDisposable = CompositeDisposable()
            }
            disposables!!.put(observer.hashCode(), disposable)
            compositeDisposable!!.add(disposable)
        }
    }


    fun removeDisposable(observer: ViewObserver<*>) {
        // Does nothing unless a disposable is stored under this observer's hash code;
        // CompositeDisposable.remove also disposes it.
        disposables?.get(observer.hashCode())?.let {
            disposables?.remove(observer.hashCode())
            compositeDisposable?.remove(it)
        }
    }


    /**
     * 创建协程
     */

    fun createScope() = (MainScope() + CoroutineName(pageName)).also {
        // Every call builds a new MainScope and records it so disposeAll can cancel it; after
        // disposeAll this starts a fresh list.
        if (scopes == null) {
            scopes = ArrayList()
        }
        scopes!!.add(it)
    }

    fun cancelScope(scope: CoroutineScope) {
        // The scope is cancelled even if it was not created here, in which case the remove below
        // changes nothing.
        scope.cancel()
        scopes?.remove(scope)
    }


    fun disposeAll() {
        // Each id's whole observer list is handed to the dispatcher in one call; the map is then
        // emptied but kept.
        if (!observerMap.isNullOrEmpty()) {
            observerMap?.entries?.let {
                it.forEach { item ->
                    EventDispatcher.getInstance()
                        .removeObservers(item.key, item.value)
                }
            }
            observerMap?.clear()
        }
        // && binds tighter than ||, so cleanup runs when either holder is non-empty; clear on the
        // CompositeDisposable disposes every disposable it holds.
        if (disposables != null && disposables?.size() != 0 || compositeDisposable != null && compositeDisposable?.size()!! > 0) {
            disposables?.clear()
            compositeDisposable?.clear()
            disposables = null
            compositeDisposable = null
        }
        // 页面销毁的时候结束所有的协程
        scopes?.forEach { scope ->
            scope.cancel()
        }
        scopes?.clear()
        scopes = null

        // Set only after cleanup, so from here on registerEventObserver and addDisposable return
        // at once.
        destroyed = true
        ComponentCleaner.clean()
    }
}
