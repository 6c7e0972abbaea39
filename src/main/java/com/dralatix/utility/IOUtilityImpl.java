/*
 * Implements IOUtilityAdapter by forwarding each call, arguments unchanged, to the static method
 * of the same name in IOUtility and returning its result. It keeps no state of its own, so any
 * instance behaves the same, and exceptions declared by IOUtility pass straight through to the
 * caller.
 */
package com.dralatix.utility;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class IOUtilityImpl implements IOUtilityAdapter {
	
	/************************************************************************************
	 * Constructors
	 ***********************************************************************************/
	public IOUtilityImpl() {}
	
	/************************************************************************************
	 * Overridden Implementation methods - IOUtilityAdapter
	 ***********************************************************************************/
	public void copyFileOrDirectory(File sourceLocation , File targetLocation)
    throws IOException {
		IOUtility.copyFileOrDirectory(sourceLocation, targetLocation);
	}

	public boolean deleteFile(String filePath) {
		return IOUtility.deleteFile(filePath);
	}

	public boolean createTextFile(String pathToFile, String outputText) {
		return IOUtility.createTextFile(pathToFile, outputText);
	}

	public void writeContentsToFile(String fileLocation, String contents) throws IOException {
		IOUtility.writeContentsToFile(fileLocation, contents);
	}

	public String getStreamContents(Context context, InputStream inputStream) {
		return IOUtility.getStreamContents(context, inputStream);
	}
	
	public String uncompressStreamContents(Context context, InputStream inputStream) {
		return IOUtility.uncompressStreamContents(context, inputStream);
	}
	
	/**
	 * Exceptions from IOUtility.writeStreamTo, including those thrown by the callback, reach the
	 * caller after the partial file at path has been deleted.
	 */
	public boolean writeStreamTo(InputStream input, String path, IOUtilityWriteStreamCallback callback) throws Exception {
		return IOUtility.writeStreamTo(input, path, callback);
	}

	/**
	 * Returns false rather than throwing when the archive cannot be read or an entry would land
	 * outside store.
	 */
	public boolean unzipFile(String store, String path) {
		return IOUtility.unzipFile(store, path);
	}

	public String getFilePath(Context context, String url) {
		return IOUtility.getFilePath(context, url);
	}
	
	public String getUniqueFileNameForDownload(Context context, String url) {
		return IOUtility.getUniqueFileNameForDownload(context, url);
	}
	
	public boolean isDocumentExistent(Context context, String docUrl) {
		return IOUtility.isDocumentExistent(context, docUrl);
	}
	
	public void zipFile(File sourceZipFile, File destinationZipFile) {
		IOUtility.zipFile(sourceZipFile, destinationZipFile);
	}

	public void zipAllFilesInDirectory(File sourceDirectory, File destinationZipFile) {
		IOUtility.zipAllFilesInDirectory(sourceDirectory, destinationZipFile);
	}
	
	/**
	 * The argument is passed on as a MIME type, not a URL, and comes back as an extension such as
	 * ".pdf", or null for null.
	 */
	public String getContentType(String url) {
		return IOUtility.getContentType(url);
	}
	
	
}
