package com.syvitia.tsh.ui

/**
 * An object that the page calls; registered under methodName().
 */
interface JavascriptHandler {
    fun methodName(): String
}
