package com.obvavex.base.model

/**
 * EventBus event: shows (isShow) or slides away the main screen's right-hand floating entry.
 */
data class MainDialogShowAndHide(val isShow: Boolean = false) : IEntity
