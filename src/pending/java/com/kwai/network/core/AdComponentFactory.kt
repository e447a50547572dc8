/*
 * Builds the component set for an ad: the config, UI and context components come from default
 * classes, and only the play component receives the host, which may be null.
 */
package com.kwai.network.core

import android.content.Context

class AdComponentFactory(private val host: AdPlayHost?) : AdComponentProvider {
    override fun createConfigComponent(): ConfigComponent {
        return DefaultConfigComponent()
    }

    override fun createPlayComponent(): PlayComponent {
        return HostPlayComponent(host)
    }

    override fun createUiComponent(): UiComponent {
        return DefaultUiComponent()
    }

    override fun createContextComponent(context: Context): ContextComponent {
        return DefaultContextComponent(context)
    }
}
