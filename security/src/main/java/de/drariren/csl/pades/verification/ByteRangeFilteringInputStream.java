/*
 * Presents only selected regions of an underlying stream as one continuous stream. The regions
 * come from a PDF-style byte range of offset and length pairs, and each pair becomes a ByteBlock
 * with a start and an exclusive end. position holds the absolute offset reached in the wrapped
 * stream. It is shared with the inner ByteBlock, which uses it to stop at its end. Both read
 * methods skip forward to the current block's start and read until that block is exhausted. They
 * then move to the next block in array order and report end of stream after the last one.
 */
package de.drariren.csl.pades.verification;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A FilterInputStream for filtering the bytes of an input stream, given ranges of
 * byte positions.
 */
public class ByteRangeFilteringInputStream extends FilterInputStream
{
    private static Logger LOGGER = LoggerFactory.getLogger(ByteRangeFilteringInputStream.class);
    
    private Iterator<ByteBlock> blocks;
    private ByteBlock currentBlock;
    /**
     * Absolute offset in the wrapped stream, advanced by every byte read or skipped. ByteBlock
     * compares it against its end.
     */
    private int position;
    /**
     * Upper bound on skip calls per gap. The public constructor passes 2.
     */
    private int skipAttemtps;

    public ByteRangeFilteringInputStream(InputStream in,
                                         int[] byteRange)
    {
        this(in, byteRange, 2);
    }

    ByteRangeFilteringInputStream(InputStream in,
                                         int[] byteRange, int skipAtttempts)
    {
        super(in);
        this.skipAttemtps = skipAtttempts;
        this.position = 0;
        List<ByteBlock> blockList = new ArrayList<>();
        // Pairs are (offset, length): {0, 100, 150, 50} gives blocks [0,100) and [150,200), so
        // bytes 100 to 149 are never returned. A trailing unpaired element is ignored. An array
        // with fewer than two elements makes blocks.next() throw NoSuchElementException.
        for (int i = 0; i < byteRange.length - 1; i += 2)
        {
            blockList.add(new ByteBlock(byteRange[i],  byteRange[i] + byteRange[i+1]));
        }
        blocks = blockList.iterator();
        currentBlock = blocks.next();
    }

    @Override
    public int read() throws IOException
    {
        while (true)
        {
            if (position < currentBlock.from)
            {
                skipToCurrentBlock();
            }

            int read = currentBlock.read();
            if (read >= 0)
            {
                position += 1;
                return read;
            }

            // A -1 from the block means its end, or the wrapped stream's end, was reached. The
            // loop moves to the next block and returns -1 only when none is left.
            if (!blocks.hasNext())
                return -1;
            currentBlock = blocks.next();
        }
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException
    {
        int offset = off;
        int toRead = len;
        int bytesRead = 0;

        while (true)
        {
            if (position < currentBlock.from)
            {
                skipToCurrentBlock();
            }

            int read = currentBlock.read(b, offset, toRead);
            if (read > 0)
            {
                bytesRead += read;
                toRead -= read;
                position += read;
                if (toRead == 0)
                    return bytesRead;
                offset += read;
            }

            // -1 is returned only when this call read nothing and no block remains. Otherwise the
            // count gathered so far is returned.
            if (!blocks.hasNext())
                return bytesRead > 0 ? bytesRead : -1;
            currentBlock = blocks.next();
        }
    }
    
    private void skipToCurrentBlock() throws IOException
    {
        // In the example above, after the first 100 bytes position is 100 and toSkip is 50.
        int toSkip = currentBlock.from - position;
        long skipped = 0;
        
        int attempts = skipAttemtps;
        
        while(skipped < toSkip && attempts > 0)
        {
            long remaining = toSkip - skipped;
            // skip is FilterInputStream's, which delegates to the wrapped stream and may skip
            // fewer bytes than asked, hence the bounded retries.
            skipped += skip(remaining);
            attempts--;
        }
        
        // A shortfall is only logged. position then advances by the bytes actually skipped, not by
        // the requested amount.
        if(attempts == 0 && toSkip != skipped)
        {
            LOGGER.error("Attempted to skip {} bytes but could only skip {} bytes", toSkip, skipped);
        }
        
        position += skipped;
    }
    
    private class ByteBlock
    {
        private int from;
        private int to;

        public ByteBlock(int from, int to)
        {
            this.from = from;
            this.to = to;
        }

        public int read() throws IOException
        {
            int left = to - position;
            if (left <= 0)
            {
                return -1;
            }
            // Calls FilterInputStream.read directly, so the outer class's overridden read is not
            // re-entered.
            return ByteRangeFilteringInputStream.super.read();
        }
        
        public int read(byte[] b, int offset, int len) throws IOException
        {
            int left = to - position;
            if (left <= 0)
            {
                return -1;
            }
            
            // Caps the request at the bytes left in the block, so one read never crosses the
            // block's end.
            int toRead = Math.min(len, left);
            return ByteRangeFilteringInputStream.super.read(b, offset, toRead);
        }
    }

}
