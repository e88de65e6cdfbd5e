package at.mitara.printer;

import at.mitara.printer.helper.Communication;
import at.mitara.printer.helper.PrinterHelper;

import com.starmicronics.starioextension.ICommandBuilder;
import com.starmicronics.starioextension.StarIoExtManager;

import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Cordova plugin of the Star printer (registered in res/xml/config.xml): one action for each
 * PrinterHelper job. The callback given to "connect" is kept for the printer's events.
 */
public class MitaraBluetoothPrinter extends CordovaPlugin {

    private PrinterHelper printer;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case "list":
                PrinterHelper.list(callbackContext);
                return true;
            case "connect":
                printer = new PrinterHelper(callbackContext, cordova.getActivity(), args.isNull(0) ? null : args.getString(0));
                printer.open(StarIoExtManager.Type.valueOf(args.optString(1, "Standard")));
                return true;
            case "modelInfo":
                PrinterHelper model = new PrinterHelper(null, cordova.getActivity(), args.isNull(0) ? null : args.getString(0));
                JSONObject info = new JSONObject();
                info.put("modelName", model.getModelName());
                info.put("emulation", model.getEmulator());
                info.put("portSettings", model.getPortSettings());
                callbackContext.success(info);
                return true;
        }
        if (printer == null) {
            callbackContext.error("No printer connected");
            return true;
        }
        switch (action) {
            case "disconnect":
                try {
                    printer.close(callbackContext);
                } catch (IOException e) {
                    callbackContext.error(e.getMessage());
                    return true;
                }
                break;
            case "status":
                JSONObject status = new JSONObject();
                status.put("online", name(printer.getPrinterOnlineStatus()));
                status.put("paper", name(printer.getPrinterPaperReadyStatus()));
                status.put("cover", name(printer.getPrinterCoverOpenStatus()));
                status.put("drawer", name(printer.getCashDrawerOpenStatus()));
                status.put("barcodeReader", name(printer.getBarcodeReaderConnectStatus()));
                callbackContext.success(status);
                return true;
            case "print":
                answer(printer.print(), callbackContext);
                return true;
            case "openCashDrawer":
                answer(printer.openCashDrawer(), callbackContext);
                return true;
            case "clear":
                printer.clear();
                break;
            case "beginDocument":
                printer.beginDocument();
                break;
            case "endDocument":
                printer.endDocument();
                break;
            case "appendString":
                printer.appendString(args.getString(0));
                break;
            case "appendStringWithoutTrim":
                printer.appendStringWithoutTrim(args.getString(0));
                break;
            case "appendStringInBold":
                printer.appendStringInBold(args.getString(0));
                break;
            case "appendStringCentered":
                printer.appendStringCentered(args.getString(0), args.optBoolean(1));
                break;
            case "appendStringWithLineFeed":
                printer.appendStringWithLineFeed(args.getString(0));
                break;
            case "appendLineWithMultipleAlignments":
                printer.appendLineWithMultipleAlignments(args.getString(0), args.getString(1), args.optBoolean(2));
                break;
            case "appendQR":
                printer.appendQR(args.getString(0));
                break;
            case "appendLogo":
                printer.appendLogo(args.getJSONObject(0));
                break;
            case "appendFooterImage":
                printer.appendFooterImage(args.getJSONObject(0));
                break;
            case "appendAlignment":
                printer.appendAlignment(ICommandBuilder.AlignmentPosition.valueOf(args.getString(0)));
                break;
            case "appendLineFeed":
                if (args.length() > 0) printer.appendLineFeed(args.getInt(0));
                else printer.appendLineFeed();
                break;
            case "appendCutPaper":
                printer.appendCutPaper(ICommandBuilder.CutPaperAction.valueOf(args.getString(0)));
                break;
            case "appendOpenCashDrawer":
                printer.appendOpenCashDrawer();
                break;
            case "appendSound":
                printer.appendSound(ICommandBuilder.SoundChannel.valueOf(args.getString(0)), args.getInt(1));
                break;
            default:
                return false;
        }
        callbackContext.success();
        return true;
    }

    private static Object name(Enum<?> value) {
        return value == null ? JSONObject.NULL : value.name();
    }

    private static void answer(Communication.Result result, CallbackContext callbackContext) {
        if (result == Communication.Result.Success) callbackContext.success(result.name());
        else callbackContext.error(result.name());
    }
}
