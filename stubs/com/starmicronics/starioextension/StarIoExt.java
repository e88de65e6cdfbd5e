// Stand-in for the Star SDK's StarIoExt: the printer command sets and their command builders.
package com.starmicronics.starioextension;

public class StarIoExt {
    /**
     * The SDK has more emulations than these four, such as StarGraphic and StarDotImpact.
     */
    public enum Emulation { StarPRNT, StarLine, EscPos, EscPosMobile }

    public static ICommandBuilder createCommandBuilder(Emulation emulation) {
        return new CommandBuilder(emulation);
    }
}
