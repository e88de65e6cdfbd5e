/*
 * Turns a requested troubleshooting step into a navigation command. initTroubleshooting picks a
 * Navigation action and posts it, wrapped in Event, to a LiveData. The observer then runs that
 * action against its own Navigation. A null reader always leads to reader selection, whatever step
 * was requested.
 */
package com.fenvevo.merchant.reader.troubleshooting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenvevo.base.common.util.Event
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingStep
import javax.inject.Inject

class ReaderTroubleshootingViewModel @Inject constructor() : ViewModel() {

    /**
     * Values are set with postValue, so they reach observers later on the main thread, and if
     * several posts happen before delivery only the last one is dispatched.
     */
    private val _navigationCommand = MutableLiveData<Event<Navigation.() -> Unit>?>()
    val navigationCommand: LiveData<Event<Navigation.() -> Unit>?> = _navigationCommand

    fun initTroubleshooting(
        troubleshootingStep: TroubleshootingStep,
        caller: TroubleshootingCaller,
        troubleshootedReader: TroubleshootedReader?,
    ) {
        // This check runs before the step switch, so the branches below can pass
        // troubleshootedReader as non-null through a smart cast.
        if (troubleshootedReader == null) {
            _navigationCommand.postValue(Event<Navigation.() -> Unit> { showReaderSelection(caller) })
            return
        }
        // Only these four steps post a command; any other step posts nothing, so navigationCommand
        // keeps whatever value it held before.
        when (troubleshootingStep) {
            TroubleshootingStep.READER_SELECTION -> {
                _navigationCommand.postValue(Event<Navigation.() -> Unit> { showReaderSelection(caller) })
            }

            TroubleshootingStep.READER_NOT_FOUND -> {
                _navigationCommand.postValue(
                    Event<Navigation.() -> Unit> { showReaderNotFound(caller, troubleshootedReader) },
                )
            }

            TroubleshootingStep.BT_RESET_OPTION -> {
                _navigationCommand.postValue(Event<Navigation.() -> Unit> { showBtResetOption(troubleshootedReader) })
            }

            TroubleshootingStep.BT_CONNECTION_FAILURE -> {
                _navigationCommand.postValue(Event<Navigation.() -> Unit> { showBtConnectionFailure(troubleshootedReader) })
            }

            else -> Unit
        }
    }
}
