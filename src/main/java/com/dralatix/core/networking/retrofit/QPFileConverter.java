/*
 * Writes Retrofit response bodies to files and serializes request objects to JSON with Gson.
 * fromBody streams a non-JSON body into a temporary file beside the target, reports percentage
 * progress to the callback and logs a text preview. It renames the temporary file onto the target
 * only if every step succeeded. filePath is shared state: the suffix derived from the MIME type is
 * appended to it and kept for later calls.
 */
package com.dralatix.core.networking.retrofit;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dralatix.core.networking.NetworkCallLogBuilder;
import com.dralatix.core.networking.NetworkProgressCallback;
import com.dralatix.core.tools.log.QL;
import com.dralatix.utility.IOUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class QPFileConverter implements Converter {

     private final Gson           gson;
     private NetworkProgressCallback callback;
     private String   encoding;
     private String               filePath;
     /**
      * 4096; fromBody reads with half of it, 2048 bytes per chunk.
      */
     private final static int     DEFAULT_BUFFER_SIZE = 0X1000;

     public QPFileConverter(Gson gson, String filePath, NetworkProgressCallback progressCallback) {
          this(gson, "UTF-8", filePath, progressCallback);
     }

     public QPFileConverter(Gson gson, String encoding, String filePath, NetworkProgressCallback progressCallback) {
          this.callback = progressCallback;
          this.gson = gson;
          this.encoding = encoding;
          this.filePath = filePath;
     }

     /**
      * This callback will write Retrofit response to File.
      *
      * @param body Response data back from the server
      * @param type The expected type for the result coming back or being sent
      * @return File, or null if nothing was written
      * @throws ConversionException - Custom file implementation for writing a file from the http response.
      */
     @Override
     public Object fromBody(TypedInput body, Type type) throws ConversionException {
		 /**
		  * Only non-JSON responses (images/files) are written to a file;
		  * for anything else null is returned.
		  */
          String mimeType = body.mimeType();
          // These types are turned away before anything touches the disk, so no directory or
          // temporary file is created for them.
          if(TextUtils.isEmpty(mimeType) || mimeType.equalsIgnoreCase("application/json") || mimeType.equalsIgnoreCase("application/unknown")){
               callback.finishedProcessing();
               return null;
          }

          String fileType = IOUtility.getContentType(mimeType);
          // filePath is a field, so the endsWith check stops a second call on the same converter
          // from appending the suffix twice.
          if (fileType != null && !filePath.endsWith(fileType)) {
               filePath = filePath + fileType;
          }

          InputStream in = null;
          OutputStream out = null;

          String bytesAsString = "";

          // Retrofit's content length, used only as the denominator for progress.
          long total = body.length();

          boolean success = true;

          /**
           * Download into a temporary file first.
           */
          File targetFile = new File(filePath);
          // Example: target /d/a.jpg gives the temporary file /d/_a.jpg_dlTemp, in the same
          // directory as the target.
          String tempFileName = "_" + targetFile.getName() + "_dlTemp";
          String tempFilePath = targetFile.getParent() + "/" + tempFileName;
          File tempFile = new File(tempFilePath);

          try {

               File directory = targetFile.getParentFile();

               if (!directory.exists()) {
                    directory.mkdirs();
               }
               //Instead of a resumable downloading, delete the previous file.
               if (targetFile.exists()) {
                    QL.with(this).key(QL.LOG_KEY.RPC).d(String.format("Download File will delete previous file at %s before writing again.", targetFile.getAbsoluteFile()));
                    // The old file is removed before downloading, so a failed download leaves
                    // nothing at the target path.
                    targetFile.delete();
               }

               in = body.in();
               out = new FileOutputStream(tempFile.getAbsolutePath());

               int length = -1;
               int downloadsize = 0;
               int percentage = 0;

               byte[] buf = new byte[DEFAULT_BUFFER_SIZE / 2];
               // The loop stops when read returns 0 or -1.
               while ((length = in.read(buf)) > 0) {
                    //get the max txt length we want to read and return.
                    if(bytesAsString.length() < 5000) {
                         // Chunks are appended only while the preview is under 5000 characters, so
                         // it can end up about one chunk longer than that.
                         bytesAsString += new String(buf, Charset.defaultCharset());
                    }
                    out.write(buf, 0, length);
                    downloadsize += length;
                    // Example: with total 10240, the first 2048-byte chunk gives 2048*100/10240 =
                    // 20. The float arithmetic keeps the multiplication by 100 from overflowing
                    // int.
                    percentage = (int) (downloadsize * 100.0f / total);
                    callback.processing(percentage);
               }

          }
          catch (Exception e) {
               // Any failure, including a read or file-creation error, only marks the download as
               // failed; nothing is rethrown, so the caller gets null instead.
               success = false;
          }
          finally {
               try {
                    if (in != null) {
                         in.close();
                    }
                    if (out != null) {
                         out.flush();
                         out.close();
                    }
               }
               catch (Exception e) {
                    // A failing flush or close also counts as failure.
                    success = false;
               }
          }

          // show what the response was for debugging.
          if(TextUtils.isEmpty(bytesAsString)){
               bytesAsString = "Warning, no response returned from request. Error may have occured.";
          }
          // The path, MIME type and outcome are logged even when the download failed.
          NetworkCallLogBuilder builder = new NetworkCallLogBuilder(filePath, false);
          builder.logValueSameLine("FilePath", filePath);
          builder.logValueSameLine("MimeType", body.mimeType());
          builder.logValueSameLine("Success", String.valueOf(success));
          builder.logValueSeparateLine("Body", bytesAsString);
          builder.log();

          /**
           * if successful, rename temp file.
           */
          if(success && tempFile.exists()){
               tempFile.renameTo(targetFile);
          } else {
               // A failure, or a missing temporary file, returns null.
               targetFile = null;
          }
          callback.finishedProcessing();
          return targetFile;
     }

	@Override
    public TypedOutput toBody(Object object) {
        try {
            // With the default encoding the body's MIME type is application/json; charset=UTF-8.
            return new JsonTypedOutput(gson.toJson(object).getBytes(encoding), encoding);
        } catch (UnsupportedEncodingException e) {
            // The encoding name comes from the constructor, so an unsupported one fails here on
            // every call.
            throw new AssertionError(e);
        }
    }

    /**
     * Fixed JSON bytes whose length matches exactly what writeTo sends.
     */
    private static class JsonTypedOutput implements TypedOutput {
        private final byte[] jsonBytes;
        private final String mimeType;

        JsonTypedOutput(byte[] jsonBytes, String encode) {
            this.jsonBytes = jsonBytes;
            this.mimeType = "application/json; charset=" + encode;
        }

        @Override public String fileName() { return null; }

        @Override
        public String mimeType() {
            return mimeType;
        }

        @Override
        public long length() {
            return jsonBytes.length;
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
            out.write(jsonBytes);
        }
    }
}
