/*
 * Stores downloaded content as files under one cache directory, with one subdirectory per HTML
 * page or show tile. A target path is derived from the content URI's hash, and writeData empties
 * the target's directory before writing. Each directory therefore holds at most one file, and the
 * IfExists lookups rely on that to return whatever file is there without knowing its URI.
 */
package de.renvivex.quizplattform.persistence;

import de.renvivex.quizplattform.managers.ContentDownloadManager;
import de.renvivex.quizplattform.managers.ContentUrlBuilder;

import okhttp3.OkHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

public class DiskContentDownloadManager extends ContentDownloadManager {

    private static final String TAG = "DiskContentDownloadManager";
    private final File mCacheDirectory;

    public DiskContentDownloadManager(OkHttpClient networkClient, File cacheDirectory) {
        super(networkClient);
        mCacheDirectory = cacheDirectory;
    }

    @Override
    protected void deleteContent(URI path) {
        new File(path).delete();
    }

    @Override
    public URI getHtmlPagePath(ContentUrlBuilder.HtmlContentPage htmlPage, String uri) {
        File dir = new File(mCacheDirectory, htmlPage.toString());
        // The file name is the URI string's hashCode, which may be negative. For the URI "a" it is
        // 97.html, and a changed URI gives a new name.
        return new File(dir, uri.hashCode() + ".html").toURI();
    }

    @Override
    public URI getHtmlPagePathIfExists(ContentUrlBuilder.HtmlContentPage htmlPage) {
        File dir = new File(mCacheDirectory, htmlPage.toString());
        // listFiles yields null when the directory has not been created yet, and that is reported
        // as no cached page.
        File[] contents = dir.listFiles();
        if (contents != null && contents.length > 0) {
            return contents[0].toURI();
        }
        return null;
    }

    @Override
    public URI getTileImagePath(String showId, String uri) {
        File dir = new File(mCacheDirectory, "tile_" + showId);
        return new File(dir, uri.hashCode() + ".jpg").toURI();
    }

    @Override
    public URI getTileImagePathIfExists(String showId) {
        File dir = new File(mCacheDirectory, "tile_" + showId);
        File[] contents = dir.listFiles();
        if (contents != null && contents.length > 0) {
            return contents[0].toURI();
        }
        return null;
    }

    @Override
    protected boolean isUriAlreadyExists(URI uri) {
        File file = new File(uri);
        // A zero-length file counts as absent, so the content is fetched again. Such a file can be
        // left behind, for example, by createNewFile when the copy then fails.
        return file.exists() && file.length() > 0;
    }

    @Override
    protected void writeData(InputStream inputStream, URI where) throws IOException {
        File outputFile = new File(where);
        File parentFile = outputFile.getParentFile();

        // wipe content dir
        File[] contents = parentFile.listFiles();
        // Clearing first keeps the one-file-per-directory rule that getHtmlPagePathIfExists and
        // getTileImagePathIfExists depend on. It also removes an older file stored under a
        // different hash.
        if (contents != null && contents.length > 0) {
            for (File content : contents) {
                content.delete();
            }
        }

        // make dir if there is none
        if (!outputFile.exists()) {
            parentFile.mkdirs();
            outputFile.createNewFile();
        }

        // write to file
        try (OutputStream outputStream = new FileOutputStream(outputFile)) {
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns -1. The input stream is left open for
            // the caller.
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
        }
    }
}
