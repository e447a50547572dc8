/*
 * Copies a fetched video's player URL and the video itself into the shared bean. A missing body
 * sets playUrl to an empty string and leaves video unchanged.
 */
package com.obvavex.base.view.activity

import app.network.ResultObserver
import com.obvavex.base.model.PlayDetailCompilationsBean
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.model.Video

class VideoDetailObserver(private val bean: PlayDetailCompilationsBean) :
    ResultObserver<SimpleResult<Video>>() {
    override fun handleResult(result: SimpleResult<Video>) {
        bean.playUrl = result.body?.playerUrl ?: ""
        result.body?.run { bean.video = this }
    }
}
