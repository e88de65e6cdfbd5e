// Stand-in for the Star SDK's StarIoExtManagerListener: the printer and barcode reader events of a StarIoExtManager.
package com.starmicronics.starioextension;

public abstract class StarIoExtManagerListener {
    public void onPrinterImpossible() { }

    public void onPrinterOnline() { }

    public void onPrinterOffline() { }

    public void onPrinterPaperReady() { }

    public void onPrinterPaperNearEmpty() { }

    public void onPrinterPaperEmpty() { }

    public void onPrinterCoverOpen() { }

    public void onPrinterCoverClose() { }

    public void onCashDrawerOpen() { }

    public void onCashDrawerClose() { }

    public void onAccessoryConnectSuccess() { }

    public void onAccessoryConnectFailure() { }

    public void onAccessoryDisconnect() { }

    public void onBarcodeReaderImpossible() { }

    public void onBarcodeReaderConnect() { }

    public void onBarcodeReaderDisconnect() { }

    public void onBarcodeDataReceive(byte[] data) { }
}
