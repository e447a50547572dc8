package app.rx

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Base of the app's Rx observers: each value goes to [onSuccess]; pages key the subscription by
 * the observer (see BaseActivity.bindObserver).
 */
abstract class RxObserver<T> : Observer<T> {
    abstract fun onSuccess(result: T)

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T & Any) {
        onSuccess(t)
    }

    override fun onError(e: Throwable) {}

    override fun onComplete() {}
}
