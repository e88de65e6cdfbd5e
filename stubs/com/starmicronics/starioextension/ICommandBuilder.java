// Stand-in for the Star SDK's ICommandBuilder: collects printer commands; the constants are the ones the app uses.
package com.starmicronics.starioextension;

import android.graphics.Bitmap;

public interface ICommandBuilder {
    enum AlignmentPosition { Left, Center, Right }

    enum PeripheralChannel { No1, No2 }

    enum SoundChannel { No1, No2 }

    enum CutPaperAction { FullCut, PartialCut, FullCutWithFeed, PartialCutWithFeed }

    /**
     * Only Germany is defined here, and CodePageType below has only UTF8, unlike the SDK, whose
     * enums list many more character sets and code pages.
     */
    enum InternationalType {
        Germany(2);

        final int code;

        InternationalType(int code) {
            this.code = code;
        }
    }

    enum CodePageType { UTF8 }

    enum QrCodeModel {
        No2(2);

        final int code;

        QrCodeModel(int code) {
            this.code = code;
        }
    }

    enum QrCodeLevel {
        L(0);

        final int code;

        QrCodeLevel(int code) {
            this.code = code;
        }
    }

    void beginDocument();

    void endDocument();

    void append(byte data);

    void append(byte[] data);

    void appendInternational(InternationalType type);

    void appendCodePage(CodePageType type);

    void appendMultiple(int width, int height);

    void appendAlignment(AlignmentPosition position);

    void appendLineFeed();

    void appendLineFeed(int lines);

    void appendLineFeed(byte[] data);

    void appendCutPaper(CutPaperAction action);

    void appendPeripheral(PeripheralChannel channel);

    void appendSound(SoundChannel channel, int repeat);

    void appendQrCodeWithAlignment(byte[] data, QrCodeModel model, QrCodeLevel level, int cell, AlignmentPosition position);

    void appendBitmap(Bitmap bitmap, boolean diffusion);

    byte[] getCommands();
}
