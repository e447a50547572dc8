/*
 * Forwards a compilation response to an Rx emitter, emitting the body only when it is non-null and
 * its fakeId is non-empty; otherwise nothing is emitted.
 */
package com.obvavex.base.view.activity

import app.network.ResultObserver
import com.obvavex.main.model.entity.Compilation
import com.obvavex.base.model.SimpleResult
import io.reactivex.ObservableEmitter

internal class CompilationCallback(private val emitter: ObservableEmitter<Compilation>) :
    ResultObserver<SimpleResult<Compilation>>() {
    override fun handleResult(result: SimpleResult<Compilation>) {
        if (result.body != null && !result.body!!.fakeId.isNullOrEmpty()) {
            emitter.onNext(result.body!!)
        }
    }
}
