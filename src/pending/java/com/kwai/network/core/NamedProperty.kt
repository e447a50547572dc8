/*
 * Read-only property base class identified by its name, which toString returns. Subclasses
 * implement get, and set throws unless a subclass overrides it.
 */
package com.kwai.network.core

public abstract class NamedProperty(public final val name: String) : ValueProperty {

    public override fun toString(): String {
        return name
    }
    
    public abstract override fun get(owner: PropertyOwner?, target: Any?): Any?
    
    public open fun set(owner: PropertyOwner?, value: Any?) {
        throw IllegalArgumentException("set not supported on $name")
    }
}
