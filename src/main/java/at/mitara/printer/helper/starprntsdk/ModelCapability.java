package at.mitara.printer.helper.starprntsdk;

import com.starmicronics.starioextension.StarIoExt.Emulation;

/**
 * The Star printer models the app knows: title, command emulation, port settings and the device name
 * prefixes a printer reports, which its port name carries. Index 9 is the SM-S230i, a mobile ESC/POS
 * printer. An index outside the table (-1 for an unknown name) gives the title "Unknown", StarPRNT and
 * default port settings.
 */
public class ModelCapability {

    private static final class Model {
        final String title;
        final Emulation emulation;
        final String portSettings;
        final String[] namePrefixes;

        Model(String title, Emulation emulation, String portSettings, String... namePrefixes) {
            this.title = title;
            this.emulation = emulation;
            this.portSettings = portSettings;
            this.namePrefixes = namePrefixes;
        }
    }

    private static final Model UNKNOWN = new Model("Unknown", Emulation.StarPRNT, "");

    private static final Model[] MODELS = {
            new Model("mC-Print2", Emulation.StarPRNT, "", "MCP20", "MCP21", "mC-Print2"),
            new Model("mC-Print3", Emulation.StarPRNT, "", "MCP30", "MCP31", "mC-Print3"),
            new Model("mPOP", Emulation.StarPRNT, "", "POP10", "mPOP"),
            new Model("TSP650II", Emulation.StarLine, "", "TSP654", "TSP650"),
            new Model("TSP700II", Emulation.StarLine, "", "TSP743", "TSP700"),
            new Model("TSP800II", Emulation.StarLine, "", "TSP847", "TSP800"),
            new Model("SM-L200", Emulation.StarPRNT, "Portable", "SM-L200"),
            new Model("SM-S210i", Emulation.EscPosMobile, "mini", "SM-S210i"),
            new Model("SM-S220i", Emulation.EscPosMobile, "mini", "SM-S220i"),
            new Model("SM-S230i", Emulation.EscPosMobile, "mini", "SM-S230i"),
            new Model("SM-T300i", Emulation.EscPosMobile, "mini", "SM-T300i"),
            new Model("BSC10", Emulation.EscPos, "escpos", "BSC10"),
    };

    /** The index of the first model whose device name prefix occurs in the name (e.g. "BT:mC-Print3-01"), or -1. */
    public static int getModel(String name) {
        for (int i = 0; i < MODELS.length; i++) {
            for (String prefix : MODELS[i].namePrefixes) {
                if (name.contains(prefix)) return i;
            }
        }
        return -1;
    }

    private static Model model(int index) {
        return index >= 0 && index < MODELS.length ? MODELS[index] : UNKNOWN;
    }

    public static String getModelTitle(int index) {
        return model(index).title;
    }

    public static Emulation getEmulation(int index) {
        return model(index).emulation;
    }

    public static String getPortSettings(int index) {
        return model(index).portSettings;
    }
}
