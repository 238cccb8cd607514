/*
 * Turns bytes into Base32 text. The input is read in 5-byte chunks, and each chunk's 40 bits
 * become eight 5-bit indices into the alphabet. A short last chunk writes fewer characters,
 * followed by '=' fill when padding is set.
 */
package encoding;

import java.io.ByteArrayOutputStream;

public class Base32Encoder {
    /**
     * Needs at least 32 characters, since indices run from 0 to 31.
     */
    private String alphabet;
    private boolean padding;
    private boolean lowerCase;

    public Base32Encoder(String alphabet, boolean padding, boolean lowerCase) {
        this.alphabet = alphabet;
        this.padding = padding;
        this.lowerCase = lowerCase;
    }

    /**
     * A chunk of n bytes needs ceil(8n/5) characters, and the rest of the 8 slots are padding; for
     * example, 2 bytes need 4 characters, leaving 4. encode only passes 1 to 5, so -1 is not
     * reached.
     */
    private static int paddingCount(int byteCount) {
        switch (byteCount) {
            case 1:
                return 6;
            case 2:
                return 4;
            case 3:
                return 3;
            case 4:
                return 1;
            case 5:
                return 0;
            default:
                return -1;
        }
    }

    public String encode(byte[] message) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int currentChunk, currentByte, paddings;
        int[] encodedChars;
        short[] buffer;
        int buffered, block, i;

        // Rounds up, so 7 bytes give 2 chunks, while an empty message gives no chunks and an empty
        // string.
        for (currentChunk = 0; currentChunk < (message.length + 5 - 1) / 5; currentChunk++) {
            buffer = new short[5];
            encodedChars = new int[8];
            buffered = 5;
            for (currentByte = 0; currentByte < 5; currentByte++) {
                block = currentChunk * 5 + currentByte;
                if (block < message.length) {
                    // Masking to the range 0 to 255 keeps the right shifts below free of sign
                    // bits.
                    buffer[currentByte] = (short) (message[block] & 0xff);
                } else {
                    buffer[currentByte] = 0;
                    buffered--;
                }
            }

            paddings = paddingCount(buffered);

            // Each index takes the next 5 bits, high bits first, and missing bytes read as zero;
            // for example, one byte 0xFF gives 31 and then (7 << 2) = 28.
            encodedChars[0] = (byte) ((buffer[0] >> 3) & 31);
            encodedChars[1] = (byte) (((buffer[0] & 7) << 2) | ((buffer[1] >> 6) & 3));
            encodedChars[2] = (byte) ((buffer[1] >> 1) & 31);
            encodedChars[3] = (byte) (((buffer[1] & 1) << 4) | ((buffer[2] >> 4) & 15));
            encodedChars[4] = (byte) (((buffer[2] & 15) << 1) | (buffer[3] >> 7 & 1));
            encodedChars[5] = (byte) ((buffer[3] >> 2) & 31);
            encodedChars[6] = (byte) (((buffer[3] & 3) << 3) | ((buffer[4] >> 5) & 7));
            encodedChars[7] = (byte) (buffer[4] & 31);

            for (i = 0; i < 8 - paddings; i++) {
                char ch = alphabet.charAt(encodedChars[i]);
                if (lowerCase) {
                    ch = Character.toLowerCase(ch);
                }
                baos.write(ch);
            }

            if (padding) {
                for (i = 8 - paddings; i < 8; i++) {
                    baos.write((byte) '=');
                }
            }
        }

        return new String(baos.toByteArray());
    }
}
