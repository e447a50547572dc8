/*
 * Event wrapping a MessageDataContentBean, which is allowed to be null.
 */
package app.event

import com.obvavex.base.model.MessageDataContentBean

data class SocialBatchRewardEvent(
    val socialBatchRewardBean: MessageDataContentBean?,
)
