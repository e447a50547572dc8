/*
 * Implements both transformer interfaces, so one instance can be passed to compose on an
 * Observable or a Single to move that chain's threads.
 */
package app.rx

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Work on the io scheduler, results on the main thread. */
class RxTransformer<T> : ObservableTransformer<T, T>, SingleTransformer<T, T> {
    /**
     * subscribeOn moves the upstream subscription and its blocking work onto io, and observeOn
     * then delivers each item and terminal event on the main thread, so observers can touch views.
     */
    override fun apply(upstream: Observable<T>): ObservableSource<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * The same pairing for a Single, which emits one success or error on the main thread.
     */
    override fun apply(upstream: Single<T>): SingleSource<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
