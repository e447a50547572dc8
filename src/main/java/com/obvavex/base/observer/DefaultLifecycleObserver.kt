/*
 * Ties event-bus listeners, Rx subscriptions and coroutine jobs to an Android lifecycle so that
 * they are torn down together. Listeners go through addObserver, which registers them with
 * EventCenter and records them per event id. Subscriptions go through addDisposable, which keys
 * them by the RxObserver's hashCode so that removeDisposable can detach one early. On ON_DESTROY,
 * release unregisters every recorded listener, disposes the shared CompositeDisposable and marks
 * the instance destroyed. After that, both add methods return without doing anything.
 */
package com.obvavex.base.observer

import android.util.SparseArray
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.obvavex.base.event.EventCenter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job
import app.rx.RxObserver

class DefaultLifecycleObserver(private val pageName: String) : LifecycleObserver {
    /**
     * Keyed by RxObserver.hashCode(). A second addDisposable for an observer with the same hash
     * replaces the entry here, while both disposables stay in the composite.
     */
    private var disposablesByKey: SparseArray<Disposable>? = null
    private var compositeDisposable: CompositeDisposable? = null
    private var observersById: MutableMap<Int, MutableList<EventCenter.Listener>>? = null
    private var jobs: MutableList<Job>? = null

    private var destroyed: Boolean = false

    fun addObserver(nameIds: IntArray, observer: EventCenter.Listener) {
        if (destroyed) return
        // The collections are created lazily on first use, so an observer that never registers
        // anything allocates none of them.
        val observersById = observersById ?: mutableMapOf<Int, MutableList<EventCenter.Listener>>()
            .apply {
                observersById = this
            }
        nameIds.forEach {
            val observers = observersById[it] ?: mutableListOf<EventCenter.Listener>().apply {
                observersById[it] = this
            }
            observers.add(observer)
            // Each id is registered separately, so one listener passed with ids [1, 2] is recorded
            // and registered under both.
            EventCenter.getInstance().register(it, observer)
        }
    }

    fun removeDisposable(observer: RxObserver<*>) {
        compositeDisposable?.let { compositeDisposable->
            disposablesByKey?.let { disposablesByKey->
                disposablesByKey[observer.hashCode()]?.let { disposable ->
                    disposablesByKey.remove(observer.hashCode())
                    // CompositeDisposable.remove also disposes the subscription, so this ends it
                    // rather than just forgetting it.
                    compositeDisposable.remove(disposable)
                }
            }

        }

    }
    fun addDisposable(observer: RxObserver<*>, disposable: Disposable) {
        if (destroyed) return
        val disposablesByKey = disposablesByKey ?: SparseArray<Disposable>().apply {
            disposablesByKey = this
        }
        val compositeDisposable = compositeDisposable ?: CompositeDisposable().apply {
            compositeDisposable = this
        }
        disposablesByKey.put(observer.hashCode(), disposable)
        compositeDisposable.add(disposable)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    fun onCreate() {

    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun onResume() {

    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    fun onPause() {

    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    fun onStop() {

    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        release()
    }

    fun release() {
        observersById?.let {
            if (it.isNullOrEmpty()) return@let
            it.forEach {
                EventCenter.getInstance().unregister(it.key, it.value)
            }
            it.clear()
        }
        disposablesByKey?.let { disposablesByKey ->
            compositeDisposable?.let { compositeDisposable ->
                if (disposablesByKey.size() == 0 && compositeDisposable.size() <= 0) return@let
                disposablesByKey.clear()
                compositeDisposable.dispose()
                this@DefaultLifecycleObserver.disposablesByKey = null
                this@DefaultLifecycleObserver.compositeDisposable = null
            }
        }
        jobs?.let { jobs ->
            jobs.forEach { it.cancel() }
            jobs.clear()
            this@DefaultLifecycleObserver.jobs = null
        }
        destroyed = true
    }
}
