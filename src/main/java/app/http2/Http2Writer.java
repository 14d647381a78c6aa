/*
 * Writes HTTP/2 frames to a sink. headers HPACK-encodes a header list into an internal buffer
 * through HpackWriter, reusing static and dynamic table indices where it can. It then drains the
 * buffer as a HEADERS frame plus CONTINUATION frames, each no longer than maxFrameSize.
 * frameHeader writes each nine-byte frame header and rejects oversized lengths and stream ids with
 * the top bit set.
 */
package app.http2;

import java.io.Closeable;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import appdata.Log2;

import m2.Messages;

import oh.ByteString;
import oh.g_2;
import oh.t_2;

import v2.Errors;

import y1.StringUtils;

public final class Http2Writer implements Closeable {
    public final HpackWriter hpackWriter;
    public final t_2 sink;
    public final g_2 buffer = new g_2();
    /**
     * Default 16384; it is both frameHeader's limit and the split size in headers.
     */
    public int maxFrameSize = 16384;
    public boolean closed;

    public Http2Writer(t_2 sink) {
        this.sink = sink;
        this.hpackWriter = new HpackWriter(this.buffer);
    }

    @Override
    public synchronized void close() {
        this.closed = true;
        this.sink.close();
    }

    /**
     * Writes three length bytes big-endian, then type, then flags, then a four-byte stream id with
     * the top bit cleared; length 300 writes 0, 1, 44.
     */
    public void frameHeader(int streamId, int length, byte type, byte flags) {
        Logger logger = Http2Util.logger;
        if (logger.isLoggable(Level.FINE)) {
            logger.fine(Http2Frames.format(false, streamId, length, type, flags));
        }
        int maxSize = this.maxFrameSize;
        if (length > maxSize) {
            Locale locale = Locale.US;
            Errors.raise(StringUtils.formatRange(maxSize, length, "FRAME_SIZE_ERROR length > ", ": "));
        } else if ((Integer.MIN_VALUE & streamId) == 0) {
            t_2 sink = this.sink;
            sink.writeByte((length >>> 16) & 255);
            sink.writeByte((length >>> 8) & 255);
            sink.writeByte(length & 255);
            sink.writeByte(type & 255);
            sink.writeByte(flags & 255);
            sink.writeInt(streamId & Integer.MAX_VALUE);
        } else {
            Locale locale2 = Locale.US;
            Errors.raise(Messages.withNumber(streamId, "reserved bit set: "));
        }
    }

    public void headers(int streamId, List headerBlock, boolean outFinished) {
        if (!this.closed) {
            HpackWriter hpackWriter = this.hpackWriter;
            int size = headerBlock.size();
            for (int i = 0; i < size; i++) {
                Header header = (Header) headerBlock.get(i);
                ByteString name = header.name.j();
                ByteString value = header.value;
                // The map gives the zero-based slot of the first static entry with this name; plus
                // one, it is the HPACK index, kept as the name index.
                Integer staticIndex = (Integer) Hpack.NAME_TO_FIRST_INDEX.get(name);
                int headerNameIndex = -1;
                int headerIndex = -1;
                if (staticIndex != null) {
                    int intValue = staticIndex.intValue();
                    int nextIndex = intValue + 1;
                    headerNameIndex = nextIndex;
                    // Only static indices 2 to 7 are tried for a full match, against this entry
                    // and the one after it.
                    if (nextIndex >= 2 && nextIndex <= 7) {
                        Header[] staticTable = Hpack.STATIC_HEADER_TABLE;
                        if (staticTable[intValue].value.equals(value)) {
                            headerIndex = nextIndex;
                        } else if (staticTable[nextIndex].value.equals(value)) {
                            headerIndex = intValue + 2;
                        }
                    }
                }
                // The dynamic table is searched from slot nextHeaderIndex + 1. A slot's index is
                // its distance from nextHeaderIndex plus the static table length, so with 61
                // static entries and nextHeaderIndex 5, slot 6 is index 62. A name-only match
                // counts only if the static table gave none.
                if (headerIndex == -1) {
                    int index = hpackWriter.nextHeaderIndex + 1;
                    while (true) {
                        Header[] dynamicTable = hpackWriter.dynamicTable;
                        if (index >= dynamicTable.length) {
                            break;
                        }
                        if (dynamicTable[index].name.equals(name)) {
                            if (hpackWriter.dynamicTable[index].value.equals(value)) {
                                headerIndex = (index - hpackWriter.nextHeaderIndex) + Hpack.STATIC_HEADER_TABLE.length;
                                break;
                            } else if (headerNameIndex == -1) {
                                headerNameIndex = (index - hpackWriter.nextHeaderIndex) + Hpack.STATIC_HEADER_TABLE.length;
                            }
                        }
                        index++;
                    }
                }
                // A full match is one indexed field: a 7-bit prefix with the high bit set.
                if (headerIndex != -1) {
                    hpackWriter.writeInteger(headerIndex, 127, 128);
                } else if (headerNameIndex == -1) {
                    hpackWriter.out.U(64);
                    hpackWriter.writeByteString(name);
                    hpackWriter.writeByteString(value);
                    hpackWriter.writeHeader(header);
                } else {
                    ByteString pseudoPrefix = Hpack.PSEUDO_PREFIX;
                    name.getClass();
                    pseudoPrefix.getClass();
                    // When name.i(...) is false or the name is Header.SPECIAL_HEADER, the name
                    // index takes a 6-bit prefix with flag 64 and writeHeader follows; otherwise
                    // it takes a 4-bit prefix with no flag and no writeHeader.
                    if (!name.i(pseudoPrefix, pseudoPrefix.c()) || Header.SPECIAL_HEADER.equals(name)) {
                        hpackWriter.writeInteger(headerNameIndex, 63, 64);
                        hpackWriter.writeByteString(value);
                        hpackWriter.writeHeader(header);
                    } else {
                        hpackWriter.writeInteger(headerNameIndex, 15, 0);
                        hpackWriter.writeByteString(value);
                    }
                }
            }
            g_2 buffer = this.buffer;
            long byteCount = buffer.b;
            // The header block ends in the first frame only if all buffered bytes fit in it.
            int length = (int) Math.min(this.maxFrameSize, byteCount);
            long frameBytes = (long) length;
            // Frame type 1 is HEADERS and 9 is CONTINUATION; flag 4 ends the header block, flag 1 ends the stream.
            byte flags = byteCount == frameBytes ? (byte) 4 : (byte) 0;
            if (outFinished) {
                flags = (byte) (flags | 1);
            }
            frameHeader(streamId, length, (byte) 1, flags);
            this.sink.r(frameBytes, buffer);
            // Example: 40000 bytes with maxFrameSize 16384 go out as HEADERS 16384, CONTINUATION
            // 16384, then CONTINUATION 7232 with flag 4; zero bytes give one empty HEADERS frame
            // with flag 4.
            if (byteCount > frameBytes) {
                long remaining = byteCount - frameBytes;
                while (remaining > 0) {
                    int continuationLength = (int) Math.min(this.maxFrameSize, remaining);
                    long continuationBytes = (long) continuationLength;
                    remaining -= continuationBytes;
                    frameHeader(streamId, continuationLength, (byte) 9, remaining == 0 ? (byte) 4 : (byte) 0);
                    this.sink.r(continuationBytes, buffer);
                }
                return;
            }
            return;
        }
        // Reached only once close has run.
        Log2.raise("closed");
    }
}
