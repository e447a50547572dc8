// Stand-in for the SVGA animation player's parser, which no registry serves: the app only
// initialises it at start; nothing here parses or renders.
package com.opensource.svgaplayer

import android.content.Context

class SVGAParser private constructor() {
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    companion object {
        private val shared = SVGAParser()

        @JvmStatic
        fun shareParser(): SVGAParser = shared
    }
}
