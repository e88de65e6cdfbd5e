/*
 * Runs as a Robolectric test but only prints its results. It resolves a reader's marketing name
 * and the support URL for a merchant whose business country is US, and builds a Solo printer
 * status reply to map it to a result. It then prints the full message for an offline Solo printer
 * failure and lists the span classes that the dotted underline extension attaches to a string.
 */
package com.fenvevo

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.print.getFullMessage
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase
import com.fenvevo.print.contract.model.FailureReason
import com.fenvevo.reader.core.model.ReaderResponse
import com.fenvevo.reader.core.pinplus.model.SoloPrinterResultMapper
import com.fenvevo.reader.core.pinplus.model.TransferCommandResponse
import com.fenvevo.reader.core.pinplus.model.readercommands.TransferCommand
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.toDottedUnderlineTextSpan

/**
 * The library's example (not a test): creates a few library classes and prints what they give.
 * Run: mvn -B -q test -Dtest=LibraryExample
 */
@RunWith(RobolectricTestRunner::class)
class LibraryExample {

    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        val merchant = object : IdentityModel { override val businessCountryCode = "US" }
        // Use cases are built with the merchant and then invoked as functions, here with a reader
        // type and in the next line with no argument.
        println("Reader name for a US merchant: " + GetReaderMarketingNameUseCase(merchant)(Reader.Type.AIR))
        println("Support articles: " + GetBaseSupportUrlByCountryUseCase(merchant)())

        // The reply has five leading bytes, then the two-byte words that the inline comments name:
        // status 0, endpoint 1 and printer 1.
        val reply = byteArrayOf(0, 0, 0, 0, 0, /* status */ 0, 0, /* endpoint */ 0, 1, /* printer */ 0, 1)
        val response = TransferCommandResponse(TransferCommand.TransferAction.GetSoloPrinterStatus, ReaderResponse(reply))
        println("Solo printer status reply: " +
            SoloPrinterResultMapper.getSoloPrinterStatusResult(response.secppStatusCode, response.soloPrinterStatusCode))
        println("Print failure message: " + FailureReason.SoloPrinterOffline.getFullMessage(context))

        val span = "total incl. tip".toDottedUnderlineTextSpan(context)
        // getSpans with Any collects every span on the whole text, so the list shows each class
        // the extension attached.
        println("Dotted underline on \"$span\": " + span.getSpans(0, span.length, Any::class.java).map { it.javaClass.simpleName })
    }
}
