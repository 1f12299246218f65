package ru.dorranor.ref.quranpersian.free;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class TextDecoderTest {

    private static String repeat(String s, int times) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < times; i++) {
            sb.append(s);
        }
        return sb.toString();
    }

    // With the placeholder arrays a block b0 b1 ... b(n-1) decodes to b1 ... b(n-24).
    @Test
    public void decodesBlocksIntoText() {
        String text = repeat("Bonjour, ça va? ", 70);
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int i = 0; i < plain.length; i += 1000) {
            data.write('#');
            data.write(plain, i, Math.min(1000, plain.length - i));
            data.write(new byte[23], 0, 23);
        }
        assertEquals(text, new TextDecoder().decode(data.toByteArray()));
    }

    // Byte i takes key entry (i + 1) % 1024: preXorKey before the un-shuffle, xorMask after it.
    @Test
    public void appliesBothXorPassesAroundTheUnshuffle() {
        TextDecoder decoder = new TextDecoder();
        decoder.preXorKey[2] = 1;
        decoder.xorMask[2] = 2;
        byte[] data = new byte[1024 + 25];
        Arrays.fill(data, (byte) 'a');
        assertEquals("`c" + repeat("a", 998) + "`", decoder.decode(data));
    }

    // Entries at or past a short block's size are skipped, so the table shrinks to that block.
    @Test
    public void unshufflesEachBlockWithTheEntriesInsideIt() {
        TextDecoder decoder = new TextDecoder();
        for (int i = 0; i < 1024; i++) {
            decoder.shuffleOrder[i] = i;
        }
        decoder.shuffleOrder[0] = 1000;
        decoder.shuffleOrder[1000] = 0;
        String data = repeat(".", 1024) + "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWX";
        assertEquals(repeat(".", 1000) + "aXbcdefghijklmnopqrstuvwxy",
                decoder.decode(data.getBytes(StandardCharsets.US_ASCII)));
    }

    @Test(expected = NegativeArraySizeException.class)
    public void rejectsEmptyInput() {
        new TextDecoder().decode(new byte[0]);
    }
}
