/*
 * Hands out a newly constructed component on each call; only component B receives the ad source,
 * and D receives the caller's context.
 */
package com.kwai.network.core

import android.content.Context

class AdComponentFactory2(private val adSource: AdSource?):
    ComponentFactory {

        override fun createA(): ComponentA {
            return ComponentAImpl()
        }

        override fun createB(): ComponentB {
            return ComponentBImpl(adSource)
        }

        override fun createC(): ComponentC {
            return ComponentCImpl()
        }

        override fun createD(context: Context): ComponentD {
            return ComponentDImpl(context)
        }

    }
