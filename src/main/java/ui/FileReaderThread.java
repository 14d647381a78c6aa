/*
 * Background thread that reads one file or stream and passes it to ImagePicker.onReadFileData as
 * numbered Base64 chunks. Each instance is built from either a File or an InputStream, and the
 * other field is left null. run calls streamFile. On success streamFile removes this id from the
 * owner's readers and sends a null-data terminator. On failure or cancellation run does the
 * removal and sends chunk index -1. Setting cancelled from another thread stops the loop between
 * reads.
 */
package ui;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class FileReaderThread extends Thread {
    public final ImagePicker owner;
    /**
     * Volatile so a cancel written by another thread is seen by the read loop on its next pass.
     */
    public volatile boolean cancelled = false;
    public final int fileId;
    /**
     * Size of the read buffer, and so the most raw bytes carried by one chunk before Base64
     * encoding.
     */
    public final int chunkSize;
    public final File file;
    public final InputStream stream;

    public FileReaderThread(ImagePicker p_, int fid, int cap, File f_) {
        this.owner = p_;
        this.fileId = fid;
        this.chunkSize = cap;
        this.file = f_;
        this.stream = null;
    }

    public FileReaderThread(ImagePicker p_, int fid, int cap, InputStream s_) {
        this.owner = p_;
        this.fileId = fid;
        this.chunkSize = cap;
        this.file = null;
        this.stream = s_;
    }

    // Sends the content as Base64 chunks; returns false on cancel or any error.
    public final boolean streamFile() {
        try {
            InputStream is;
            if (this.file != null) {
                is = new FileInputStream(this.file);
            } else {
                is = this.stream;
                // With no File and no stream there is nothing to read; the exception is caught
                // below and turns into a false result.
                if (is == null) {
                    throw new FileNotFoundException();
                }
            }

            try {
                int currentId = this.fileId;
                // Example: chunkSize 4 and a 10-byte file give reads of 4, 4 and 2 bytes, sent as
                // chunks 0, 1 and 2, followed by a terminator at index 3.
                byte[] buffer = new byte[this.chunkSize];
                int chunkIndex = 0;

                // Cancellation is checked only between reads, so a blocked read finishes before
                // the loop can stop.
                while (!this.cancelled) {
                    int bytesRead = is.read(buffer);
                    if (bytesRead == -1) {
                        break;
                    }

                    // Only the bytesRead bytes just filled are encoded, so stale bytes from the
                    // previous read never leak into a short final chunk; flag 2 is Base64.NO_WRAP,
                    // which gives a single line with no newlines.
                    String data = Base64.encodeToString(buffer, 0, bytesRead, 2);
                    // Throws NullPointerException if owner is null, before any chunk is sent; the
                    // call that follows is static and would not check it.
                    this.owner.getClass();
                    ImagePicker.onReadFileData(currentId, chunkIndex, data);
                    chunkIndex++;
                }

                // A cancelled read returns false without a terminator; run then reports the
                // failure with index -1.
                if (this.cancelled) {
                    return false;
                }

                this.owner.readers.remove(Integer.valueOf(currentId));
                // Null data marks the end, and chunkIndex here equals the number of chunks sent,
                // so an empty file gives a terminator at index 0.
                ImagePicker.onReadFileData(currentId, chunkIndex, null);
                return true;
            } finally {
                // Closes the stream on every path, including a stream passed in by the caller.
                is.close();
            }
        } catch (Throwable e) {
            // Any read, encode or callback error ends up here as false, so run reports it as a
            // failed read.
            return false;
        }
    }

    @Override
    public final void run() {
        int id = this.fileId;
        try {
            if (!this.streamFile()) {
                this.owner.readers.remove(Integer.valueOf(id));
                // Chunk index -1 with null data tells the receiver the read failed or was
                // cancelled.
                ImagePicker.onReadFileData(id, -1, null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            this.owner.readers.remove(Integer.valueOf(id));
            ImagePicker.onReadFileData(id, -1, null);
        }
    }
}
