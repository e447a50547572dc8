/*
 * Serializable entity holding one read-only url string, defaulting to empty.
 */
package com.obvavex.base.model

class ImgEntity : IEntity {
    val url: String = ""
}
