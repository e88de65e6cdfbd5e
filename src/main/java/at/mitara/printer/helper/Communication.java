package at.mitara.printer.helper;

import android.content.Context;

import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.stario.StarPrinterStatus;

/**
 * Writes built commands to an open printer port.
 */
public class Communication {

    public enum Result {
        Success,
        ErrorOpenPort,
        ErrorBeginCheckedBlock,
        ErrorEndCheckedBlock,
        ErrorWritePort,
        ErrorUnknown,
    }

    /**
     * Writes only when the printer is online, then reads its status again: offline, cover open or
     * paper out after the write gives ErrorEndCheckedBlock.
     */
    public static Result sendCommands(byte[] commands, StarIOPort port, Context context) {
        if (port == null) return Result.ErrorOpenPort;
        try {
            StarPrinterStatus status = port.beginCheckedBlock();
            if (status.offline) return Result.ErrorBeginCheckedBlock;

            port.writePort(commands, 0, commands.length);

            status = port.endCheckedBlock();
            if (status.offline || status.coverOpen || status.receiptPaperEmpty) return Result.ErrorEndCheckedBlock;
            return Result.Success;
        } catch (StarIOPortException e) {
            return Result.ErrorWritePort;
        }
    }

    public static Result sendCommandsDoNotCheckCondition(byte[] commands, StarIOPort port, Context context) {
        if (port == null) return Result.ErrorOpenPort;
        try {
            port.writePort(commands, 0, commands.length);
            return Result.Success;
        } catch (StarIOPortException e) {
            return Result.ErrorWritePort;
        }
    }
}
