/*
 * Contract for reading into a byte array region, with failures raised as ZipException.
 */
package app.zip;

import net.lingala.zip4j.exception.ZipException;

public interface ByteReader
{
    int read(byte[] bytes, int offset, int len) throws ZipException;
}
