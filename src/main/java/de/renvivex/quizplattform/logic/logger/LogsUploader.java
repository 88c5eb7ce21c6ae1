/*
 * Runs logcat to collect the device log, writes it together with the caller's web view log text
 * into one in-memory zip entry, and posts that archive to the server's log upload endpoint. upload
 * calls generateLogZip first and returns null if zipping failed. Otherwise it returns the response
 * body text, or null on an HTTP error, a missing body or an I/O failure.
 */
package de.renvivex.quizplattform.logic.logger;

import timber.log.Timber;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogsUploader {

    private final OkHttpClient mClient;

    public LogsUploader() {
        mClient = new OkHttpClient.Builder().build();
    }

    /**
     * Returns null on an IOException while zipping, and upload treats that as failure.
     */
    private byte[] generateLogZip(String webViewLogs) {
        InputStream logcat;
        try {
            // The -d flag makes logcat dump its current buffer and exit, so the read loop below
            // reaches the end of the stream.
            logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-d"}).getInputStream();
        } catch (IOException e) {
            // Without a logcat binary the zip holds only the web view logs.
            Timber.e(e);
            logcat = new java.io.ByteArrayInputStream(new byte[0]);
        }

        try (InputStream inputStream = logcat;
             ByteArrayOutputStream baos = new ByteArrayOutputStream();
             ZipOutputStream zos = new ZipOutputStream(baos)) {

            zos.putNextEntry(new ZipEntry("log.txt"));
            int length;
            byte[] buffer = new byte[1024];
            while ((length = inputStream.read(buffer)) != -1) {
                zos.write(buffer, 0, length);
            }

            zos.write('\n');

            // The web view text goes into the same entry after a newline. getBytes uses the
            // platform default charset, and a null argument throws a NullPointerException, which
            // only an IOException catch would not handle.
            zos.write(webViewLogs.getBytes());

            zos.closeEntry();
            // finish writes the zip's central directory into baos, so it must come before
            // toByteArray or the returned archive would be incomplete.
            zos.finish();

            return baos.toByteArray();
        } catch (IOException e) {
            Timber.e(e);
            return null;
        }
    }

    public String upload(String webViewLogs) {

        final byte[] logZip = generateLogZip(webViewLogs);
        if (logZip == null) {
            return null;
        }

        final Request.Builder builder = new Request.Builder();
        // The path is appended directly, so the base URL must end in a slash.
        builder.url(System.getProperty("quizplattform.server", "https://server.example/") + "api/logs/upload");
        builder.addHeader("X-Client", "android");
        builder.addHeader("X-Logtype", "zip");
        builder.post(
            RequestBody.create(MediaType.parse("application/octet-stream"), logZip));

        final Request request = builder.build();

        Response response;

        try {
            response = mClient.newCall(request).execute();
            // Any non-2xx status or absent body gives null, and the response is closed so its
            // connection is released.
            if (!response.isSuccessful() || response.body() == null) {
                response.close();
                return null;
            }
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
