package support;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import app.bridge.ImageUtils;
import ui.BridgeHolder;
import ui.ImagePicker;
import vixr.bermuda.MyApplication;

/**
 * The video trimmer behind trimVideoWithBase64/trimVideoWithInputFile. The input is copied to the
 * external cache; the trimmed MP4 is written to the cache's temp file (ImageUtils.buildTempPath),
 * the one requestReadFileData may read, and announced like a chosen file. name is the base name of
 * the current input, null when there is none.
 */
public final class MediaTool {
    public String name;

    /** Deletes the previous trim output. */
    public static void clearOutput() {
        try {
            new File(ImageUtils.buildTempPath("output.mp4")).delete();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static File inputFile() {
        Context context = MyApplication.getAppContext();
        return new File(context.getExternalCacheDir(), "trimInput.mp4");
    }

    /** Copies the file at path to the trimmer's input file, returning its path, or null. */
    public static String copyInput(String path) {
        try (InputStream input = new FileInputStream(path); OutputStream output = new FileOutputStream(inputFile())) {
            ImageUtils.copyStream(input, output);
            return inputFile().getPath();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes the base64 video (a data URI or plain base64) to the input file and names it. */
    public String decodeBase64Input(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            int comma = base64.startsWith("data:") ? base64.indexOf(',') : -1;
            byte[] data = Base64.decode(base64.substring(comma + 1), Base64.DEFAULT);
            File file = inputFile();
            try (OutputStream output = new FileOutputStream(file)) {
                output.write(data);
            }
            this.name = "trim_" + System.currentTimeMillis();
            return file.getPath();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public String outputPath() {
        return ImageUtils.buildTempPath(this.name + ".mp4");
    }

    /**
     * Copies the samples of every track from startMs (from the sync frame before it) to endMs
     * into outputPath, then reports the file to the page, or OnTrimVideoError(requestId).
     */
    public void trim(int requestId, long startMs, long endMs, String inputPath, String outputPath) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(inputPath);
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] tracks = new int[trackCount];
            int bufferSize = 1024 * 1024;
            int width = 0;
            int height = 0;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                tracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
                if (format.containsKey(MediaFormat.KEY_WIDTH) && format.containsKey(MediaFormat.KEY_HEIGHT)) {
                    width = format.getInteger(MediaFormat.KEY_WIDTH);
                    height = format.getInteger(MediaFormat.KEY_HEIGHT);
                }
            }
            long startUs = startMs * 1000L;
            long endUs = endMs * 1000L;
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstUs = -1L;
            long lastUs = 0L;
            while (true) {
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0 || (endUs > 0L && extractor.getSampleTime() > endUs)) {
                    break;
                }
                if (firstUs < 0L) {
                    firstUs = extractor.getSampleTime();
                }
                info.offset = 0;
                info.presentationTimeUs = extractor.getSampleTime() - firstUs;
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                lastUs = info.presentationTimeUs;
                extractor.advance();
            }
            muxer.stop();
            muxer.release();
            muxer = null;
            File output = new File(outputPath);
            ImagePicker.sendFileInfo(outputPath, "video", output.length(), width, height, lastUs / 1000L);
        } catch (Throwable e) {
            e.printStackTrace();
            BridgeHolder.bridge.evaluate("AndroidHandler.OnTrimVideoError(" + requestId + ")", true);
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
