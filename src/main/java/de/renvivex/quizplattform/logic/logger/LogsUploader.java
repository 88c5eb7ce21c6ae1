package de.renvivex.quizplattform.logic.logger;

import e.a.a.a;

import j.a0;
import j.b0;
import j.c0;
import j.v;
import j.x;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a logcat dump together with the given web view logs and posts the archive.
 */
public class LogsUploader {

    private final x mClient;

    public LogsUploader() {
        mClient = new x.b_2().b();
    }

    /**
     * Returns null on any IOException, and upload treats that as failure.
     */
    private byte[] generateLogZip(String webViewLogs) {
        Process process;
        try {
            // -d dumps the current log and exits, so the read loop below reaches end of stream.
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-d"});
        } catch (IOException e) {
            a.d(e);
            return null;
        }

        try (InputStream inputStream = process.getInputStream();
             ByteArrayOutputStream baos = new ByteArrayOutputStream();
             ZipOutputStream zos = new ZipOutputStream(baos)) {

            zos.putNextEntry(new ZipEntry("log.txt"));
            int length;
            byte[] buffer = new byte[1024];
            while ((length = inputStream.read(buffer)) != -1) {
                zos.write(buffer, 0, length);
            }

            zos.write('\n');

            // webViewLogs must be non-null. It follows the logcat output after one newline in the
            // same entry and is encoded with the platform default charset.
            zos.write(webViewLogs.getBytes());

            zos.closeEntry();
            // Finishing before toByteArray completes the archive, because the streams are closed
            // only after the return value is taken.
            zos.finish();

            return baos.toByteArray();
        } catch (IOException e) {
            a.d(e);
            return null;
        }
    }

    /**
     * Returns the response text, or null when the zip cannot be built, the call throws
     * IOException, or the response fails the check below.
     */
    public String upload(String webViewLogs) {

        final byte[] logZip = generateLogZip(webViewLogs);
        if (logZip == null) {
            return null;
        }

        final a0.a builder = new a0.a();
        builder.h("https://server.example/api/logs/upload");
        builder.a("X-Client", "android");
        builder.a("X-Logtype", "zip");
        builder.f(
            b0.create(v.c("application/octet-stream"), logZip));

        final a0 request = builder.b();

        c0 response;

        try {
            response = mClient.b(request).a();
            if (!response.T() || response.a() == null) {
                return null;
            }
            return response.a().Y();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
