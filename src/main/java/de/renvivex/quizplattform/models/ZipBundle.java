/*
 * Wraps a downloaded zip stream so its entries can be read through ZipInputStream while download
 * progress is tracked. A CountingInputStream sits between the source and the zip reader, and
 * getProgress divides its count by the declared length.
 */
package de.renvivex.quizplattform.models;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * Representation of a zipped bundle.
 */
public class ZipBundle extends ZipInputStream {

    private CountingInputStream mCountingInputStream;
    private long mLength;

    public ZipBundle(long contentLength, InputStream inputStream) {
        this(contentLength, new CountingInputStream(inputStream));
    }

    public long getLength() {
        return mLength;
    }

    public float getProgress() {
        // Uses float division: 512 bytes read of a 2048-byte length gives 0.25. A length of 0
        // gives Infinity, or NaN if nothing has been read yet.
        return mCountingInputStream.getBytesRead() / (mLength * 1f);
    }

    private ZipBundle(long contentLength, CountingInputStream countingInputStream) {
        super(countingInputStream);
        mCountingInputStream = countingInputStream;
        mLength = contentLength;
    }

    private static class CountingInputStream extends InputStream {

        private final InputStream mInputStream;
        private long mBytesRead = 0;

        CountingInputStream(InputStream inputStream) {
            mInputStream = inputStream;
        }

        long getBytesRead() {
            return mBytesRead;
        }

        @Override
        public int read() throws IOException {
            // InputStream's default bulk read calls read() once per byte, so this count also
            // covers bulk reads.
            mBytesRead++;
            return mInputStream.read();
        }

        /**
         * Counts the bytes the source really skipped, once.
         */
        @Override
        public long skip(long byteCount) throws IOException {
            final long skipped = mInputStream.skip(byteCount);
            mBytesRead += skipped;
            return skipped;
        }

        /**
         * Closing the bundle closes the source, which releases the network response.
         */
        @Override
        public void close() throws IOException {
            mInputStream.close();
        }
    }
}
