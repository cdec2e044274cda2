package com.syvitia.tsh.data

/**
 * The panel's cached messages: the game adds each new reply, and the panel's back clears them.
 */
object PanelStateHolder {
    private val messages = ArrayList<String>()

    @JvmStatic
    fun messages(): MutableList<String> = messages
}
