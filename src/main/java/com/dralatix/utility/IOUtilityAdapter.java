/*
 * Declares the I/O operations of IOUtility as instance methods with the same names, parameters and
 * thrown exceptions, so callers can depend on an interface; IOUtilityImpl fulfils it by
 * delegation.
 */
package com.dralatix.utility;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface IOUtilityAdapter {
	public void copyFileOrDirectory(File sourceLocation, File targetLocation)
            throws IOException;

    public boolean deleteFile(String filePath);

    public boolean createTextFile(String pathToFile, String outputText);
    
    public void writeContentsToFile(String fileLocation, String contents) throws IOException;

    public String getStreamContents(Context context, InputStream inputStream);

    public String uncompressStreamContents(Context context, InputStream inputStream);
    
    public boolean writeStreamTo(InputStream input, String path, IOUtilityWriteStreamCallback callback) throws Exception;

    public boolean unzipFile(String store, String path);
    
    public String getFilePath(Context context, String url);
    
    public String getUniqueFileNameForDownload(Context context, String url);

    public boolean isDocumentExistent(Context context, String docUrl);
    
    public void zipFile(File sourceZipFile, File destinationZipFile);
    
    public void zipAllFilesInDirectory(File sourceDirectory, File destinationZipFile);
    
    /**
     * The implementation treats this argument as a MIME type and returns a dot-prefixed extension,
     * or null for null.
     */
    public String getContentType(String url);

}
