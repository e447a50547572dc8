/*
 * Holds a JSONObject; the private constructor lets only the two nested subclasses extend it.
 */
package com.kwai.network.core

import org.json.JSONObject

abstract class JsonModel private constructor(val json: JSONObject) {

    class SimpleJsonModel(json: JSONObject) : JsonModel(json)

    class WrappedJsonModel(json: JSONObject) : JsonModel(json)
}
