package com.fenvevo.base

import com.fenvevo.base.common.eventbus.EventBusWrapper
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

data class CardRead(val id: Int)
open class PaymentDone
class RefundDone : PaymentDone()

class Receiver {
    val received = mutableListOf<Any>()

    @Subscribe
    fun onCardRead(event: CardRead) {
        received += event
    }
}

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class EventBusWrapperTest {
    private val wrapper = EventBusWrapper(EventBus.builder().build())

    @Test
    fun postsStickyEventsAndRegistersSubscribers() {
        val receiver = Receiver()
        wrapper.register(receiver)
        assertTrue(wrapper.isRegistered(receiver))
        wrapper.postEvent(CardRead(1))
        wrapper.unregister(receiver)
        assertFalse(wrapper.isRegistered(receiver))
        wrapper.postEvent(CardRead(2))
        assertEquals(listOf(CardRead(1)), receiver.received)

        wrapper.postStickyEvent(CardRead(3))
        assertEquals(CardRead(3), wrapper.getStickyEvent(CardRead::class.java))
        wrapper.removeStickyEvent(CardRead(3))
        assertNull(wrapper.getStickyEvent(CardRead::class.java))
        wrapper.postStickyEvent(CardRead(4))
        wrapper.removeAllStickyEvents()
        assertNull(wrapper.getStickyEvent(CardRead::class.java))
    }

    @Test
    fun waitForOneOffEventsReturnsTheFirstMonitoredEvent() = runBlocking {
        val waiting = async(start = CoroutineStart.UNDISPATCHED) {
            wrapper.waitForOneOffEventsWithTimeout(5_000, arrayOf(CardRead::class.java, PaymentDone::class.java))
        }
        // a subclass of a monitored class does not count
        wrapper.postEvent(RefundDone())
        val done = PaymentDone()
        wrapper.postEvent(done)
        assertSame(done, waiting.await())
    }

    @Test
    fun waitForOneOffEventsGivesNullAfterTheTimeout() = runBlocking {
        assertNull(wrapper.waitForOneOffEventsWithTimeout(50, arrayOf(CardRead::class.java)))
    }
}
