/*
 * Reads lines from a byte stream through a fixed-size buffer, splitting on '\n' and dropping a
 * single '\r' before it. readLine first looks for a terminator in the bytes already buffered. If
 * there is none, it copies them into a growable stream and keeps refilling until a '\n' appears.
 * pos and end mark the unread part of buffer. Both methods lock on the input stream, and close
 * sets buffer to null, which later readLine calls treat as closed.
 */
package com.quamenia.adcode;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {
    public final InputStream inputStream;
    public final Charset charset;
    public byte[] buffer;
    public int pos;
    public int end;

    public LineReader(InputStream inputStream, int capacity, Charset charset) {
        // A null stream or charset makes throw null raise a NullPointerException.
        if (inputStream == null || charset == null) {
            throw null;
        } else if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        } else if (charset.equals(IoUtils.CHARSET)) {
            this.inputStream = inputStream;
            this.charset = charset;
            this.buffer = new byte[capacity];
        } else {
            throw new IllegalArgumentException("Unsupported encoding");
        }
    }

    /**
     * Refills the whole buffer from index 0 and resets pos and end to cover the bytes read. At end
     * of stream it throws EOFException, so a trailing line with no '\n' is not returned.
     */
    public final void fillBuffer() throws IOException {
        InputStream stream = this.inputStream;
        byte[] buf = this.buffer;
        int read = stream.read(buf, 0, buf.length);
        if (read != -1) {
            this.pos = 0;
            this.end = read;
            return;
        }
        throw new EOFException();
    }

    public String readLine() throws IOException {
        synchronized (this.inputStream) {
            if (this.buffer != null) {
                // pos at or past end means every buffered byte is consumed; this also holds after
                // the slow path set end to -1.
                if (this.pos >= this.end) {
                    fillBuffer();
                }
                int start = this.pos;
                for (int i = start; i != this.end; i++) {
                    byte[] buf = this.buffer;
                    if (buf[i] == 10) {
                        // drop a '\r' that precedes the '\n'
                        int lineEnd = (i == start || buf[i + -1] != 13) ? i : i - 1;
                        byte[] data = this.buffer;
                        int offset = this.pos;
                        String line = new String(data, offset, lineEnd - offset, this.charset.name());
                        // pos moves past the '\n' so the next call starts on the following line.
                        this.pos = i + 1;
                        return line;
                    }
                }
                // Slow path for a line that spans refills. The stream is sized for the leftover
                // bytes plus 80, and its toString strips one trailing '\r', which also covers a
                // \r\n pair split across two refills.
                ByteArrayOutputStream out = new ByteArrayOutputStream((this.end - this.pos) + 80) {
                    @Override
                    public String toString() {
                        int length = this.count > 0 && this.buf[this.count + -1] == 13 ? this.count - 1 : this.count;
                        try {
                            return new String(this.buf, 0, length, LineReader.this.charset.name());
                        } catch (UnsupportedEncodingException e) {
                            throw new AssertionError(e);
                        }
                    }
                };
                while (true) {
                    byte[] data = this.buffer;
                    int offset = this.pos;
                    out.write(data, offset, this.end - offset);
                    // Setting end to -1 before refilling marks the buffer as drained, so if
                    // fillBuffer throws, the next readLine refills instead of rereading bytes
                    // already copied.
                    this.end = -1;
                    fillBuffer();
                    // After a refill pos is 0; bytes before the '\n' are appended, and the
                    // terminator itself is skipped by moving pos past it.
                    for (int i = this.pos; i != this.end; i++) {
                        if (this.buffer[i] == 10) {
                            int lineStart = this.pos;
                            if (i != lineStart) {
                                out.write(this.buffer, lineStart, i - lineStart);
                            }
                            this.pos = i + 1;
                            return out.toString();
                        }
                    }
                }
            } else {
                throw new IOException("LineReader is closed");
            }
        }
    }

    @Override
    public void close() throws IOException {
        synchronized (this.inputStream) {
            // The null check makes a second close a no-op, so the stream is closed only once.
            if (this.buffer != null) {
                this.buffer = null;
                this.inputStream.close();
            }
        }
    }
}
