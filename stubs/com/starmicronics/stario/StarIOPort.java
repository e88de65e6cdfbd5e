// Stand-in for the Star SDK's StarIOPort, the connection to a printer device. It talks to this machine instead:
// - system property "star.printers": comma-separated port names of the printers present, e.g. "BT:mC-Print3,BT:SM-S230i".
//   Only these are found by searchPrinter and only these can be opened.
// - system property "star.dir": a folder; for port P (every character outside [A-Za-z0-9._-] made '_'):
//   P.bin   gets every byte written to the port, appended;
//   P.status is read as the printer's conditions: words among offline, coverOpen, paperEmpty, paperNearEmpty,
//           drawerSwitch (the drawer sensor is high); no file or no word: online, paper ready, cover closed, sensor low;
//   P.scan  is the input the printer's barcode reader sends; readPort hands it over once and deletes it.
package com.starmicronics.stario;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class StarIOPort {
    public static final String PRINTERS_PROPERTY = "star.printers";
    public static final String DIR_PROPERTY = "star.dir";

    private final String portName;
    private final File base;
    private boolean released;

    private StarIOPort(String portName, File base) {
        this.portName = portName;
        this.base = base;
    }

    private static List<String> printers() {
        List<String> names = new ArrayList<>();
        for (String name : System.getProperty(PRINTERS_PROPERTY, "").split(",")) {
            if (!name.trim().isEmpty()) names.add(name.trim());
        }
        return names;
    }

    /** The present printers whose port name starts with the target, e.g. "BT:". */
    public static ArrayList<PortInfo> searchPrinter(String target) throws StarIOPortException {
        ArrayList<PortInfo> found = new ArrayList<>();
        for (String name : printers()) {
            if (name.toUpperCase(Locale.US).startsWith(target.toUpperCase(Locale.US))) found.add(new PortInfo(name));
        }
        return found;
    }

    /**
     * portSettings, timeoutMillis and context are ignored here; the Star SDK uses them to open the
     * connection.
     */
    public static StarIOPort getPort(String portName, String portSettings, int timeoutMillis, Context context) throws StarIOPortException {
        if (portName == null || !printers().contains(portName.trim())) throw new StarIOPortException("Cannot find printer " + portName);
        String dir = System.getProperty(DIR_PROPERTY);
        if (dir == null || dir.isEmpty()) throw new StarIOPortException("No output folder set (" + DIR_PROPERTY + ")");
        File folder = new File(dir);
        folder.mkdirs();
        return new StarIOPort(portName.trim(), new File(folder, portName.trim().replaceAll("[^A-Za-z0-9._-]", "_")));
    }

    public static void releasePort(StarIOPort port) {
        if (port != null) port.released = true;
    }

    private File file(String suffix) throws StarIOPortException {
        if (released || !printers().contains(portName)) throw new StarIOPortException("Printer " + portName + " is not connected");
        return new File(base.getPath() + suffix);
    }

    public void writePort(byte[] data, int offset, int size) throws StarIOPortException {
        try (FileOutputStream out = new FileOutputStream(file(".bin"), true)) {
            out.write(data, offset, size);
        } catch (IOException e) {
            throw new StarIOPortException(e.getMessage());
        }
    }

    /** Hands over at most size bytes of pending barcode reader input; returns how many. */
    public int readPort(byte[] buffer, int offset, int size) throws StarIOPortException {
        File scan = file(".scan");
        if (!scan.exists()) return 0;
        try {
            byte[] input = Files.readAllBytes(scan.toPath());
            int n = Math.min(size, input.length);
            System.arraycopy(input, 0, buffer, offset, n);
            if (n == input.length) Files.delete(scan.toPath());
            else Files.write(scan.toPath(), Arrays.copyOfRange(input, n, input.length));
            return n;
        } catch (IOException e) {
            throw new StarIOPortException(e.getMessage());
        }
    }

    public StarPrinterStatus retreiveStatus() throws StarIOPortException {
        File file = file(".status");
        List<String> words = new ArrayList<>();
        try {
            if (file.exists()) words = Arrays.asList(new String(Files.readAllBytes(file.toPath())).trim().split("\\s+"));
        } catch (IOException e) {
            throw new StarIOPortException(e.getMessage());
        }
        StarPrinterStatus status = new StarPrinterStatus();
        status.offline = words.contains("offline");
        status.coverOpen = words.contains("coverOpen");
        status.receiptPaperEmpty = words.contains("paperEmpty");
        status.receiptPaperNearEmptyInner = words.contains("paperNearEmpty");
        status.compulsionSwitch = words.contains("drawerSwitch");
        return status;
    }

    public StarPrinterStatus beginCheckedBlock() throws StarIOPortException {
        return retreiveStatus();
    }

    /**
     * This returns the current status at once, where the Star SDK waits for the printer to finish
     * the job or time out.
     */
    public StarPrinterStatus endCheckedBlock() throws StarIOPortException {
        return retreiveStatus();
    }
}
