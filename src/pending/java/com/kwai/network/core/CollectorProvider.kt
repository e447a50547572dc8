/*
 * Exposes the KwaiCollector singleton through the CollectorComponent interface as an
 * EventCollector.
 */
package com.kwai.network.core

/**
 * Supplies the KwaiCollector instance
 */
class CollectorProvider : CollectorComponent {
    override fun getCollector(): EventCollector {
        return KwaiCollector.getInstance()
    }
}
