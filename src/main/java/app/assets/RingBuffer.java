/*
 * Byte queue over a fixed array used by the upload parser: write appends at writePos, read copies
 * from readPos without removing, each splitting the copy where it wraps past the array end, and
 * consume advances readPos and lowers count. E.g. size 8, readPos 6, len 4: two bytes come from
 * the end, two from the start.
 */
package app.assets;

/** 
 * Fixed-size circular byte buffer
 */
public class RingBuffer
{
    public final byte[] buffer;
    public final byte[] spare;
    public int count;
    public int chunkLength;
    public int readPos;
    public int writePos;
    /**
     * chunkLength and overflowLength hold the pieces of the latest copy, shared under the instance
     * lock.
     */
    public int overflowLength;

    public RingBuffer(int size)
    {
        buffer = new byte[size];
        spare = new byte[size];
    }

    public synchronized int available()
    {
        return count;
    }

    /** Removes specified number of bytes from the buffer */
    public synchronized void consume(int len)
    {
        readPos = (readPos + len) % buffer.length;
        count -= len;
    }

    /** Copies data without removing it */
    public final synchronized void read(byte[] b, int off, int len)
    {
        chunkLength = buffer.length - readPos;
        if (chunkLength > len)
            chunkLength = len;
        overflowLength = len - chunkLength;
        System.arraycopy(buffer, readPos, b, off, chunkLength);
        System.arraycopy(buffer, 0, b, off + chunkLength, overflowLength);
    }

    public synchronized void write(byte[] data, int off, int len)
    {
        chunkLength = buffer.length - writePos;
        if (chunkLength > len)
            chunkLength = len;
        overflowLength = len - chunkLength;
        System.arraycopy(data, off, buffer, writePos, chunkLength);
        System.arraycopy(data, off + chunkLength, buffer, 0, overflowLength);
        writePos = (writePos + len) % buffer.length;
        count += len;
    }
}
