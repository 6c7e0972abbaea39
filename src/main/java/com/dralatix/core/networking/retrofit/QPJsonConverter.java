/*
 * Converts between Retrofit bodies and JSON. toBody serialises any request object with the
 * supplied Gson into UTF-8 JSON bytes. fromBody reads the whole response stream, in the charset
 * named by its mime type, into one String without parsing it, whatever target type is asked for.
 */
package com.dralatix.core.networking.retrofit;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Sends request bodies ({@link QPJsonRequestBody}) as JSON and hands the response body on as the raw JSON text;
 * NetworkManagerRetrofit reads the JSON-RPC envelope itself.
 */
public class QPJsonConverter implements Converter {

    private static final String ENCODING = "UTF-8";
    /**
     * Chars read per call: 0x1000 is 4096, so a 10000-char body is read in three chunks of 4096,
     * 4096 and 1808.
     */
    private static final int BUFFER_SIZE = 0X1000;

    private final Gson gson;

    public QPJsonConverter(Gson gson) {
        this.gson = gson;
    }

    /**
     * @return the response body as a String
     */
    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(body.in(), MimeUtil.parseCharset(body.mimeType()));
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[BUFFER_SIZE];
            int length;
            // read returns -1 at the end of the stream. Only the first length chars are new, so
            // appending the whole buffer would repeat chars left over from an earlier, longer
            // read.
            while ((length = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, length);
            }
            return sb.toString();
        } catch (IOException e) {
            // Read failures reach Retrofit as its ConversionException.
            throw new ConversionException(e);
        } finally {
            // The reader is closed on both the normal and the failing path. A failure to close is
            // dropped so that it cannot replace the result or the original exception.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        try {
            // UTF-8 must be supported by every Java platform, so the AssertionError branch is not
            // expected to run.
            return new TypedByteArray("application/json; charset=" + ENCODING, gson.toJson(object).getBytes(ENCODING));
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
