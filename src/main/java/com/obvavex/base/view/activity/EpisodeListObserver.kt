/*
 * Passes a page result's episode list to the Rx emitter when the page reports notEmpty; empty
 * pages emit nothing.
 */
package com.obvavex.base.view.activity

import app.network.ResultObserver
import com.obvavex.base.model.Episode
import com.obvavex.base.model.PageResult
import io.reactivex.Emitter

class EpisodeListObserver(private val emitter: Emitter<List<Episode>>) :
    ResultObserver<PageResult<Episode>>() {
    override fun handleResult(result: PageResult<Episode>) {
        if (result.notEmpty)
            emitter.onNext(result.body!!)
    }
}
