/*
 * ByteArrayOutputStream whose backing array is borrowed from a ByteArrayPool and handed back when
 * it grows and on close.
 */
package com.quamenia.ad;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
  public final ByteArrayPool pool;

  public PooledByteArrayOutputStream(ByteArrayPool pool, int size) {
    this.pool = pool;
    // Starts at no less than 256 bytes, even for a size of 0 or a negative content length.
    buf = this.pool.getBuf(Math.max(size, 256));
  }

  public final void ensureCapacity(int size) {
    int minCapacity = count + size;
    if (minCapacity <= buf.length) {
      return;
    }

    // Doubles the needed size. With 250 bytes held in a 256-byte array, a 10-byte write asks the
    // pool for 520.
    byte[] newBuffer = pool.getBuf(minCapacity * 2);
    System.arraycopy(buf, 0, newBuffer, 0, count);
    pool.returnBuf(buf);
    buf = newBuffer;
  }

  @Override
  public synchronized void write(byte[] buffer, int offset, int size) {
    ensureCapacity(size);
    super.write(buffer, offset, size);
  }

  @Override
  public synchronized void write(int oneByte) {
    ensureCapacity(1);
    super.write(oneByte);
  }

  @Override
  public void close() throws IOException {
    // buf is null afterwards, so the stream cannot be written after close.
    pool.returnBuf(buf);
    buf = null;
    super.close();
  }

  @Override
  public void finalize() {
    pool.returnBuf(buf);
  }
}
