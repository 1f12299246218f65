package ru.dorranor.ref.quranpersian.free;

import java.io.UnsupportedEncodingException;

public class TextDecoder {

    public TextDecoder() {
    }

    // 1024-byte XOR key applied after the block shuffle (placeholder)
    byte[] xorMask = new byte[1024];

  // per-block permutation table of 1024 entries (placeholder)
  int[] shuffleOrder = new int[1024];

  // 1024-byte XOR key applied before the block shuffle (placeholder)
  byte[] preXorKey = new byte[1024];

    /**
     * Decodes data in place: XOR with preXorKey, un-shuffles each 1024-byte block,
     * XOR with xorMask, then drops the last 24 bytes of every block and reads the rest as UTF-8.
     */
    public String decode(byte []data)
    {
        byte tmp;

        int length = data.length;

        int []shuffleOrderReal = new int[1024];


        int position = 1;
        int index;
        for (position = 1; position <= length; position++)
        {
            // The empty loop reduces the 1-based position mod 1024, so byte i uses preXorKey[(i+1)
            // % 1024]; byte 1023 uses entry 0.
            for (index = position; index >= 1024 ; index -= 1024)
            {}
            data[position - 1] = (byte) (data[position - 1] ^ preXorKey[index]);

        }

        // Must reset: the first loop left position at length+1, and the second XOR pass reuses
        // it from 1.
        position = 1;



        for (int blockStart = 0; blockStart < length; blockStart += 1024)
        {

            int realBlockSize = length - blockStart;
            if (realBlockSize > 1024){
                realBlockSize = 1024;
            }
            // keep only the permutation entries that fall inside this block
            int kept = 0;
            for (index = 0; index <= 1023; index++)
            {

                if (shuffleOrder[index ]< realBlockSize)
                {
                    shuffleOrderReal[kept] = shuffleOrder[index];
                    kept++;

                }
            }

            // Swaps run from the highest index down; running them upward would give a different
            // order.
            for (int offset = realBlockSize - 1; 0 <= offset; offset--)
            {
                tmp = data[offset + blockStart];
                    data[offset + blockStart] = data[shuffleOrderReal[offset] + blockStart];
                    data[shuffleOrderReal[offset] + blockStart] = tmp;

            }
        }




        for (; position <= length; position++)
        {
            for (index = position; index >= 1024 ; index -= 1024)
                {}
                data[position - 1] = (byte) (data[position - 1] ^ xorMask[index]);

        }


        // Removes 24 bytes per block: 2048 bytes gives 2048-48=2000. Every block, the last
        // included, needs at least 24 bytes; empty data gives a negative size and throws.
        byte[] tempResult = new byte[length - ( 24+ 24 *((length-1)/1024))];




        int j = 0;
        for (position = 0; position < length ; position++)
        {

            index=(int)Math.floor(position/1024.0)*1024;
            int realBlockSize = length - index;
            if (realBlockSize > 1024)
            {
                realBlockSize = 1024;
            }

            if (position < index + realBlockSize - 24)
            {
                tempResult[j] = data[position];

                j = j + 1;
            }

        }



        // Returned only if UTF-8 were unsupported, which Java always supports.
        String result = "error while decoding";
        try {
            result = new String( tempResult, "UTF-8");

        } catch (UnsupportedEncodingException e) {}

        return result;
    }
}
