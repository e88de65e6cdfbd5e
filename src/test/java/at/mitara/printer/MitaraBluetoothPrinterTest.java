/*
 * Drives the printer plugin through the same execute entry point the JavaScript side uses, inside
 * the app that AppStart starts under Robolectric. Before each test, StarIOPort system properties
 * list the visible ports and name a temporary folder. For each port, a test writes a .status or
 * .scan file there to set what the printer reports, and reads a .bin file to get the bytes it
 * received. Results sent once come back from call as status and message, while results that keep
 * the callback, the ones connect sends, are collected in events as type=value.
 * AppStart.runMainThread follows every change so that work the plugin posted, including its status
 * and scan checks, gets to run.
 */
package at.mitara.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mitara.mitara_at_kasse_20.AppStart;
import com.starmicronics.stario.StarIOPort;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The printer plugin as Cordova loads it in the started app, one test a job, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MitaraBluetoothPrinterTest {
    /**
     * The named command bytes that the expected printouts are built from.
     */
    private static final int ESC = 0x1b, GS = 0x1d, LF = 0x0a;
    /**
     * Port names that lead the plugin to three different command sets; the USB port listed next to
     * them in startApp is one that list leaves out.
     */
    private static final String STAR_PRNT = "BT:mC-Print3", ESC_POS = "BT:Star Micronics", STAR_LINE = "BT:TSP654";
    /** A 16x8 PNG: 4x4 black and white squares. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAICAAAAADVHSBLAAAAFklEQVR4nGNgAIL/QIBMkypAqX4gAADweD/Bd3h9nQAAAABJRU5ErkJggg==";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private CordovaWebView webView;
    /**
     * The plugin instance Cordova created for AppStart.PLUGIN, so execute runs against its real
     * web view and state.
     */
    private CordovaPlugin plugin;
    /** The events on the callback kept from "connect", as type=value. */
    private final List<String> events = new ArrayList<>();

    @Before
    public void startApp() throws Exception {
        // The plugin sees exactly these ports; later tests change this property to hide a printer
        // or to empty the list.
        System.setProperty(StarIOPort.PRINTERS_PROPERTY, String.join(",", STAR_PRNT, ESC_POS, STAR_LINE, "USB:TSP743"));
        // Each test gets a fresh folder, so no status, scan or printed bytes carry over from an
        // earlier test.
        System.setProperty(StarIOPort.DIR_PROPERTY, dir.getRoot().getPath());
        webView = AppStart.startApp();
        plugin = webView.getPluginManager().getPlugin(AppStart.PLUGIN);
    }

    @After
    public void clearSettings() {
        // Cleared so that tests run later in the same JVM do not inherit the port list or the
        // folder.
        System.clearProperty(StarIOPort.PRINTERS_PROPERTY);
        System.clearProperty(StarIOPort.DIR_PROPERTY);
    }

    /** Runs an action as the JavaScript side does and lets the main thread run; returns the direct answers. */
    private List<String> call(String action, Object... args) throws Exception {
        List<String> answers = new ArrayList<>();
        // execute must accept every action these tests send; an action it rejects returns false
        // and fails the call.
        assertTrue(plugin.execute(action, new JSONArray(Arrays.asList(args)), new CallbackContext(action, webView) {
            @Override
            public void sendPluginResult(PluginResult result) {
                // A kept callback marks an event, and the regex flattens its JSON, so that
                // {"type":"printer","value":"online"} becomes printer=online.
                if (result.getKeepCallback()) {
                    events.add(result.getMessage().replaceAll("\\{\"type\":\"(.*)\",\"value\":\"(.*)\"}", "$1=$2"));
                    return;
                }
                // String messages are taken raw so they read Success rather than the quoted JSON
                // form; other message types stay JSON.
                String message = result.getMessageType() == PluginResult.MESSAGE_TYPE_STRING ? result.getStrMessage() : result.getMessage();
                // The status ordinal is turned back into its enum name, which gives answers such
                // as OK Success or ERROR ErrorOpenPort.
                answers.add(PluginResult.Status.values()[result.getStatus()] + " " + message);
            }
        }));
        // Lets work the plugin posted to the main thread finish, so its answers are in the list
        // before the list is returned.
        AppStart.runMainThread();
        return answers;
    }

    private String answer(String action, Object... args) throws Exception {
        List<String> answers = call(action, args);
        // Each action checked this way must answer exactly once; on failure the message names the
        // action and everything that came back.
        assertEquals(action + " " + answers, 1, answers.size());
        return answers.get(0);
    }

    private File file(String port, String suffix) {
        // Builds the port's file name in the folder, where every character other than letters,
        // digits, dot, underscore and hyphen becomes an underscore, so the colon of a BT: port
        // turns into BT_.
        return new File(dir.getRoot(), port.replaceAll("[^A-Za-z0-9._-]", "_") + suffix);
    }

    private byte[] printed(String port) throws Exception {
        File bin = file(port, ".bin");
        // A port that never received bytes reads as empty, so tests can assert a length of 0.
        return bin.exists() ? Files.readAllBytes(bin.toPath()) : new byte[0];
    }

    /** Command bytes: numbers are single bytes, strings their ASCII bytes. */
    private static byte[] bytes(Object... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object part : parts) {
            // Chars such as 'R' take the string branch and give their ASCII byte; for an Integer,
            // ByteArrayOutputStream.write keeps only the low eight bits.
            if (part instanceof Integer) out.write((Integer) part);
            else out.writeBytes(part.toString().getBytes(StandardCharsets.US_ASCII));
        }
        return out.toByteArray();
    }

    private static String spaces(int n) {
        return " ".repeat(n);
    }

    private static int count(byte[] data, byte[] part) {
        int n = 0;
        // The window moves one byte at a time, so overlapping matches are counted too.
        for (int i = 0; i + part.length <= data.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part)) n++;
        }
        return n;
    }

    @Test
    public void listsBluetoothPrinters() throws Exception {
        // list answers only the Bluetooth ports, in property order; an empty property gives an
        // empty array.
        assertEquals("OK [\"BT:mC-Print3\",\"BT:Star Micronics\",\"BT:TSP654\"]", answer("list"));
        System.setProperty(StarIOPort.PRINTERS_PROPERTY, "");
        assertEquals("OK []", answer("list"));
    }

    @Test
    public void connectReportsConnectionAndPrinterEventsOnTheKeptCallback() throws Exception {
        // connect answers nothing directly; everything it reports arrives as events on its kept
        // callback.
        assertEquals(List.of(), call("connect", STAR_PRNT));
        assertEquals(List.of("printerStatus=connected", "barcodeReaderStatus=impossible", "printer=online",
                "printerPaper=ready", "printerCover=close", "cashDrawer=close"), events);
        events.clear();
        // Only paper and cover change from the connect-time state, so only those two events follow
        // the next run.
        Files.writeString(file(STAR_PRNT, ".status").toPath(), "coverOpen paperEmpty");
        AppStart.runMainThread();
        assertEquals(List.of("printerPaper=empty", "printerCover=open"), events);
        events.clear();
        // Dropping the connected port from the property counts as losing the printer: first
        // printer=impossible, then the disconnect.
        System.setProperty(StarIOPort.PRINTERS_PROPERTY, ESC_POS);
        AppStart.runMainThread();
        assertEquals(List.of("printer=impossible", "printerStatus=disconnected"), events);
    }

    @Test
    public void printsAComposedReceipt() throws Exception {
        call("connect", STAR_PRNT);
        call("beginDocument");
        call("appendLogo", new JSONObject().put("posLogo", PNG));
        call("appendStringCentered", "Mitara Kasse", true);
        call("appendString", "Tisch 4");
        call("appendLineWithMultipleAlignments", "Kaffee", "3,20", false);
        call("appendStringWithLineFeed", "Danke für Ihren Besuch");
        call("appendQR", "Beleg 1");
        call("appendFooterImage", new JSONObject().put("footerImage", PNG));
        call("appendLineFeed", 2);
        call("appendCutPaper", "PartialCutWithFeed");
        call("appendSound", "No1", 1);
        call("endDocument");
        assertEquals("OK Success", answer("print"));

        byte[] out = printed(STAR_PRNT);
        // The setup sequence must lie within the first 17 bytes, which puts it at the very start
        // of the document.
        assertEquals(1, count(Arrays.copyOf(out, 17), bytes(ESC, GS, 3, 3, 0, 0, ESC, 'R', 2, ESC, GS, ")U", 2, 0, '0', 1)));
        assertEquals(2, count(out, bytes(ESC, "*rAb", 2, 0, 0xf0, 0xf0, 'b'))); // logo and footer image
        // The 12-character title centered in 32 columns gets (32 - 12) / 2 = 10 leading spaces,
        // with bold on and off around the text.
        assertEquals(1, count(out, bytes(spaces(10), ESC, 'i', 1, 0, "Mitara Kasse", ESC, 'i', 0, 0, LF)));
        assertEquals(1, count(out, bytes("Tisch 4", ESC, GS, 'a', 0, "Kaffee", spaces(22), "3,20", LF, "Danke f}r Ihren Besuch", LF)));
        assertEquals(1, count(out, bytes(ESC, GS, "yD1", 0, 7, 0, "Beleg 1", ESC, GS, "yP")));
        // Only the last 19 bytes are searched, so the bytes from the feed, cut and sound appends
        // and from endDocument must close the output.
        assertEquals(1, count(Arrays.copyOfRange(out, out.length - 19, out.length),
                bytes(ESC, 'a', 2, ESC, 'd', 3, ESC, GS, 0x19, 0x12, 1, 1, 0, ESC, GS, 3, 4, 0, 0)));
    }

    @Test
    public void opensTheCashDrawerDirectlyAndInADocument() throws Exception {
        call("connect", STAR_PRNT);
        assertEquals("OK Success", answer("openCashDrawer"));
        // A direct open writes its bytes at once, without beginDocument or print.
        assertArrayEquals(bytes(7, 0x1a), printed(STAR_PRNT));
        call("appendOpenCashDrawer");
        assertEquals("OK Success", answer("print"));
        // The .bin file keeps earlier writes: the direct open's two bytes stay, and the document
        // adds a single 7 after them.
        assertArrayEquals(bytes(7, 0x1a, 7), printed(STAR_PRNT));
    }

    @Test
    public void theDrawerChecksThePrinterAroundTheWriteWhilePrintDoesNot() throws Exception {
        call("connect", STAR_PRNT);
        Files.writeString(file(STAR_PRNT, ".status").toPath(), "offline");
        // With the printer offline, the direct open stops at the check before the write and sends
        // nothing.
        assertEquals("ERROR ErrorBeginCheckedBlock", answer("openCashDrawer"));
        assertEquals(0, printed(STAR_PRNT).length);
        call("appendOpenCashDrawer");
        // print does no status check, so the document's 7 is written even though the printer
        // reports offline.
        assertEquals("OK Success", answer("print"));
        Files.writeString(file(STAR_PRNT, ".status").toPath(), "coverOpen");
        // The check after the write sees the open cover and reports failure, although the drawer
        // bytes have already gone out.
        assertEquals("ERROR ErrorEndCheckedBlock", answer("openCashDrawer"));
        // The document's 7 comes first, then the 7 and 0x1a of the direct open that failed only at
        // its final check.
        assertArrayEquals(bytes(7, 7, 0x1a), printed(STAR_PRNT));
    }

    @Test
    public void readsThePrinterStatuses() throws Exception {
        // The statuses are written before connect, so the first reading already holds them;
        // drawerSwitch shows up as an open drawer.
        Files.writeString(file(STAR_PRNT, ".status").toPath(), "offline paperNearEmpty coverOpen drawerSwitch");
        call("connect", STAR_PRNT, "WithBarcodeReader");
        assertEquals("OK {\"online\":\"Offline\",\"paper\":\"NearEmpty\",\"cover\":\"Open\",\"drawer\":\"Open\",\"barcodeReader\":\"Connect\"}",
                answer("status"));
    }

    @Test
    public void forwardsEachScanOfAChunkUnlessItRepeatsTheLineBefore() throws Exception {
        call("connect", STAR_PRNT, "WithBarcodeReader");
        // In this chunk both CRLF and LF end a line, the empty line is skipped, and the repeated
        // first scan is forwarded once. The next write is a new chunk, so a scan equal to the last
        // one of the previous chunk is forwarded again.
        Files.writeString(file(STAR_PRNT, ".scan").toPath(), "4006381333931\r\n4006381333931\n\n9001234567890\r\n4006381333931\r\n");
        AppStart.runMainThread();
        Files.writeString(file(STAR_PRNT, ".scan").toPath(), "4006381333931\n");
        AppStart.runMainThread();
        assertEquals(List.of("barcodeData=4006381333931", "barcodeData=9001234567890", "barcodeData=4006381333931", "barcodeData=4006381333931"),
                events.stream().filter(e -> e.startsWith("barcodeData")).collect(Collectors.toList()));
    }

    @Test
    public void disconnectLeavesNoPortAndNoStatus() throws Exception {
        call("connect", STAR_PRNT);
        // disconnect answers the string OK, so the joined answer reads OK OK.
        assertEquals("OK OK", answer("disconnect"));
        // After disconnect every status field is null, and the drawer cannot open a port, so
        // nothing gets written.
        assertEquals("OK {\"online\":null,\"paper\":null,\"cover\":null,\"drawer\":null,\"barcodeReader\":null}", answer("status"));
        assertEquals("ERROR ErrorOpenPort", answer("openCashDrawer"));
        assertEquals(0, printed(STAR_PRNT).length);
    }

    @Test
    public void reportsModelInfoWithTheStarMicronicsFallback() throws Exception {
        String s230 = "OK {\"modelName\":\"SM-S230i\",\"emulation\":\"EscPosMobile\",\"portSettings\":\"mini\"}";
        assertEquals(s230, answer("modelInfo", "BT:SM-S230i"));
        // A name with extra spaces, in lower case and missing its last letter still resolves to
        // the same model.
        assertEquals(s230, answer("modelInfo", " bt:sm-s230 "));
        // The ESC_POS port name maps to the same model info.
        assertEquals(s230, answer("modelInfo", ESC_POS));
        assertEquals("OK {\"modelName\":\"TSP650II\",\"emulation\":\"StarLine\",\"portSettings\":\"\"}", answer("modelInfo", STAR_LINE));
        // A JSON null port name gives Unknown with the StarPRNT emulation and empty port settings.
        assertEquals("OK {\"modelName\":\"Unknown\",\"emulation\":\"StarPRNT\",\"portSettings\":\"\"}", answer("modelInfo", JSONObject.NULL));
    }

    @Test
    public void textIsCutAt32ColumnsAndUmlautsMapToTheGermanSet() throws Exception {
        // The text has 33 characters; ü, ß, Ä and Ö each map to one byte (}, ~, [ and \), so the
        // mapped text is 33 bytes too.
        String text = "Süße Äpfel, Öl und Grüße aus Wien";
        String mapped = "S}~e [pfel, \\l und Gr}~e aus Wien";
        call("connect", ESC_POS);
        call("appendString", text);
        call("appendStringWithoutTrim", text);
        call("appendStringWithLineFeed", text);
        call("print");
        // appendString and appendStringWithLineFeed cut at 32 columns and drop the final n,
        // appendStringWithoutTrim keeps all 33, and only the line-feed variant adds LF.
        assertArrayEquals(bytes(mapped.substring(0, 32), mapped, mapped.substring(0, 32), LF), printed(ESC_POS));
    }

    @Test
    public void starPrntPadsTwoColumnLinesAndCentersWithSpaces() throws Exception {
        call("connect", STAR_PRNT);
        // 22 + 9 = 31 columns, so one space pads the line to 32; the next line needs 23 + 9 = 32,
        // which leaves no room for a space, so its bold parts are split over two lines, with the
        // second right-aligned.
        call("appendLineWithMultipleAlignments", "Apfelstrudel mit Sahne", "12,50 EUR", false);
        call("appendLineWithMultipleAlignments", "Apfelstrudel mit Schlag", "12,50 EUR", true);
        // Centering pads with (32 - 20) / 2 = 6 spaces, and with (32 - 21) / 2 = 5 for 21
        // characters, rounding down.
        call("appendStringCentered", "Mitara Kasse Wien 01", false);
        call("appendStringCentered", "Mitara Kasse Wien 001", false);
        call("print");
        assertArrayEquals(bytes(ESC, GS, 'a', 0, "Apfelstrudel mit Sahne", spaces(1), "12,50 EUR", LF,
                ESC, GS, 'a', 0, ESC, GS, 'a', 0, ESC, 'i', 1, 0, "Apfelstrudel mit Schlag", ESC, 'i', 0, 0, LF,
                ESC, GS, 'a', 2, ESC, 'i', 1, 0, "12,50 EUR", ESC, 'i', 0, 0, LF,
                ESC, GS, 'a', 0, spaces(6), "Mitara Kasse Wien 01", LF,
                ESC, GS, 'a', 0, spaces(5), "Mitara Kasse Wien 001", LF), printed(STAR_PRNT));
    }

    @Test
    public void escPosAlignsTwoColumnsAndWrapsWhenTheyDoNotFit() throws Exception {
        call("connect", ESC_POS);
        // ESC/POS aligns each part instead of padding it, left for the first and right for the
        // second, and wraps each part in bold on and off when bold is asked for.
        call("appendLineWithMultipleAlignments", "Kaffee", "3,20", true);
        // 23 + 9 = 32 wraps here as well: the left part ends with a line feed and the right part
        // gets its own line.
        call("appendLineWithMultipleAlignments", "Apfelstrudel mit Schlag", "12,50 EUR", false);
        // Centered text uses the printer's center alignment, with no space padding.
        call("appendStringCentered", "Danke", false);
        call("print");
        assertArrayEquals(bytes(ESC, 'a', 0, ESC, 'E', 1, "Kaffee", ESC, 'E', 0, ESC, 'a', 2, ESC, 'E', 1, "3,20", ESC, 'E', 0, ESC, 'a', 0, LF,
                ESC, 'a', 0, "Apfelstrudel mit Schlag", LF, ESC, 'a', 2, "12,50 EUR", ESC, 'a', 0, LF,
                ESC, 'a', 1, "Danke", LF), printed(ESC_POS));
    }

    @Test
    public void anEmptyTwoColumnLineAppendsNothingAndStarLineOnlyFeeds() throws Exception {
        call("connect", STAR_PRNT);
        // Two empty parts produce no bytes, so print succeeds while the file stays empty.
        call("appendLineWithMultipleAlignments", "", "", false);
        assertEquals("OK Success", answer("print"));
        assertEquals(0, printed(STAR_PRNT).length);
        // Connecting to another port switches the command set; on STAR_LINE the two-column and
        // centered appends each write only a line feed.
        call("connect", STAR_LINE);
        call("appendLineWithMultipleAlignments", "Kaffee", "3,20", false);
        call("appendStringCentered", "Danke", true);
        call("print");
        assertArrayEquals(bytes(LF, LF), printed(STAR_LINE));
    }

    @Test
    public void printWithoutAPortAnswersErrorOpenPortAndDropsTheDocument() throws Exception {
        // BT:mC-Print2 is not among the listed ports, so no port opens, yet appends still build
        // the document.
        call("connect", "BT:mC-Print2");
        call("appendString", "Kaffee");
        assertEquals("ERROR ErrorOpenPort", answer("print"));
        // The failed first print dropped the document, so the second one answers ErrorUnknown
        // instead of ErrorOpenPort.
        assertEquals("ERROR ErrorUnknown", answer("print"));
        assertFalse(file("BT:mC-Print2", ".bin").exists());
    }
}
