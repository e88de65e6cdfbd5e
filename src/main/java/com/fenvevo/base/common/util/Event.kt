package com.fenvevo.base.common.util

/**
 * One-shot content for LiveData: the content is handed out once, later reads get null, so a
 * re-delivered value (e.g. after a configuration change) is not acted on twice.
 */
open class Event<out T>(private val content: T) {

    private var hasBeenHandled = false

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }
}
