/*
 * Wraps a Star Micronics connection manager and a command builder so one object can connect to a
 * receipt printer, collect print commands and send them. The constructor resolves a model index
 * from the model string through ModelCapability, and the emulation derived from it decides which
 * bold, alignment and padding commands the append methods emit. open creates and connects the
 * manager and registers a listener that turns printer, paper, cover, drawer, accessory and barcode
 * events into {type, value} JSON results on the stored Cordova callback. The append methods create
 * the builder lazily, and print sends its commands over the manager's port and then drops it, so
 * the next receipt starts with a new builder. The status getters return null when there is no
 * manager or when the query throws.
 */
package at.mitara.printer.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import at.mitara.printer.helper.starprntsdk.ModelCapability;

import com.starmicronics.stario.PortInfo;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.starioextension.ICommandBuilder;
import com.starmicronics.starioextension.IConnectionCallback;
import com.starmicronics.starioextension.StarIoExt;
import com.starmicronics.starioextension.StarIoExtManager;
import com.starmicronics.starioextension.StarIoExtManagerListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builder use is not synchronized; only the two port sends lock on the manager object.
 */
public class PrinterHelper {

    private static final String LOG_TAG = "MitaraBluetoothPrinter";
    /**
     * Serves both as the model string for the lookup in the constructor and as the port name in
     * open(type).
     */
    private String modelURL;
    /**
     * Every listener and connection event goes through sendCallback to this context; when it is
     * null, events are only printed.
     */
    private CallbackContext callback = null;

    /**
     * Null until open runs and null again after close; hasManager and hasManagerPort test it
     * before any status query or send.
     */
    private StarIoExtManager mStarIoExtManager;

    /**
     * Index understood by ModelCapability; it stays -1 when the lookup fails and no fallback name
     * matches.
     */
    private int model;

    private Context mcontext;

    /**
     * Pending commands for the current receipt; print sets it to null, and the next append or
     * clear creates a new one.
     */
    private ICommandBuilder builder;

    /**
     * Fixed at construction, so changing model later would not change which formatting branch the
     * append methods take.
     */
    private StarIoExt.Emulation emu;

    public PrinterHelper(CallbackContext context, Context mcontext, String modelURL) {
        this.modelURL = modelURL;
        this.callback = context;
        this.mcontext = mcontext;


        // A null model string becomes empty so trim and toLowerCase below cannot throw.
        String modelName;
        if (modelURL == null) {
            modelName = "";
        } else {
            modelName = modelURL.trim();
        }

        this.model = ModelCapability.getModel(modelName);
        // Fallback when the lookup fails: the lowercased name is checked for two substrings, e.g.
        // "Star Micronics TSP" becomes "star micronics tsp", matches, and the model becomes 9.
        if (this.model == -1) {
            String lowerCaseName = modelName.toLowerCase(Locale.US);
            if (lowerCaseName.contains("sm-s230") || lowerCaseName.contains("star micronics")) {
                this.model = 9;
            }
        }

        emu = ModelCapability.getEmulation(this.model);

    }

    public String getModelName() {
        return ModelCapability.getModelTitle(this.model);
    }

    public String getEmulator() {
        return ModelCapability.getEmulation(this.model).name();
    }

    public String getPortSettings() {
        return ModelCapability.getPortSettings(this.model);
    }


    public void open(final StarIoExtManager.Type type) {
        open(null, type);
    }
    /**
     * Builds the manager with modelURL as port name, the model's port settings and a timeout
     * argument of 10000, replacing any earlier manager reference.
     */
    public void open(IConnectionCallback callback, final StarIoExtManager.Type type) {
        System.out.println("connect to open1");
        System.out.println("param: " + this.modelURL + " " + ModelCapability.getPortSettings(this.model) + " " + ModelCapability.getEmulation(this.model));
        mStarIoExtManager = new StarIoExtManager(type, this.modelURL, ModelCapability.getPortSettings(this.model), 10000, this.mcontext);
        // Reports the cash drawer as open when its signal is high, which determines the cashDrawer
        // open/close events below.
        mStarIoExtManager.setCashDrawerOpenActiveHigh(true);

        // The listener is set before connect so status events from the start of the connection are
        // forwarded.
        mStarIoExtManager.setListener(mStarIoExtManagerListener);

        // With no caller callback, a default reports connect and disconnect as "printerStatus"
        // events with values "connected" and "disconnected".
        if(callback == null) {
            callback = new IConnectionCallback() {

                @Override
                public void onConnected(IConnectionCallback.ConnectResult connectResult) {
                    System.out.println("onConnected: " + connectResult);

                    sendCallback("printerStatus", "connected");
                }

                @Override
                public void onDisconnected() {
                    System.out.println("onDisconnected");

                    sendCallback("printerStatus", "disconnected");
                }
            };
        }

        // The connection outcome arrives through the callback, not as a return value.
        mStarIoExtManager.connect(callback);  // Connect to printer.
    }



