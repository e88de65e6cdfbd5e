package com.fenvevo.reader.core.pinplus.model.readercommands

/**
 * A transfer command sent to the reader's endpoint; its action says which reply to expect.
 */
class TransferCommand {

    /**
     * Sealed, so a when over an action must list both or use else.
     */
    sealed class TransferAction {
        object GetSoloPrinterStatus : TransferAction()

        object PrintReceipt : TransferAction()
    }
}
