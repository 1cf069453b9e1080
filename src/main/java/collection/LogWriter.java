/*
 * Buffers written characters and sends each finished line as one debug log entry under the given
 * tag. Flush and close send any partial line.
 */
package collection;

import android.util.Log;

import java.io.Writer;

/**
 * A simple writer class that sends its output to the log.
 */
public final class LogWriter extends Writer {
    private final String tag;
    private StringBuilder buffer = new StringBuilder(128);

    public LogWriter(String tag) {
        this.tag = tag;
    }

    private void flushBuffer() {
        if (buffer.length() > 0) {
            Log.d(tag, buffer.toString());
            buffer.delete(0, buffer.length());
        }
    }

    @Override public void close() {
        flushBuffer();
    }

    @Override public void flush() {
        flushBuffer();
    }

    @Override public void write(char[] buf, int offset, int count) {
        for (int i = 0; i < count; ++i) {
            char c = buf[offset + i];
            // The newline itself is never stored; it only ends the current entry, so an empty line
            // makes no log call.
            if (c == '\n') {
                flushBuffer();
            }
            else {
                buffer.append(c);
            }
        }
    }
}
