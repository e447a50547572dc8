/*
 * Forwards a result's compilation to the Rx emitter only when the body exists and has a non-empty
 * fakeId; any other result emits nothing.
 */
package com.obvavex.base.view.activity

import app.network.ResultObserver
import com.obvavex.main.model.entity.Compilation
import com.obvavex.base.model.SimpleResult
import io.reactivex.Emitter

class CompilationObserver(private val emitter: Emitter<Compilation>) :
    ResultObserver<SimpleResult<Compilation>>() {
    override fun handleResult(result: SimpleResult<Compilation>) {
        if (result.body != null && result.body!!.fakeId != null && result.body!!.fakeId!!.isNotEmpty())
            emitter.onNext(result.body!!)
    }
}
