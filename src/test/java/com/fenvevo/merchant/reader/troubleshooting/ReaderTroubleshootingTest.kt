/*
 * Checks three parts of reader troubleshooting. ReaderTroubleshootingViewModel turns a starting
 * step into a one-shot navigation command, and lambdas read a TroubleshootedReader or another
 * value from activity extras and fragment arguments. TroubleshootedReader's formatting, capability
 * check and equality are checked as well. A command is a function applied to a Navigation, so a
 * recording implementation captures which screen each step leads to.
 */
package com.fenvevo.merchant.reader.troubleshooting

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.troubleshooting.extensions.ActivityExtraLambda
import com.fenvevo.merchant.reader.troubleshooting.extensions.FragmentExtraLambda
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingStep
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReaderTroubleshootingTest {

    private val solo = TroubleshootedReader(Reader.Type.SOLO, "123")
    private val caller = TroubleshootingCaller.CHECKOUT

    /**
     * Each method records its screen and arguments, so a step that navigates nowhere leaves the
     * list empty.
     */
    private class RecordingNavigation : Navigation {
        val calls = mutableListOf<String>()
        override fun showReaderSelection(caller: TroubleshootingCaller) { calls += "selection $caller" }
        override fun showReaderNotFound(c: TroubleshootingCaller, r: TroubleshootedReader) { calls += "notFound $c $r" }
        override fun showBtResetOption(r: TroubleshootedReader) { calls += "resetOption $r" }
        override fun showBtConnectionFailure(r: TroubleshootedReader) { calls += "failure $r" }
    }

    private fun navigate(step: TroubleshootingStep, reader: TroubleshootedReader?): List<String> {
        // A new view model for each step keeps commands from earlier steps out of the result.
        val viewModel = ReaderTroubleshootingViewModel()
        viewModel.initTroubleshooting(step, caller, reader)
        // Idles the main looper so that a value posted to navigationCommand is delivered before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        val navigation = RecordingNavigation()
        // Taking the content marks the command handled, then applies it to the recorder.
        viewModel.navigationCommand.value?.getContentIfNotHandled()?.invoke(navigation)
        // Whether the command was consumed above or none was posted, a second read gives null.
        assertNull(viewModel.navigationCommand.value?.getContentIfNotHandled())
        return navigation.calls
    }

    @Test
    fun eachStepPostsOneCommandForItsScreen() {
        assertEquals(listOf("selection CHECKOUT"), navigate(TroubleshootingStep.READER_SELECTION, solo))
        assertEquals(listOf("notFound CHECKOUT $solo"), navigate(TroubleshootingStep.READER_NOT_FOUND, solo))
        assertEquals(listOf("resetOption $solo"), navigate(TroubleshootingStep.BT_RESET_OPTION, solo))
        assertEquals(listOf("failure $solo"), navigate(TroubleshootingStep.BT_CONNECTION_FAILURE, solo))
        // A connection failure with no reader falls back to reader selection.
        assertEquals(listOf("selection CHECKOUT"), navigate(TroubleshootingStep.BT_CONNECTION_FAILURE, null))
        // The reset instructions step leads to no Navigation call.
        assertEquals(emptyList<String>(), navigate(TroubleshootingStep.BT_RESET_INSTRUCTIONS, solo))
    }

    @Test
    fun troubleshootedReaderTravelsAsExtraAndArgument() {
        // The intent carries the reader as a Serializable extra and an Int under "n".
        val activity = Robolectric.buildActivity(Activity::class.java, Intent().putExtra("reader", solo).putExtra("n", 3)).get()
        assertEquals(solo, ReaderTroubleshootingActivityExtraLambda(activity, "reader", null)())
        // For "n", this reader lambda gives the fallback, while ActivityExtraLambda on the next
        // line returns the stored 3.
        assertEquals("fallback", ReaderTroubleshootingActivityExtraLambda(activity, "n", "fallback")())
        assertEquals(3, ActivityExtraLambda(activity, "n", 0)())
        // A missing key gives the default 0.
        assertEquals(0, ActivityExtraLambda(activity, "missing", 0)())

        val fragment = Fragment().apply { arguments = Bundle().apply { putSerializable("reader", solo) } }
        assertEquals(solo, FragmentExtraLambda(fragment, "reader", null)())

        // Serial 123 is shown with a leading space and a # sign.
        assertEquals(" #123", solo.formattedSerialNumber)
        assertTrue(solo.hasDedicatedTroubleshooting())
        // PIN_PLUS, unlike SOLO, has no dedicated troubleshooting.
        assertFalse(TroubleshootedReader(Reader.Type.PIN_PLUS).hasDedicatedTroubleshooting())
    }

    @Test
    fun equalReadersAreOneKey() {
        // Equal type and serial collapse into one set entry. A SOLO without a serial is a separate
        // key, which leaves 2 entries.
        val readers = hashSetOf(solo, TroubleshootedReader(Reader.Type.SOLO, "123"), TroubleshootedReader(Reader.Type.SOLO))
        assertEquals(2, readers.size)
        // The same serial with a different type is not equal.
        assertFalse(solo == TroubleshootedReader(Reader.Type.SOLO_UL, "123"))
    }
}
