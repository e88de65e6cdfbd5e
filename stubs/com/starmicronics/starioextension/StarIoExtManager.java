// Stand-in for the Star SDK's StarIoExtManager: keeps a StarIOPort open (see StarIOPort for the settings it reads),
// polls the printer's status every POLL_MILLIS on the main thread, reports changes and barcode input to the
// listener, and calls the connect callback's onDisconnected when the printer is gone.
package com.starmicronics.starioextension;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.stario.StarPrinterStatus;

import java.util.Arrays;

public class StarIoExtManager {
    public static final int POLL_MILLIS = 1000;

    public enum Type { Standard, WithBarcodeReader }

    public enum PrinterStatus { Invalid, Online, Offline }

    public enum PrinterPaperStatus { Invalid, Ready, NearEmpty, Empty }

    public enum PrinterCoverStatus { Invalid, Open, Close }

    public enum CashDrawerStatus { Invalid, Open, Close }

    public enum BarcodeReaderStatus { Invalid, Impossible, Connect }

    private final Type type;
    private final String portName;
    private final String portSettings;
    private final int timeoutMillis;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = this::poll;
    private boolean cashDrawerOpenActiveHigh = true;
    private StarIoExtManagerListener listener = new StarIoExtManagerListener() { };
    private IConnectionCallback connection;
    private StarIOPort port;

    private PrinterStatus printerStatus = PrinterStatus.Invalid;
    private PrinterPaperStatus paperStatus = PrinterPaperStatus.Invalid;
    private PrinterCoverStatus coverStatus = PrinterCoverStatus.Invalid;
    private CashDrawerStatus drawerStatus = CashDrawerStatus.Invalid;
    private BarcodeReaderStatus barcodeReaderStatus = BarcodeReaderStatus.Invalid;

    public StarIoExtManager(Type type, String portName, String portSettings, int timeoutMillis, Context context) {
        this.type = type;
        this.portName = portName;
        this.portSettings = portSettings;
        this.timeoutMillis = timeoutMillis;
        this.context = context;
    }

    public void setCashDrawerOpenActiveHigh(boolean activeHigh) {
        cashDrawerOpenActiveHigh = activeHigh;
    }

    public void setListener(StarIoExtManagerListener listener) {
        this.listener = listener;
    }

    /** Opens the port on the main thread's next turn and reports the outcome to the callback. */
    public void connect(final IConnectionCallback callback) {
        handler.post(() -> {
            try {
                port = StarIOPort.getPort(portName, portSettings, timeoutMillis, context);
            } catch (StarIOPortException e) {
                callback.onConnected(IConnectionCallback.ConnectResult.Failure);
                return;
            }
            connection = callback;
            callback.onConnected(IConnectionCallback.ConnectResult.Success);
            // The barcode reader state here comes only from the Type given to the constructor, and
            // onBarcodeReaderDisconnect is never raised, unlike the SDK, which reports a reader as
            // it attaches and detaches.
            if (type == Type.Standard) {
                barcodeReaderStatus = BarcodeReaderStatus.Impossible;
                listener.onBarcodeReaderImpossible();
            } else {
                barcodeReaderStatus = BarcodeReaderStatus.Connect;
                listener.onBarcodeReaderConnect();
            }
            poll();
        });
    }

    public void disconnect(IConnectionCallback callback) {
        close();
        callback.onDisconnected();
    }

    private void close() {
        handler.removeCallbacks(poll);
        StarIOPort.releasePort(port);
        port = null;
        printerStatus = PrinterStatus.Invalid;
        paperStatus = PrinterPaperStatus.Invalid;
        coverStatus = PrinterCoverStatus.Invalid;
        drawerStatus = CashDrawerStatus.Invalid;
        barcodeReaderStatus = BarcodeReaderStatus.Invalid;
    }

    private void poll() {
        StarPrinterStatus status;
        byte[] input = new byte[1024];
        int read = 0;
        try {
            status = port.retreiveStatus();
            if (type == Type.WithBarcodeReader) read = port.readPort(input, 0, input.length);
        } catch (StarIOPortException e) {
            close();
            listener.onPrinterImpossible();
            connection.onDisconnected();
            return;
        }
        PrinterStatus online = status.offline ? PrinterStatus.Offline : PrinterStatus.Online;
        if (online != printerStatus) {
            printerStatus = online;
            if (status.offline) listener.onPrinterOffline();
            else listener.onPrinterOnline();
        }
        PrinterPaperStatus paper = status.receiptPaperEmpty ? PrinterPaperStatus.Empty
                : status.receiptPaperNearEmptyInner ? PrinterPaperStatus.NearEmpty : PrinterPaperStatus.Ready;
        if (paper != paperStatus) {
            paperStatus = paper;
            if (paper == PrinterPaperStatus.Empty) listener.onPrinterPaperEmpty();
            else if (paper == PrinterPaperStatus.NearEmpty) listener.onPrinterPaperNearEmpty();
            else listener.onPrinterPaperReady();
        }
        PrinterCoverStatus cover = status.coverOpen ? PrinterCoverStatus.Open : PrinterCoverStatus.Close;
        if (cover != coverStatus) {
            coverStatus = cover;
            if (status.coverOpen) listener.onPrinterCoverOpen();
            else listener.onPrinterCoverClose();
        }
        CashDrawerStatus drawer = status.compulsionSwitch == cashDrawerOpenActiveHigh ? CashDrawerStatus.Open : CashDrawerStatus.Close;
        if (drawer != drawerStatus) {
            drawerStatus = drawer;
            if (drawer == CashDrawerStatus.Open) listener.onCashDrawerOpen();
            else listener.onCashDrawerClose();
        }
        if (read > 0) listener.onBarcodeDataReceive(Arrays.copyOf(input, read));
        handler.postDelayed(poll, POLL_MILLIS);
    }

    public StarIOPort getPort() {
        return port;
    }

    public PrinterStatus getPrinterOnlineStatus() {
        return printerStatus;
    }

    public PrinterPaperStatus getPrinterPaperReadyStatus() {
        return paperStatus;
    }

    public PrinterCoverStatus getPrinterCoverOpenStatus() {
        return coverStatus;
    }

    public CashDrawerStatus getCashDrawerOpenStatus() {
        return drawerStatus;
    }

    public BarcodeReaderStatus getBarcodeReaderConnectStatus() {
        return barcodeReaderStatus;
    }
}
