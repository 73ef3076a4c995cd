/*
 * Downloads a URL on a fresh thread and hands the result back through a Handler on the main
 * looper, so the callback always runs on the UI thread. The download step derives a file name from
 * the URL and reuses an existing non-empty file of that name. Otherwise it streams the body into a
 * ".part" file and renames it into place. Every failure turns into a null path rather than an
 * exception. All downloads share one lazily created OkHttpClient.
 */
package com.valvilor.src.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads attachments (interior maps, images) into the app cache so viewers can open them as
 * local files.
 */
public class AttachmentUtils {

    private static final String ATTACHMENTS_FOLDER = "attachments";
    /**
     * Created on first use inside the synchronized getClient, so concurrent downloads never build
     * two clients.
     */
    private static OkHttpClient client;

    public interface FileLoadedCallback {
        /**
         * Called on the main thread; path is null when the download failed.
         */
        void onFileLoaded(String path);
    }

    /**
     * Fetches url on a background thread into cacheDir/attachments. A file already downloaded
     * under the same name is reused.
     */
    public static void loadFile(Context context, final String url, final FileLoadedCallback callback) {
        final File folder = new File(context.getApplicationContext().getCacheDir(), ATTACHMENTS_FOLDER);
        // The callback is posted through this handler, so it runs on the main thread whichever
        // thread called loadFile.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String path = download(url, folder);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFileLoaded(path);
                        }
                    }
                });
            }
        }, "AttachmentUtils").start();
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private static String download(String url, File folder) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The name keeps the extension (viewers pick by it) and a hash keeps equal names apart.
        String name = url.replaceAll("[?#].*$", "");
        name = name.substring(name.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        File file = new File(folder, Integer.toHexString(url.hashCode()) + "_" + name);
        // A zero-length file counts as not yet downloaded and is fetched again.
        if (file.exists() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        // The body goes to this file first, so an interrupted transfer never leaves a file that
        // the check above would reuse.
        File partial = new File(folder, file.getName() + ".part");
        try (Response response = getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Logger.w(AttachmentUtils.class.getName(), "Download failed " + response.code() + " " + url);
                return null;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // A failed rename gives the caller null even though the bytes were written.
            return partial.renameTo(file) ? file.getAbsolutePath() : null;
        } catch (IOException | IllegalArgumentException e) {
            Logger.d(AttachmentUtils.class.getName(), e);
            partial.delete();
            return null;
        }
    }
}
