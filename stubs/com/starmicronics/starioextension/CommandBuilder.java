// Stand-in for the Star SDK's command builder: appends the command bytes of the chosen emulation for each call.
// StarPRNT and StarLine share the Star command set used here; EscPos and EscPosMobile write ESC/POS.
package com.starmicronics.starioextension;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

class CommandBuilder implements ICommandBuilder {
    private static final int ESC = 0x1b, GS = 0x1d, FS = 0x1c, LF = 0x0a;

    private final boolean star;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private AlignmentPosition alignment = AlignmentPosition.Left;

    CommandBuilder(StarIoExt.Emulation emulation) {
        star = emulation == StarIoExt.Emulation.StarPRNT || emulation == StarIoExt.Emulation.StarLine;
    }

    private void put(int... bytes) {
        for (int b : bytes) out.write(b);
    }

    @Override
    public void beginDocument() {
        if (star) put(ESC, GS, 0x03, 0x03, 0, 0); // print start control
        else put(ESC, '@'); // initialize
    }

    @Override
    public void endDocument() {
        if (star) put(ESC, GS, 0x03, 0x04, 0, 0); // print end control
    }

    @Override
    public void append(byte data) {
        out.write(data);
    }

    @Override
    public void append(byte[] data) {
        out.write(data, 0, data.length);
    }

    @Override
    public void appendInternational(InternationalType type) {
        put(ESC, 'R', type.code);
    }

    /**
     * The type argument is ignored in this stub: StarPRNT and StarLine always get the UTF-8
     * encoding command, and ESC/POS always gets one fixed command. The Star SDK's builder selects
     * the code page that the type names.
     */
    @Override
    public void appendCodePage(CodePageType type) {
        if (star) put(ESC, GS, ')', 'U', 2, 0, '0', 1); // UTF-8 encoding
        else put(FS, '(', 'C', 2, 0, '0', 2);
    }

    @Override
    public void appendMultiple(int width, int height) {
        if (star) put(ESC, 'i', height - 1, width - 1);
        else put(GS, '!', (width - 1) << 4 | (height - 1));
    }

    @Override
    public void appendAlignment(AlignmentPosition position) {
        alignment = position;
        if (star) put(ESC, GS, 'a', position.ordinal());
        else put(ESC, 'a', position.ordinal());
    }

    @Override
    public void appendLineFeed() {
        put(LF);
    }

    @Override
    public void appendLineFeed(int lines) {
        if (star) put(ESC, 'a', lines);
        else put(ESC, 'd', lines);
    }

    @Override
    public void appendLineFeed(byte[] data) {
        append(data);
        put(LF);
    }

    @Override
    public void appendCutPaper(CutPaperAction action) {
        if (star) put(ESC, 'd', action.ordinal());
        else if (action.ordinal() < 2) put(GS, 'V', action.ordinal());
        else put(GS, 'V', 'A' + action.ordinal() - 2, 0); // cut after feeding to the cutter
    }

    @Override
    public void appendPeripheral(PeripheralChannel channel) {
        if (star) put(channel == PeripheralChannel.No1 ? 0x07 : 0x1a);
        else put(ESC, 'p', channel.ordinal(), 0x19, 0xfa); // pulse on pin 2 or 5: 50 ms on, 500 ms off
    }

    @Override
    public void appendSound(SoundChannel channel, int repeat) {
        if (star) put(ESC, GS, 0x19, 0x12, channel.ordinal() + 1, repeat, 0);
        else put(ESC, 'B', repeat, channel.ordinal() + 1); // beep n times, channel as the tone length
    }

    @Override
    public void appendQrCodeWithAlignment(byte[] data, QrCodeModel model, QrCodeLevel level, int cell, AlignmentPosition position) {
        AlignmentPosition before = alignment;
        appendAlignment(position);
        int n = data.length;
        if (star) {
            put(ESC, GS, 'y', 'S', '0', model.code);
            put(ESC, GS, 'y', 'S', '1', level.code);
            put(ESC, GS, 'y', 'S', '2', cell);
            put(ESC, GS, 'y', 'D', '1', 0, n & 0xff, n >> 8);
            append(data);
            put(ESC, GS, 'y', 'P');
        } else {
            put(GS, '(', 'k', 4, 0, '1', 'A', '0' + model.code, 0);
            put(GS, '(', 'k', 3, 0, '1', 'C', cell);
            put(GS, '(', 'k', 3, 0, '1', 'E', '0' + level.code);
            put(GS, '(', 'k', (n + 3) & 0xff, (n + 3) >> 8, '1', 'P', '0');
            append(data);
            put(GS, '(', 'k', 3, 0, '1', 'Q', '0');
        }
        appendAlignment(before);
    }

    /** Raster image, one bit a dot, dark dots set; diffusion spreads each dot's grey error to its neighbours. */
    @Override
    public void appendBitmap(Bitmap bitmap, boolean diffusion) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), rowBytes = (w + 7) / 8;
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] grey = new float[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i], a = p >>> 24;
            float lum = (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000f;
            grey[i] = 255 - a * (255 - lum) / 255; // transparent counts as paper white
        }
        byte[] raster = new byte[rowBytes * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float g = grey[y * w + x];
                boolean dark = g < 128;
                if (dark) raster[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                if (!diffusion) continue;
                float err = g - (dark ? 0 : 255);
                if (x + 1 < w) grey[y * w + x + 1] += err * 7 / 16;
                if (y + 1 < h) {
                    if (x > 0) grey[(y + 1) * w + x - 1] += err * 3 / 16;
                    grey[(y + 1) * w + x] += err * 5 / 16;
                    if (x + 1 < w) grey[(y + 1) * w + x + 1] += err / 16;
                }
            }
        }
        if (star) {
            put(ESC, '*', 'r', 'A'); // enter raster mode
            for (int y = 0; y < h; y++) {
                put('b', rowBytes & 0xff, rowBytes >> 8);
                out.write(raster, y * rowBytes, rowBytes);
            }
            put(ESC, '*', 'r', 'B'); // quit raster mode
        } else {
            put(GS, 'v', '0', 0, rowBytes & 0xff, rowBytes >> 8, h & 0xff, h >> 8);
            append(raster);
        }
    }

    @Override
    public byte[] getCommands() {
        return out.toByteArray();
    }
}
