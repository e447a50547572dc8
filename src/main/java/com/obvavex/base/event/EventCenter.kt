package com.obvavex.base.event

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's int-keyed event bus: pages register a delegate for an event id (through
 * BaseActivity/BaseFragment.registerDelegate, released with the page) and any part posts the id.
 * Names that callers use for the same event share one id.
 */
class EventCenter private constructor() {
    fun interface Listener {
        fun onEvent(id: Int, data: Any?)
    }

    fun interface Delegate : Listener

    private val listeners = ConcurrentHashMap<Int, CopyOnWriteArrayList<Listener>>()

    fun register(id: Int, listener: Listener) {
        listeners.getOrPut(id) { CopyOnWriteArrayList() }.add(listener)
    }

    fun unregister(id: Int, listener: Listener?) {
        listeners[id]?.remove(listener)
    }

    fun unregister(id: Int, listeners: List<Listener>) {
        this.listeners[id]?.removeAll(listeners.toSet())
    }

    fun unregister(id: Int) {
        listeners.remove(id)
    }

    fun post(id: Int, data: Any? = null) {
        listeners[id]?.forEach { it.onEvent(id, data) }
    }

    fun send(id: Int, data: Any? = null) = post(id, data)

    companion object {
        private val center = EventCenter()

        @JvmStatic
        fun getInstance(): EventCenter = center

        fun instance(): EventCenter = center

        fun get(): EventCenter = center

        const val PAYMENT_SUCCESS = 1
        const val PAY_SUCCESS = PAYMENT_SUCCESS
        const val EVENT_PAY_SUCCESS = PAYMENT_SUCCESS
        const val EVENT_PAYMENT_SUCCESS = PAYMENT_SUCCESS
        const val PAYMENT_SUCCESS_EVENT = PAYMENT_SUCCESS
        const val PURCHASE_SUCCESS = PAYMENT_SUCCESS
        const val DIALOG_PAYMENT_SUCCESS = PAYMENT_SUCCESS
        const val EVENT_PAYMENT_RESULT = PAYMENT_SUCCESS
        const val PURCHASE_UPDATED = PAYMENT_SUCCESS
        const val PURCHASE_LISTENER = PAYMENT_SUCCESS

        const val VIP = 2
        const val VIP_EVENT = VIP
        const val EVENT_VIP_CHANGED = VIP
        const val EVENT_VIP_UPDATED = VIP

        const val BALANCE = 3
        const val BALANCE_LOAD_EVENT = BALANCE
        const val EVENT_BALANCE_CHANGED = BALANCE
        const val BONUS_EVENT = BALANCE

        const val USER = 4
        const val USER_CHANGED = USER
        const val EVENT_USER_UPDATED = USER
        const val LOGIN = USER

        const val LOGOUT = 5
        const val EVENT_LOGOUT = LOGOUT

        const val LOGIN_BONUS = 6
        const val EVENT_LOGIN_TASK_UPDATED = LOGIN_BONUS

        const val RED_POINT = 7
        const val RED_POINT_REFRESH = RED_POINT
        const val EVENT_UNREAD_CHANGED = RED_POINT

        const val FINISH = 8
        const val EVENT_FINISH_ACTIVITY = FINISH

        const val COLLECT_EVENT = 9
        const val EVENT_COLLECT_ADDED = COLLECT_EVENT
        const val EVENT_MARK_REFRESH = COLLECT_EVENT

        /** an ad is shown over the page: players pause */
        const val SHOW = 10
        const val EVENT_PAUSE_PLAY = SHOW

        /** the ad is closed: players resume */
        const val CLOSE = 11
        const val EVENT_RESUME_PLAY = CLOSE

        const val EVENT_AD_STATE_CHANGED = 12
        const val PURCHASE_EVENT = 13
        const val PURCHASE_EVENT_END = 14
        const val REWARD_UPDATED = 15
        const val REFRESH_RECHARGE_PAGE = 16
        const val RELOAD_PAGE = 17
        const val EVENT_EPISODE_UNLOCKED = 18
        const val EVENT_REFRESH = EVENT_EPISODE_UNLOCKED
        const val EVENT_RELOAD_FIND = 19
        const val EVENT_VOID = 20
        const val EVENT_FLAG_A = 21
        const val EVENT_FLAG_B = 22
        /** the recharge sheet's own events (nothing in the build posts them): not BALANCE, which its own balance fetch posts, nor VIP */
        const val BALANCE_EVENT = 23
        const val VIP_RENEW_EVENT = 24
        const val BUY_VIP_EVENT = 25
    }
}