    /**
     * Same setup with an explicit port name and always the default callbacks; any exception during
     * setup is logged and sent to context.error and false is returned.
     */
    boolean open(CallbackContext context, String portName, StarIoExtManager.Type type) throws IOException {
        try {
            System.out.println("connect to open 2: " + portName + " " + ModelCapability.getPortSettings(this.model) + " " + ModelCapability.getEmulation(this.model));
            mStarIoExtManager = new StarIoExtManager(type, portName, ModelCapability.getPortSettings(this.model), 10000, this.mcontext);
            mStarIoExtManager.setCashDrawerOpenActiveHigh(true);

            mStarIoExtManager.setListener(mStarIoExtManagerListener);

            mStarIoExtManager.connect(new IConnectionCallback() {

                @Override
                public void onConnected(IConnectionCallback.ConnectResult connectResult) {
                    System.out.println("onConnected: " + connectResult);

                    sendCallback("printerStatus", "connected");
                }

                @Override
                public void onDisconnected() {
                    System.out.println("onDisconnected");

                    sendCallback("printerStatus", "disconnected");
                }
            });

            // True means connect was issued; whether it succeeded is reported later through the
            // printerStatus event.
            return true;
        } catch (Exception e) {
            System.err.println(e.getMessage());
            String message = e.getMessage();
            Log.e(LOG_TAG, message);
            e.printStackTrace();
            context.error(message);
            return false;
        }
    }


