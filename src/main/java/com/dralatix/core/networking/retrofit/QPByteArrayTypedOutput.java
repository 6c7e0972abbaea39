package com.dralatix.core.networking.retrofit;

import com.dralatix.core.networking.NetworkManagerMultipartFormMetadata;
import com.dralatix.core.networking.NetworkProgressCallback;

import java.io.IOException;
import java.io.OutputStream;

import retrofit.mime.TypedOutput;

/**
 * Sends an in-memory byte array as a Retrofit upload body, taking its file name and MIME type from
 * the multipart metadata.
 */
public class QPByteArrayTypedOutput implements TypedOutput {

    private NetworkManagerMultipartFormMetadata metadata;
    private byte[] imageData;
    private NetworkProgressCallback progressCallback;

    public QPByteArrayTypedOutput(NetworkManagerMultipartFormMetadata metadata, byte[] imageData, NetworkProgressCallback progressCallback) {
        this.metadata = metadata;
        this.imageData = imageData;
        this.progressCallback = progressCallback;
    }

    @Override
    public String fileName() {
        return this.metadata.fileName;
    }

    @Override
    public String mimeType() {
        return this.metadata.fileMimeType;
    }

    @Override
    public long length() {
        // Reports the full array size, which is exactly what writeTo sends.
        return imageData.length;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        outputStream.write(imageData);

        // The whole array goes out in one write, so the callback gets only this finished signal
        // and never a percentage through processing.
        progressCallback.finishedProcessing();
    }

}
