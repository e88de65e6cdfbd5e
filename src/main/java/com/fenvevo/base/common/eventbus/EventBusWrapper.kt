package com.fenvevo.base.common.eventbus

import com.fenvevo.android.logging.Log
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*  Wrapper class around event bus. Use this class as dependency injection instead of Event Bus. */
@Singleton
@Deprecated("EventBus is a legacy way to communicate, new usages should be avoided")
class EventBusWrapper @Inject constructor(
    private val eventBus: EventBus,
) {

    /**
     * Registering this instance makes logEvent receive every event posted on the bus, so each post
     * is logged once by the subscriber below.
     */
    init {
        Log.d("Initializing with eventBus=$eventBus")
        eventBus.register(this)
    }

    fun <T> getStickyEvent(eventClass: Class<T>): T? {
        Log.d("getStickyEvent() called with: eventClass = $eventClass")
        return eventBus.getStickyEvent(eventClass)
    }

    fun isRegistered(subscriber: Any): Boolean {
        val registered = eventBus.isRegistered(subscriber)
        Log.v("$subscriber is registered = $registered")
        return registered
    }

    /**
     * ASYNC runs logging on a background thread so it never delays the poster or other
     * subscribers.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun logEvent(event: Any) {
        Log.d("${event::class.java.simpleName} event posted, details: $event")
    }

    fun postEvent(event: Any) {
        Log.d("postEvent() called with: event = $event")
        eventBus.post(event)
    }

    fun postStickyEvent(event: Any) {
        Log.d("postStickyEvent() called with: event = $event")
        eventBus.postSticky(event)
    }

    fun register(subscriber: Any) {
        Log.d("register() called with: subscriber = $subscriber")
        eventBus.register(subscriber)
    }

    fun removeAllStickyEvents() {
        Log.d("removeAllStickyEvents() called")
        eventBus.removeAllStickyEvents()
    }

    fun removeStickyEvent(event: Any) {
        Log.d("removeStickyEvent() called with: event = $event")
        eventBus.removeStickyEvent(event)
    }

    fun unregister(subscriber: Any) {
        Log.d("unregister() called with: subscriber = $subscriber")
        eventBus.unregister(subscriber)
    }

    /**
     *  Attempts to obtain events that are known one off events.
     *  @param timeout maximum allowed time to listen for events. Returns null if listening timed out
     *  @param classes list of classes that are monitored. Any of these can trigger successful return.
     *  If any of these events were posted between now and timeout being reached, at least one of these classes
     *  will be returned.
     *  */
    suspend fun waitForOneOffEventsWithTimeout(
        timeout: Long,
        classes: Array<Class<*>>,
    ): Any? {
        // Kept outside the timeout block so the listener can still be unregistered after
        // withTimeoutOrNull returns null.
        var listener: Any? = null
        val result = withTimeoutOrNull(timeout) {
            suspendCancellableCoroutine<Any> { continuation ->
                // Temporary subscriber that resumes with the first event of one of the monitored classes
                val listenerObject = object {
                    @Subscribe
                    fun onEvent(event: Any) {
                        // Matches the exact runtime class only; a subclass of a monitored class
                        // does not count.
                        if (event.javaClass in classes) {
                            // Unregisters before resuming so a second matching event cannot reach
                            // this listener again.
                            unregister(this)
                            // Guards against resuming a continuation already cancelled by the
                            // timeout, which would throw; the lock keeps two posting threads from
                            // both passing the check.
                            synchronized(this) {
                                if (continuation.isActive) {
                                    continuation.resume(event)
                                }
                            }
                        }
                    }
                }
                listener = listenerObject
                register(listenerObject)
                // Cancellation may come after the listener already unregistered itself, so the
                // check avoids a second unregister.
                continuation.invokeOnCancellation {
                    if (isRegistered(listenerObject)) {
                        unregister(listenerObject)
                    }
                }
            }
        }
        // A null result means the timeout fired; unregister covers the case where the cancellation
        // handler did not run.
        if (result == null) {
            listener?.let { unregister(it) }
        }
        return result
    }
}
