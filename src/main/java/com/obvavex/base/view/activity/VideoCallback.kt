/*
 * Stores a fetched video on the given bean: playUrl becomes the body's playerUrl or an empty
 * string, and video is replaced only when a body exists.
 */
package com.obvavex.base.view.activity

import app.network.ResultObserver
import com.obvavex.base.model.PlayDetailCompilationsBean
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.model.Video

internal class VideoCallback(private val bean: PlayDetailCompilationsBean) :
    ResultObserver<SimpleResult<Video>>() {
    override fun handleResult(result: SimpleResult<Video>) {
        bean.playUrl = result.body?.playerUrl ?: ""
        if (result.body != null) {
            bean.video = result.body!!
        }
    }
}
