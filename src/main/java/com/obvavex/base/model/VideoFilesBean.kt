/*
 * Holds one video file's definition, URL, dimensions, size and isAudio value as an immutable
 * IEntity.
 */
package com.obvavex.base.model

import androidx.annotation.Keep

@Keep
data class VideoFilesBean(
    val definition: String,
    val videoUrl: String,
    val height: Int,
    val size: Int,
    val width: Int,
    val isAudio: Int,
) : IEntity
