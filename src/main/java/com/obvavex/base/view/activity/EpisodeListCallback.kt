/*
 * Passes a page of episodes to an Rx emitter: when the page reports notEmpty, its body list is
 * emitted as one item, otherwise nothing is emitted.
 */
package com.obvavex.base.view.activity

import app.network.ResultObserver
import com.obvavex.base.model.Episode
import com.obvavex.base.model.PageResult
import io.reactivex.ObservableEmitter

internal class EpisodeListCallback(private val emitter: ObservableEmitter<List<Episode>>) :
    ResultObserver<PageResult<Episode>>() {
    override fun handleResult(result: PageResult<Episode>) {
        if (result.notEmpty) {
            emitter.onNext(result.body!!)
        }
    }
}