    /**
     * Wraps the pair as a JSON object, e.g. ("printerPaper", "empty") gives
     * {"type":"printerPaper","value":"empty"}; a JSONException is printed and the event is
     * dropped.
     */
    public void sendCallback(String type, String value) {
        if(this.callback != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("type", type);
                obj.put("value", value);

                PluginResult result = new PluginResult(PluginResult.Status.OK, obj);
                // Keeping the callback lets the same Cordova context receive all later events
                // instead of only the first result.
                result.setKeepCallback(true);
                this.callback.sendPluginResult(result);
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private boolean hasManager() {
        return mStarIoExtManager != null;
    }
    /**
     * A manager can exist without an open port; getPort throwing anything is treated the same as
     * returning null.
     */
    private boolean hasManagerPort() {
        if(!hasManager()) return false;

        boolean hasPort = false;
        try {
            hasPort = mStarIoExtManager.getPort() != null;
        }
        catch(Throwable e) {
            //ex: port not open
        }
        return hasPort;
    }


    /**
     * Disconnects with empty callbacks and clears the manager at once without waiting, so
     * afterwards status getters return null and print returns ErrorOpenPort.
     */
    public void close(final CallbackContext context) throws IOException {
        if(!hasManager()) return;

        mStarIoExtManager.disconnect(new IConnectionCallback() {
            @Override
            public void onDisconnected() {


            }

            @Override
            public void onConnected(ConnectResult connectResult) {

            }
        });
        mStarIoExtManager = null;
    }

    /**
     * Maps German umlauts and ß to the ASCII codes that the Germany international character set,
     * selected in beginDocument, prints as those letters; e.g. "Größe" becomes "Gr|~e".
     */
    public String replaceString(String input) {

        return input.replace('ä', '{')
                .replace('ö', '|')
                .replace('ü', '}')
                .replace('ß', '~')

                .replace('Ä', '[')
                .replace('Ö', '\\')
                .replace('Ü', ']');
    }






    private static String bytesToDecimalList(byte[] in) {
        final StringBuilder builder = new StringBuilder();
        for(byte b : in) {
            builder.append(b + ", ");
        }
        return builder.toString();
    }

    /**
     * Each event is printed and forwarded as a fixed type/value pair; the barcode handler is the
     * only one that processes data.
     */
    private final StarIoExtManagerListener mStarIoExtManagerListener =
            new StarIoExtManagerListener() {
                @Override
                public void onPrinterImpossible() {
                    System.out.println("Printer Impossible.");

                    sendCallback("printer", "impossible");
                }

                @Override
                public void onPrinterOnline() {
                    System.out.println("Printer Online.");

                    sendCallback("printer", "online");
                }

                @Override
                public void onPrinterOffline() {
                    System.out.println("Printer Offline.");

                    sendCallback("printer", "offline");
                }

                @Override
                public void onPrinterPaperReady() {
                    System.out.println("Printer Paper Ready.");

                    sendCallback("printerPaper", "ready");
                }

                @Override
                public void onPrinterPaperNearEmpty() {
                    System.out.println("Printer Paper Near Empty.");

                    sendCallback("printerPaper", "nearEmpty");
                }

                @Override
                public void onPrinterPaperEmpty() {
                    System.out.println("Printer Paper Empty.");

                    sendCallback("printerPaper", "empty");
                }

                @Override
                public void onPrinterCoverOpen() {
                    System.out.println("Printer Cover Open.");

                    sendCallback("printerCover", "open");
                }

                @Override
                public void onPrinterCoverClose() {
                    System.out.println("Printer Cover Close.");

                    sendCallback("printerCover", "close");
                }

                @Override
                public void onCashDrawerOpen() {
                    System.out.println("Cash Drawer Open.");

                    sendCallback("cashDrawer", "open");
                }

                @Override
                public void onCashDrawerClose() {
                    System.out.println("Cash Drawer Close.");

                    sendCallback("cashDrawer", "close");
                }

                @Override
                public void onAccessoryConnectSuccess() {
                    System.out.println("Accessory Connect Success.");

                    sendCallback("accessoryConnect", "Success");
                }

                @Override
                public void onAccessoryConnectFailure() {
                    System.out.println("Accessory Connect Failure.");

                    sendCallback("accessoryConnect", "Failure");
                }

                @Override
                public void onAccessoryDisconnect() {
                    System.out.println("Accessory Disconnect.");

                    sendCallback("accessoryConnect", "disconnect");
                }

                @Override
                public void onBarcodeReaderImpossible() {
                    System.out.println("Barcode Reader Impossible.");

                    sendCallback("barcodeReaderStatus", "impossible");
                }

                @Override
                public void onBarcodeReaderConnect() {
                    System.out.println("Barcode Reader Connect.");

                    sendCallback("barcodeReaderStatus", "connect");
                }

                @Override
                public void onBarcodeReaderDisconnect() {
                    System.out.println("Barcode Reader Disconnect");

                    sendCallback("barcodeReaderStatus", "disconnect");
                }

                @Override
                public void onBarcodeDataReceive(final byte[] data) {
                    // Bytes are decoded with the platform default charset and outer whitespace is
                    // trimmed before splitting into lines.
                    String raw = new String(data).trim();

                    // Any run of CR and LF characters separates values, so "A\r\nB" and "A\n\nB"
                    // both give two lines.
                    String[] lines = raw.split("[\\r\\n]+");

                    String last = null;
                    for(String value : lines) {
                        value = value.trim();

                        if(!value.isEmpty()) {
                            // Only consecutive repeats are dropped: "A\nA\nB" sends A and B, while
                            // "A\nB\nA" sends A, B and A.
                            if(!value.equals(last)) {
                                System.out.println("Barcode: " + "'" + value + "'");

                                sendCallback("barcodeData", value);
                            }
                            last = value;
                        }
                    }

                }

            };

    /**
     * Searches Bluetooth ports only and returns their port names as a JSON array, which is empty
     * when nothing is found; a search failure goes to context.error.
     */
    public static void list(final CallbackContext context) {
        try {

            ArrayList<PortInfo> BTPortList = StarIOPort.searchPrinter("BT:");

            System.out.println(BTPortList);

            JSONArray result = new JSONArray();

            for (PortInfo portInfo : BTPortList) {
                System.out.println(portInfo.getPortName());

                result.put(portInfo.getPortName());
                System.out.println("getPortName:" + portInfo.getPortName());
            }

            context.success(result);

        } catch (StarIOPortException e) {
            context.error(e.getMessage());
        }
    }


    /**
     * Callers get null both when no manager exists and when the query throws, so null does not
     * tell those cases apart.
     */
    public StarIoExtManager.BarcodeReaderStatus getBarcodeReaderConnectStatus() {
        if(!hasManager()) return null;

        try {
            return mStarIoExtManager.getBarcodeReaderConnectStatus();
        }
        catch(Throwable e) { }
        return null;
    }
    public StarIoExtManager.PrinterCoverStatus getPrinterCoverOpenStatus() {
        if(!hasManager()) return null;

        try {
            return mStarIoExtManager.getPrinterCoverOpenStatus();
        }
        catch(Throwable e) { }
        return null;
    }
    public StarIoExtManager.PrinterStatus getPrinterOnlineStatus() {
        if(!hasManager()) return null;

        try {
            return mStarIoExtManager.getPrinterOnlineStatus();
        }
        catch(Throwable e) { }
        return null;
    }
    public StarIoExtManager.PrinterPaperStatus getPrinterPaperReadyStatus() {
        if(!hasManager()) return null;

        try {
            return mStarIoExtManager.getPrinterPaperReadyStatus();
        }
        catch(Throwable e) { }
        return null;
    }
    public StarIoExtManager.CashDrawerStatus getCashDrawerOpenStatus() {
        if(!hasManager()) return null;

        try {
            return mStarIoExtManager.getCashDrawerOpenStatus();
        }
        catch(Throwable e) { }
        return null;
    }


    /**
     * Uses its own builder for peripheral channels 1 and 2, so a receipt pending in the builder
     * field is left untouched.
     */
    public Communication.Result openCashDrawer() {
        ICommandBuilder builder = StarIoExt.createCommandBuilder(ModelCapability.getEmulation(this.model));

        builder.appendPeripheral(ICommandBuilder.PeripheralChannel.No1);
        builder.appendPeripheral(ICommandBuilder.PeripheralChannel.No2);

        // The port is checked only after the commands are built; without a port nothing is sent.
        if(!hasManagerPort()) return Communication.Result.ErrorOpenPort;
        // Locking on the manager keeps this send from interleaving with print's send on the same
        // port.
        synchronized (mStarIoExtManager) {
            return Communication.sendCommands(builder.getCommands(), mStarIoExtManager.getPort(), mcontext);
        }

    }







    /**
     * Discards any pending commands and starts an empty builder for the model's emulation.
     */
    public void clear() {
        builder = StarIoExt.createCommandBuilder(ModelCapability.getEmulation(this.model));
    }



    //ensure builder is available
    private void ensureBuilder() {
        if(this.builder == null) {
            clear();
        }
    }


    //QR Code
    public void appendQR(String data) {
        ensureBuilder();

        // QR model 2, error correction level L, cell size 5, centered; data is encoded with the
        // platform default charset.
        builder.appendQrCodeWithAlignment(data.getBytes(), ICommandBuilder.QrCodeModel.No2, ICommandBuilder.QrCodeLevel.L, 5, ICommandBuilder.AlignmentPosition.Center);
    }


    /**
     * The Germany character set is what makes the replaceString substitutions print as umlauts;
     * this must run before the text appends for these settings to head the document.
     */
    public void beginDocument() {
        ensureBuilder();

        builder.beginDocument();

        builder.appendInternational(ICommandBuilder.InternationalType.Germany);

        builder.appendCodePage(ICommandBuilder.CodePageType.UTF8);
    }
    public void endDocument() {
        ensureBuilder();
        builder.endDocument();
    }



    /**
     * Keeps at most the first 32 characters, e.g. a 40-character string loses its last 8, and adds
     * no line feed.
     */
    public void appendString(String string) {
        ensureBuilder();


        if(string.length() >= 32)
            string = string.substring(0, 32);

        string = replaceString(string);

        builder.append(string.getBytes());
    }

    /**
     * Same substitution as appendString but with no length limit.
     */
    public void appendStringWithoutTrim(String string) {
        ensureBuilder();

        string = replaceString(string);

        builder.append(string.getBytes());
    }

    public void appendStringInBold(String string) {
        ensureBuilder();



        // EscPos variants send ESC 'E' 1 for emphasis; StarPRNT instead sets magnification width
        // 1, height 2; StarLine adds no styling. The text itself is not truncated here.
        switch(emu) {
            case EscPos:
            case EscPosMobile:
                builder.append((byte)0x1b); //ESC E n: emphasis
                builder.append("E".getBytes());
                builder.append((byte)1); //PARAM_SPECIFIED
                break;
            case StarPRNT:
                builder.appendMultiple(1, 2);
                break;
            case StarLine:
                break;
        }

        string = replaceString(string);

        builder.append(string.getBytes());

        //disable bold
        switch(emu) {
            case EscPos:
            case EscPosMobile:
                builder.append((byte)0x1b); //ESC E n: emphasis
                builder.append("E".getBytes());
                builder.append((byte)0); //PARAM_DEFAULT
                break;
            case StarPRNT:
                builder.appendMultiple(1, 1);
                break;
            case StarLine:
                break;
        }
    }

    /**
     * Prints a left and a right text on one line where they fit; when both are empty nothing is
     * emitted, not even the line feed.
     */
    public void appendLineWithMultipleAlignments(String l,String r, boolean bold) {
        ensureBuilder();

        if(l.length() == 0 && r.length() == 0) return;

        int neededFree = 32;

        switch(emu) {
            case EscPos:
            case EscPosMobile:
                // The left text is cut to 32 characters before the fit check below uses its
                // length.
                if(l.length() != 0) {
                    if(l.length() >= 32)
                        l = l.substring(0, 32);
                    builder.appendAlignment(ICommandBuilder.AlignmentPosition.Left);

                    if(bold) {
                        appendStringInBold(l);
                    }
                    else {
                        appendString(l);
                    }
                }
                // A combined length of 32 or more breaks the line before the right text, e.g. 10 +
                // 25 = 35 puts the right text on the next line.
                if(l.length() != 0 && (l.length() + r.length()) >= 32) {
                    appendLineFeed();
                }

                if(r.length() != 0) {
                    builder.appendAlignment(ICommandBuilder.AlignmentPosition.Right);

                    if(bold) {
                        appendStringInBold(r);
                    }
                    else {
                        appendString(r);
                    }
                }
                // Alignment goes back to left so later appends are not right-aligned.
                builder.appendAlignment(ICommandBuilder.AlignmentPosition.Left);
                break;
            case StarPRNT:
                // With only one side present, that side is printed alone with its own alignment.
                if(l.length() == 0 && r.length() != 0) {

                    if(r.length() >= 32)
                        r = r.substring(0, 32);
                    builder.appendAlignment(ICommandBuilder.AlignmentPosition.Right);

                    if(bold) {
                        appendStringInBold(r);
                    }
                    else {
                        appendString(r);
                    }
                }
                else if(l.length() != 0 && r.length() == 0) {
                    if(l.length() >= 32)
                        l = l.substring(0, 32);
                    builder.appendAlignment(ICommandBuilder.AlignmentPosition.Left);

                    if(bold) {
                        appendStringInBold(l);
                    }
                    else {
                        appendString(l);
                    }
                }
                else {
                    builder.appendAlignment(ICommandBuilder.AlignmentPosition.Left);

                    // Spaces needed to fill the line, e.g. "Total" and "12,50" give 32 - 5 - 5 =
                    // 22 spaces, making a 32-character line.
                    int free = neededFree - l.length() - r.length();

                    // No room for even one space, e.g. lengths 20 and 15 give -3: the left text
                    // gets its own line and the right text goes right-aligned on the next.
                    if(free < 1) {
                        if(l.length() >= 32)
                            l = l.substring(0, 32);


                        builder.appendAlignment(ICommandBuilder.AlignmentPosition.Left);

                        if(bold) {
                            appendStringInBold(l);
                        }
                        else {
                            appendString(l);
                        }
                        builder.appendLineFeed();
                        builder.appendAlignment(ICommandBuilder.AlignmentPosition.Right);

                        if(bold) {
                            appendStringInBold(r);
                        }
                        else {
                            appendString(r);
                        }
                    }
                    else {
                        if(bold) {
                            appendStringInBold(l);
                        }
                        else {
                            appendString(l);
                        }
                        // Padding bytes are appended directly, bypassing replaceString and the
                        // 32-character limit.
                        for(int i=0; i<free; i++)
                            builder.append((byte)' ');

                        if(bold) {
                            appendStringInBold(r);
                        }
                        else {
                            appendString(r);
                        }
                    }
                }
                break;
            case StarLine:
                break;
        }

        // Every non-empty call ends the line, including for StarLine, where nothing else is
        // emitted.
        appendLineFeed();
    }

    public void appendStringCentered(String string, boolean bold) {
        ensureBuilder();


        switch(emu) {
            case EscPos:
            case EscPosMobile:
                // EscPos variants use the printer's center alignment, which stays in effect after
                // this call; an empty string emits only the line feed.
                if(string.length() != 0) {
                    builder.appendAlignment(ICommandBuilder.AlignmentPosition.Center);

                    if(bold) {
                        appendStringInBold(string);
                    }
                    else {
                        appendString(string);
                    }
                }
                break;
            case StarPRNT:
                int neededFree = 32;

                builder.appendAlignment(ICommandBuilder.AlignmentPosition.Left);

                // StarPRNT pads manually: "Receipt" (7 characters) gives (32 - 7) / 2 = 12 leading
                // spaces, using integer division.
                int free = neededFree - string.length();

                free = free / 2;

                // Strings of 31 or more characters get no padding, since the halved free space is
                // 0 or negative.
                if(free < 1) {
                    if(bold) {
                        appendStringInBold(string);
                    }
                    else {
                        appendString(string);
                    }
                }
                else {

                    for(int i=0; i<free; i++)
                        builder.append((byte)' ');

                    if(bold) {
                        appendStringInBold(string);
                    }
                    else {
                        appendString(string);
                    }
                }
                break;
            case StarLine:
                break;
        }

        appendLineFeed();
    }

    public void appendStringWithLineFeed(String string) {
        ensureBuilder();


        // Cut to 32 characters, substituted, then appended together with a line feed in one
        // builder call.
        if(string.length() >= 32)
            string = string.substring(0, 32);
        builder.appendLineFeed(replaceString(string).getBytes());
    }


    /**
     * Without a builder nothing is sent and ErrorUnknown is returned; without a port the pending
     * commands are discarded and ErrorOpenPort is returned.
     */
    public Communication.Result print() {
        if(builder == null) return Communication.Result.ErrorUnknown;

        if(!hasManagerPort()) {
            builder = null;
            return Communication.Result.ErrorOpenPort;
        }

        // The builder is cleared before sending, so the next receipt starts fresh even if the send
        // fails.
        byte[] commands = builder.getCommands();
        builder = null;
        synchronized (mStarIoExtManager) {
            // Sends through the variant named DoNotCheckCondition, unlike openCashDrawer, which
            // uses sendCommands.
            return Communication.sendCommandsDoNotCheckCondition(commands, mStarIoExtManager.getPort(), mcontext);
        }
    }






    public void appendCutPaper(ICommandBuilder.CutPaperAction cutPaperAction) {
        ensureBuilder();

        builder.appendCutPaper(cutPaperAction);
    }
    /**
     * Adds only peripheral channel 1 to the receipt, while openCashDrawer sends both channels at
     * once.
     */
    public void appendOpenCashDrawer() {
        ensureBuilder();

        builder.appendPeripheral(ICommandBuilder.PeripheralChannel.No1);
    }
    public void appendAlignment(ICommandBuilder.AlignmentPosition alignmentPosition) {
        ensureBuilder();

        builder.appendAlignment(alignmentPosition);
    }
    public void appendLineFeed(int n) {
        ensureBuilder();

        builder.appendLineFeed(n);
    }
    public void appendLineFeed() {
        ensureBuilder();

        builder.appendLineFeed();
    }

    /**
     * Reads a Base64 image from "posLogo"; a missing or empty key adds nothing, and any decoding
     * or bitmap failure is printed and skipped, so the receipt still prints without the logo.
     */
    public void appendLogo(JSONObject jsonData) throws JSONException {
        ensureBuilder();

        if (jsonData.has("posLogo") && jsonData.getString("posLogo").length() > 0) {
            try {
                byte[] encodeByte = Base64.decode(jsonData.getString("posLogo").getBytes(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                builder.appendBitmap(bitmap, true);
            } catch (Throwable e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
            }
        }
    }
    /**
     * Same handling as appendLogo, reading the image from the "footerImage" key.
     */
    public void appendFooterImage(JSONObject jsonData) throws JSONException {
        ensureBuilder();

        if (jsonData.has("footerImage") && jsonData.getString("footerImage").length() > 0) {
            try {
                byte[] encodeByte = Base64.decode(jsonData.getString("footerImage").getBytes(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                builder.appendBitmap(bitmap, true);
            } catch (Throwable e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
            }
        }
    }
    /**
     * Adds the sound command for the given channel, passing loop through to appendSound.
     */
    public void appendSound(ICommandBuilder.SoundChannel soundChannel, int loop) {
        ensureBuilder();

        builder.appendSound(soundChannel, loop);
    }


}
