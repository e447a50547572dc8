/*
 * Creates presenters by reflection from a view, an optional model and the presenter class. The
 * single companion function picks a two-parameter public constructor, logs its name, and returns
 * null instead of throwing when creation fails.
 */
package com.torvolia.debug.contract

import com.torvolia.debug.contract.base.IBaseModel
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.base.IBaseView
import com.torvolia.debug.util.DebugLog
import java.lang.reflect.Constructor

class PresenterFactory {

    companion object {

        /**
         * Builds a presenter by reflection from the first public constructor taking exactly two
         * parameters. When the model is null, null is passed as the second argument.
         */
        fun <V: IBaseView, M: IBaseModel, P: IBasePresenter> createPresenter(view: V,
                                                                             model: M? = null,
                                                                             presenterClass: Class<P>): P? {
            return try {
                var constructor: Constructor<*>? = null
                // Class.getConstructors gives no guaranteed order, so when several constructors
                // take two parameters, which one is chosen is unspecified; parameter types are not
                // compared.
                for (childConstructor in presenterClass.constructors) {
                    if (childConstructor.parameterTypes.size == 2) {
                        constructor = childConstructor
                        break
                    }
                }
                DebugLog.debug(PresenterFactory::class.java.simpleName,
                    "createPresenter() >>> constructor: ${constructor?.name}")

                if (model != null) {
                    constructor?.newInstance(view, model) as P
                } else {
                    constructor?.newInstance(view, null) as P
                }
            } catch (e: Throwable) {
                DebugLog.error(PresenterFactory::class.java.simpleName,
                    "createPresenter() >>> failed: ${e.stackTrace[0]}")
                null
            }
        }
    }
}
