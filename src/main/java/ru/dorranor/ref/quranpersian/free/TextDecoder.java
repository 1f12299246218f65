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


        int iterations = 1;
        int tnum;
        for (iterations = 1; iterations <= length; iterations++)
        {
            // The empty loop reduces the 1-based position mod 1024, so byte i uses preXorKey[(i+1)
            // % 1024]; byte 1023 uses entry 0.
            for (tnum = iterations; tnum >= 1024 ; tnum -= 1024)
            {}
            data[iterations - 1] = (byte) (data[iterations - 1] ^ preXorKey[tnum]);

        }

        // Must reset: the first loop left iterations at length+1, and the second XOR pass reuses
        // it from 1.
        iterations = 1;



        for (int num = 0; num < length; num += 1024)
        {

            int realBlockSize = length - num;
            if (realBlockSize > 1024){
                realBlockSize = 1024;
            }
            // keep only the permutation entries that fall inside this block
            int kk = 0;
            for (tnum = 0; tnum <= 1023; tnum++)
            {

                if (shuffleOrder[tnum ]< realBlockSize)
                {
                    shuffleOrderReal[kk] = shuffleOrder[tnum];
                    kk++;

                }
            }

            // Swaps run from the highest index down; running them upward would give a different
            // order.
            for (int zz = realBlockSize - 1; 0 <= zz; zz--)
            {
                tmp = data[zz + num];
                    data[zz + num] = data[shuffleOrderReal[zz] + num];
                    data[shuffleOrderReal[zz] + num] = tmp;

            }
        }




        for (; iterations <= length; iterations++)
        {
            for (tnum = iterations; tnum >= 1024 ; tnum -= 1024)
                {}
                data[iterations - 1] = (byte) (data[iterations - 1] ^ xorMask[tnum]);

        }


        // Removes 24 bytes per block: 2048 bytes gives 2048-48=2000. Every block, the last
        // included, needs at least 24 bytes; empty data gives a negative size and throws.
        byte[] tempResult = new byte[length - ( 24+ 24 *((length-1)/1024))];




        int j = 0;
        for (iterations = 0; iterations < length ; iterations++)
        {

            tnum=(int)Math.floor(iterations/1024.0)*1024;
            int realBlockSize = length - tnum;
            if (realBlockSize > 1024)
            {
                realBlockSize = 1024;
            }

            if (iterations < tnum + realBlockSize - 24)
            {
                tempResult[j] = data[iterations];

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
