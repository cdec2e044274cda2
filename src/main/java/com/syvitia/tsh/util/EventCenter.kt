package com.syvitia.tsh.util

/**
 * One listener an action. The game posts "ACTION_TSH_NOTIFICATION" when a new reply arrives.
 */
object EventCenter {
    interface Listener {
        fun onEvent()
    }

    private val listeners = HashMap<String, Listener>()

    @JvmStatic
    fun register(action: String, listener: Listener) {
        listeners[action] = listener
    }

    @JvmStatic
    fun unRegister(action: String) {
        listeners.remove(action)
    }

    @JvmStatic
    fun post(action: String) {
        listeners[action]?.onEvent()
    }
}
