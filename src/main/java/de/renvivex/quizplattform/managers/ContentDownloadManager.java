/*
 * Downloads remote content over OkHttp to a location chosen by subclasses, and skips the request
 * when that location already exists. Both public download methods turn their input into a target
 * URI through an abstract path method, then share one fetch routine. Subclasses supply the storage
 * side: the existence check, writing, deletion and path lookup.
 */
package de.renvivex.quizplattform.managers;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

public abstract class ContentDownloadManager {

    private final OkHttpClient mOkHttpClient;

    public ContentDownloadManager(OkHttpClient defaultClient) {
        mOkHttpClient = defaultClient;
    }

    /**
     * The same string is the download URL and the endpoint passed to getHtmlPagePath.
     */
    public void downloadHtmlPageIfNotExists(ContentUrlBuilder.HtmlContentPage page, String path) throws IOException {
        URI newPath = getHtmlPagePath(page, path);
        downloadContentIfNotExists(path, newPath);
    }

    public void downloadTileImageIfNotExists(String showSlug, String url) throws IOException {
        URI newPath = getTileImagePath(showSlug, url);
        downloadContentIfNotExists(url, newPath);
    }

    /**
     * execute() blocks the calling thread until the response arrives.
     */
    private void downloadContentIfNotExists(String url, URI newPath) throws IOException {
        if (isUriAlreadyExists(newPath)) {
            return;
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();

        Response response = mOkHttpClient.newCall(request).execute();
        // On a non-success status, the response is closed and deleteContent runs on the target
        // before a RuntimeException, not an IOException, is thrown.
        if (!response.isSuccessful()) {
            response.close();
            deleteContent(newPath);
            throw new RuntimeException("Can not download content " + url +
                    " (Code " + response.code() + ")");
        }
        // try-with-resources closes the body stream even when writeData throws, and that
        // IOException reaches the caller.
        try (InputStream inStream = response.body().byteStream()) {
            writeData(inStream, newPath);
        }
    }

    protected abstract void deleteContent(URI uri);

    public abstract URI getTileImagePathIfExists(String showSlug);

    public abstract URI getHtmlPagePathIfExists(ContentUrlBuilder.HtmlContentPage page);

    protected abstract URI getTileImagePath(String showSlug, String url);

    protected abstract URI getHtmlPagePath(ContentUrlBuilder.HtmlContentPage pageType, String endpoint);

    protected abstract void writeData(InputStream in, URI uri) throws IOException;

    protected abstract boolean isUriAlreadyExists(URI uri);


}
