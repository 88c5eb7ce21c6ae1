/*
 * Streams an avatar file as an OkHttp request body, copying it to the sink in 1024-byte chunks. It
 * reports the file's current length and declares the type image/jpeg.
 */
package de.renvivex.quizplattform.logic.user.profile.models;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okio.BufferedSink;

public class AvatarImageRequestBody extends RequestBody {

    private static final int BUFFER_SIZE = 1024;

    private final File mAvatarFile;

    public AvatarImageRequestBody(File avatarFile) {
        mAvatarFile = avatarFile;
    }

    @Override
    public long contentLength() {
        // Read when OkHttp asks. A missing file gives 0.
        return mAvatarFile.length();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("image/jpeg");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        byte[] data = new byte[BUFFER_SIZE];
        FileInputStream in = new FileInputStream(mAvatarFile);
        // The finally block closes the input stream even when a sink write throws partway through.
        try {
            int len;
            while ((len = in.read(data)) != -1) {
                sink.write(data, 0, len);
            }
        } finally {
            in.close();
        }
    }
}
