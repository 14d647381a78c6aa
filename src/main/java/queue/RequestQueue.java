package queue;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.bridge.AppContainer;
import app.bridge.ImageUtils;
import render.gl.ActionTask;
import render.gl.IntStringConsumer;
import vixr.bermuda.MainActivity;
import vixr.bermuda.MyApplication;

/**
 * The sticker resource store. A sticker is either bundled in the assets under sticker/NAME or
 * downloaded from the page's server (BASE/sticker/NAME.zip) and unpacked into the app's external
 * files under sticker/NAME. Consumers waiting for a sticker get its download progress through
 * accept(percent, name), 100 once it can be read and -1 when the download failed.
 */
public final class RequestQueue {
    public static final String DIRECTORY = "sticker";
    private static final int TIMEOUT_MS = 15000;

    private final HashMap<String, ArrayList<IntStringConsumer>> waiting = new HashMap<>();
    private final HashSet<String> downloading = new HashSet<>();

    /** True when the sticker can be read now: bundled, or downloaded and unpacked. */
    public final boolean isQueued(String name) {
        return isBundled(name) || isDownloaded(name);
    }

    public final boolean isDownloaded(String name) {
        File directory = stickerDirectory(name);
        if (directory == null) {
            return false;
        }
        synchronized (this) {
            if (this.downloading.contains(name)) {
                return false;
            }
        }
        String[] entries = directory.list();
        return directory.isDirectory() && entries != null && entries.length != 0;
    }

    public static boolean isBundled(String name) {
        Context context = MyApplication.getAppContext();
        if (context == null || name == null || name.isEmpty()) {
            return false;
        }
        try {
            AssetManager assets = context.getAssets();
            String[] entries = assets.list(DIRECTORY + "/" + name);
            return entries != null && entries.length != 0;
        } catch (IOException e) {
            return false;
        }
    }

    /** The download directory of a sticker, or null without a context or for an unsafe name. */
    public static File stickerDirectory(String name) {
        Context context = MyApplication.getAppContext();
        if (context == null || name == null || name.isEmpty() || name.contains("/") || name.contains("..")) {
            return null;
        }
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            return null;
        }
        return new File(new File(root, DIRECTORY), name);
    }

    /**
     * The consumer is told once the sticker can be read: at once (on a worker) when it already can,
     * otherwise after the download it starts or joins.
     */
    public final void enqueue(String name, IntStringConsumer consumer) {
        if (isQueued(name)) {
            AppContainer.instance.post(new ActionTask(0, consumer, name), null);
            return;
        }
        synchronized (this) {
            ArrayList<IntStringConsumer> list = this.waiting.get(name);
            if (list == null) {
                list = new ArrayList<>();
                this.waiting.put(name, list);
            }
            if (!list.contains(consumer)) {
                list.add(consumer);
            }
        }
        startDownload(name);
    }

    /** Downloads the sticker (unless it is already here) and reports progress to the listener. */
    public final void download(String name, IntStringConsumer listener) {
        if (isQueued(name)) {
            if (listener != null) {
                AppContainer.instance.post(new ActionTask(0, listener, name), null);
            }
            return;
        }
        if (listener != null) {
            synchronized (this) {
                ArrayList<IntStringConsumer> list = this.waiting.get(name);
                if (list == null) {
                    list = new ArrayList<>();
                    this.waiting.put(name, list);
                }
                if (!list.contains(listener)) {
                    list.add(listener);
                }
            }
        }
        startDownload(name);
    }

    private void startDownload(final String name) {
        synchronized (this) {
            if (!this.downloading.add(name)) {
                return;
            }
        }
        AppContainer.instance.post(() -> runDownload(name), null);
    }

    private void runDownload(String name) {
        boolean done = false;
        File directory = stickerDirectory(name);
        if (directory != null) {
            File zip = new File(directory.getParentFile(), name + ".zip");
            try {
                fetch(MainActivity.baseUrl + "/" + DIRECTORY + "/" + name + ".zip", zip, name);
                unpack(zip, directory);
                zip.delete();
                done = true;
            } catch (Throwable e) {
                ImageUtils.logException(e);
                zip.delete();
                ImageUtils.deleteQuietly(directory.getPath());
            }
        }
        ArrayList<IntStringConsumer> list;
        synchronized (this) {
            this.downloading.remove(name);
            list = this.waiting.remove(name);
        }
        if (list == null) {
            return;
        }
        for (IntStringConsumer consumer : list) {
            if (done) {
                AppContainer.instance.post(new ActionTask(0, consumer, name), null);
            } else {
                report(consumer, -1, name);
            }
        }
    }

    private void fetch(String url, File target, String name) throws IOException {
        target.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long total = connection.getContentLengthLong();
            long received = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] chunk = new byte[16384];
                int read;
                while ((read = in.read(chunk)) != -1) {
                    out.write(chunk, 0, read);
                    received += read;
                    if (total > 0) {
                        // 100 is kept for "ready", after unpacking.
                        int percent = (int) Math.min(99L, received * 100L / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            progress(name, percent);
                        }
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private void progress(String name, int percent) {
        ArrayList<IntStringConsumer> list;
        synchronized (this) {
            ArrayList<IntStringConsumer> current = this.waiting.get(name);
            list = current == null ? null : new ArrayList<>(current);
        }
        if (list != null) {
            for (IntStringConsumer consumer : list) {
                report(consumer, percent, name);
            }
        }
    }

    private static void report(IntStringConsumer consumer, int percent, String name) {
        try {
            consumer.accept(percent, name);
        } catch (Throwable e) {
            ImageUtils.logException(e);
        }
    }

    /** Unpacks the archive into the directory; entries that would land outside it are skipped. */
    private static void unpack(File zip, File directory) throws IOException {
        directory.mkdirs();
        String base = directory.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            byte[] chunk = new byte[16384];
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File target = new File(directory, entry.getName());
                if (!target.getCanonicalPath().startsWith(base)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int read;
                    while ((read = in.read(chunk)) != -1) {
                        out.write(chunk, 0, read);
                    }
                }
            }
        }
    }
}
