// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;
import android.util.Pair;

import com.google.android.exoplayer2.k.h;
import com.google.android.exoplayer2.k.o;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseMediaSource implements MediaSource {
    /** Live streams never end, so at most this much is read. */
    private static final int MAX_BYTES = 1 << 20;
    private static final int TIMEOUT_MS = 10_000;

    private final Uri uri;
    private final h.a_2 dataSourceFactory;
    private final List<Pair<Handler, MediaSourceEventListener>> listeners = new CopyOnWriteArrayList<>();

    protected BaseMediaSource(Uri uri, h.a_2 dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public final void addEventListener(Handler handler, MediaSourceEventListener listener) {
        // A null handler or listener is accepted here and fails only when an error is posted;
        // ExoPlayer rejects it at once.
        listeners.add(Pair.create(handler, listener));
    }

    /**
     * Stand-in only, called by the player off the main thread: opens the URI (http/https through
     * URL.openConnection, so the JVM proxy settings apply, and a non-2xx answer fails; file: or no
     * scheme from the file system; any other scheme fails), reads up to MAX_BYTES, and returns the
     * length in bytes (Content-Length or file size, else the bytes read), used as the duration in ms.
     */
    public final long load() throws IOException {
        String scheme = uri.getScheme();
        InputStream in;
        long length;
        if (scheme == null || scheme.equals("file")) {
            File file = new File(uri.getPath());
            in = new FileInputStream(file);
            length = file.length();
        } else if (scheme.equals("http") || scheme.equals("https")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (dataSourceFactory instanceof o) {
                connection.setRequestProperty("User-Agent", ((o) dataSourceFactory).userAgent);
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                connection.disconnect();
                throw new IOException("Response code " + code + " for " + uri);
            }
            in = connection.getInputStream();
            length = connection.getContentLengthLong();
        } else {
            throw new IOException("Unsupported scheme: " + uri);
        }
        long read = 0;
        try (InputStream stream = in) {
            byte[] buffer = new byte[8192];
            for (int n; read < MAX_BYTES && (n = stream.read(buffer)) != -1; ) {
                read += n;
            }
        }
        return length >= 0 ? length : read;
    }

    /** Stand-in only: posts onLoadError to every listener on its own handler. */
    public final void dispatchLoadError(IOException error) {
        for (Pair<Handler, MediaSourceEventListener> entry : listeners) {
            entry.first.post(() -> entry.second.onLoadError(0, null, new MediaSourceEventListener.LoadEventInfo(),
                    new MediaSourceEventListener.MediaLoadData(), error, false));
        }
    }
}
