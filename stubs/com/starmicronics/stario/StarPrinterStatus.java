// Stand-in for the Star SDK's StarPrinterStatus: the conditions a printer reports, read by StarIOPort.retreiveStatus.
package com.starmicronics.stario;

/**
 * The SDK's StarPrinterStatus has many more status fields than these.
 */
public class StarPrinterStatus {
    public boolean offline;
    public boolean coverOpen;
    public boolean receiptPaperEmpty;
    public boolean receiptPaperNearEmptyInner;
    /** The cash drawer sensor (compulsion switch) is closed, i.e. high. */
    public boolean compulsionSwitch;
}
