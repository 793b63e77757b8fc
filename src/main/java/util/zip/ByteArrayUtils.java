/*
 * Little-endian and big-endian helpers that read integers out of byte arrays and streams, plus a
 * copy that narrows chars to bytes.
 */
package util.zip;

import java.io.DataInput;
import java.io.IOException;

import net.lingala.zip4j.exception.ZipException;

/**
Conversions between byte arrays and numbers.
*/
public abstract class ByteArrayUtils  {

    public static byte[] toBytes(char[] inputChars){
        if(inputChars == null){
            throw new NullPointerException("Core util_zip : argument inputChars is null");
        }
        byte[] interimBytes = new byte[inputChars.length];
        for (int i=0; i<inputChars.length; i++) {
            // Each char keeps only its low 8 bits, so 'A' (0x41) stays 0x41, while U+0141 also
            // becomes 0x41.
            interimBytes[i] = (byte) inputChars[i];
        }
        return interimBytes;
    }

/**
Writes value little-endian into the first 4 bytes and zeroes the next 12 bytes.
*/
public static void writeIntLE(byte[] b, int value, int unused) {
       // Writing always starts at index 0 and the third argument is never read, so b needs at
       // least 16 bytes; for example, 0x01020304 gives 04 03 02 01 followed by twelve zeros.
       int offs = 0;
       b[offs++] = (byte)value;
       b[offs++] = (byte)(value >> 8);
       b[offs++] = (byte)(value >> 16);
       b[offs++] = (byte)(value >> 24);
       b[offs++] = (byte)0;
       b[offs++] = (byte)0;
       b[offs++] = (byte)0;
       b[offs++] = (byte)0;
       b[offs++] = (byte)0;
       b[offs++] = (byte)0;
       b[offs++] = (byte)0;
       b[offs++] = (byte)0;
       b[offs++] = (byte)0;
       b[offs++] = (byte)0;
       b[offs++] = (byte)0;
       b[offs++] = (byte)0;
}

/**
Little-endian int at the given offset.
*/
public static int readIntLE(byte[] b, int offs) {
       // Masking with 0xff stops negative bytes from sign-extending, so bytes FF 00 00 00 give
       // 255, not -1.
       return (
               (b[offs] & 0xff)           |
               ((b[offs+1] & 0xff) << 8 ) |
               ((b[offs+2] & 0xff) << 16) |
               ((b[offs+3] & 0xff) << 24)
       );
}

/**
Reads 4 bytes into temp and returns them as a little-endian int.
*/
public static int readIntFrom(DataInput input, byte[] temp) throws ZipException {
    try {
        // readFully waits for all 4 bytes and throws EOFException, an IOException, on a short
        // stream, which is rethrown as ZipException; temp must hold at least 4 bytes.
        input.readFully(temp, 0, 4);
    }
    catch (IOException zipException) {
        throw new ZipException(zipException);
    }

    return (
            (temp[0] & 0xff)           |
            ((temp[1] & 0xff) << 8 )   |
            ((temp[2] & 0xff) << 16)   |
            ((temp[3] & 0xff) << 24)
    );
}

public static long readLongLE(byte[] b, int offs) {
    long value = 0;
    // Starts from the highest byte at offs+7 and shifts left 8 bits before each lower byte, so
    // b[offs] ends up as the lowest byte of the 8-byte little-endian value.
    value |= (b[offs + 7] & 0xff);
    value <<= 8;
    value |= (b[offs + 6] & 0xff);
    value <<= 8;
    value |= (b[offs + 5] & 0xff);
    value <<= 8;
    value |= (b[offs + 4] & 0xff);
    value <<= 8;
    value |= (b[offs + 3] & 0xff);
    value <<= 8;
    value |= (b[offs + 2] & 0xff);
    value <<= 8;
    value |= (b[offs + 1] & 0xff);
    value <<= 8;
    value |= (b[offs] & 0xff);

    return value;
}

public static final short readShortBE(byte[] bytes, int offset) {
    // Big-endian, so the first byte is the high one: 0x12 0x34 gives 0x1234, and 0xFF 0xFF gives
    // -1 after the short cast.
    return (short) (
                    (
                        (short)(bytes[offset] & 0xff) << 8
                    ) | (
                        bytes[offset + 1] & 0xff
                    )
    );
}

/**
Little-endian unsigned short at the given offset.
*/
public static int readUnsignedShortLE(byte[] bytes, int offset) {
    // Returned as an int, so the result stays within 0 to 65535; for example, 0x34 0x12 gives
    // 0x1234, which is 4660.
    return (
        ( bytes[offset] & 0xff   |
        ( bytes[offset + 1] & 0xff ) << 8 )
    );
}
}
