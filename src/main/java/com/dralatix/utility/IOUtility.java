/*
 * Static helpers for file and stream I/O: copying and deleting files, writing text, reading or
 * unzipping streams into strings, saving a stream to a path with progress callbacks, extracting
 * and creating zip archives, and mapping MIME types to file extensions. Download naming ties three
 * methods together: getUniqueFileNameForDownload derives a name from a URL's hash, getFilePath
 * places it under FOLDER_NAME on external storage, and isDocumentExistent looks for it there. The
 * class keeps no mutable state. Where failures are caught, they surface only as a boolean, an
 * empty string or a printed stack trace. copyFileOrDirectory, writeContentsToFile, writeStreamTo
 * and the private delete let them propagate instead.
 */
package com.dralatix.utility;

import android.content.Context;
import android.os.Environment;

import com.dralatix.core.tools.log.QL;
import com.dralatix.safety2015.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

@SuppressWarnings("unused")
public class IOUtility {
	
	/************************************************************************************
	 * Class fields
	 ***********************************************************************************/
	public static final String TAG = IOUtility.class.getName();
	/**
	 * Leading and trailing slashes let it sit directly between the external-storage path and a
	 * file name, as getFilePath and isDocumentExistent concatenate it.
	 */
	public static final String FOLDER_NAME = "/DralaTix/";
		
	/**
	 * Recursively copies a file or a whole tree: a directory is recreated at the target and each
	 * child is copied into it under the same name, while a plain file is streamed byte for byte.
	 * mkdir creates only the last path element, so the target's parent must already exist; an
	 * existing target file is overwritten.
	 */
	public static void copyFileOrDirectory(File sourceLocation , File targetLocation)
    throws IOException {
        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                targetLocation.mkdir();
            }
            
            String[] children = sourceLocation.list();
            for (int i=0; i<children.length; i++) {
                copyFileOrDirectory(new File(sourceLocation, children[i]),
                        new File(targetLocation, children[i]));
            }
        } else {
            
            InputStream in = new FileInputStream(sourceLocation);
            OutputStream out = new FileOutputStream(targetLocation);

            // Copy the bits from input stream to output stream
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream; the loop also stops on a zero-length read.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
    }
	
	/**
	 * Deletes a single file or an empty directory, returning false instead of throwing when
	 * nothing was deleted.
	 */
	public static boolean deleteFile(String filePath) {
		File aFile = new File(filePath);
		return aFile.delete();
	}

	/**
	 * Deletes depth-first: children go before their parent because File.delete fails on a
	 * non-empty directory. The first failed deletion aborts with FileNotFoundException, and
	 * children already deleted stay gone.
	 */
	private static void delete(File f) throws IOException {
		if (f.isDirectory()) {
			for (File c : f.listFiles())
				delete(c);
		}
		if (!f.delete())
			throw new FileNotFoundException("Failed to delete file: " + f);
	}
	
	/**
	 * Replaces any existing file with outputText followed by a line separator, since println
	 * appends one. Returns false only when creating or opening the file throws; opening the stream
	 * truncates the file anyway, so the earlier delete's result does not matter.
	 */
	public static boolean createTextFile(String pathToFile, String outputText) {
		boolean createTextFileWasSuccessful = true;
		File aFile = new File(pathToFile);
		if (aFile.exists()) {
			aFile.delete();
		}
		try {
			aFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(aFile);
			PrintStream ps = new PrintStream(fos);
			ps.println(outputText);
			ps.close();
		} catch (IOException e) {
			createTextFileWasSuccessful = false;
			e.printStackTrace();
		}

		return createTextFileWasSuccessful;
	}
	
	/**
	 * Writes contents to fileLocation, truncating any existing file, and throws on failure.
	 * deleteOnExit registers the file for removal when the VM exits normally.
	 */
	public static void writeContentsToFile(String fileLocation, String contents) throws IOException {
		File f = new File(fileLocation);
		f.deleteOnExit();
		FileWriter fw = new FileWriter(fileLocation);
		BufferedWriter out = new BufferedWriter(fw);
		out.write(contents);
		out.close();
		
	}

	/**
	 * Reads inputStream to its end and decodes the bytes with the platform default charset; the
	 * stream is left open for the caller. Any exception is logged and yields an empty string, so
	 * the result cannot tell an empty stream from a failed read.
	 */
	public static String getStreamContents(Context context, InputStream inputStream) {
		
		String s = "";
		try {
			ByteArrayOutputStream stringOutPut = new ByteArrayOutputStream();
			int length = 0;
			byte[] buffer = new byte[1024];
			
			while ((length = inputStream.read(buffer)) > 0) {
				stringOutPut.write(buffer, 0, length);
			}
			s = new String(stringOutPut.toByteArray());
			stringOutPut.close();
			return s;
		} catch (Exception e) {
			e.printStackTrace();
			QL.tag(TAG).e(e.getMessage());
		}
		return s;
	}
	
	/*
	 * Reads every file entry of the zip stream and returns their concatenated contents as a string.
	 */
	public static String uncompressStreamContents(Context context, InputStream inputStream) {

	    String s = "";
	    try {

            ByteArrayOutputStream stringOutPut = new ByteArrayOutputStream();
            BufferedOutputStream dest = null;

            ZipEntry entry;
            // Entries come in archive order; each read below returns bytes of the current entry
            // only and reaches -1 when that entry is exhausted.
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(inputStream));
            while((entry = zis.getNextEntry()) != null) {

                QL.tag(TAG).d("Extracting: " + entry);
                int count;

                int BUFFER = 2048;
                byte data[] = new byte[BUFFER];
                if (entry.isDirectory()) {
                    QL.tag(TAG).d("Skipping to directory: " + entry.getName());
                } else {

                    // Each entry gets a fresh wrapper over the same stringOutPut, so contents are
                    // appended in archive order, e.g. entries a.txt ("foo"), dir/, b.txt ("bar")
                    // give "foobar". Closing the wrapper also closes stringOutPut, which has no
                    // effect on a ByteArrayOutputStream, so later entries can still be written.
                    dest = new BufferedOutputStream(stringOutPut, BUFFER);
                    while ((count = zis.read(data, 0, BUFFER)) != -1) {
                        dest.write(data, 0, count);
                    }


                    dest.flush();
                    dest.close();
                }
            }

            zis.close();

            // Decoded with the default charset; any failure above discards the partial output and
            // falls through to the empty string.
            return new String(stringOutPut.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            QL.tag(TAG).e(e.getMessage());
        }

        return s;


	}
	
    /**
     * Copies input to the file at path, reporting the running byte total to callback after each
     * chunk, e.g. reads of 1024, 1024 and 452 bytes give 1024, 2048 and 2500. On any failure,
     * including one thrown by onFileWrite, the partial file is closed, deleted and the exception
     * rethrown. It therefore returns true whenever it returns at all. The input stream is not
     * closed here.
     */
    public static boolean writeStreamTo(InputStream input, String path, IOUtilityWriteStreamCallback callback) throws Exception {
		OutputStream out = null;
		int writeSize = 0;
		boolean successfullyWrote = true;
        try {
            out = new FileOutputStream(path);

            byte buf[] = new byte[1024];
            int len;
            while ((len = input.read(buf)) > 0) {
                out.write(buf, 0, len);
                writeSize += len;
                if (callback != null)
                	callback.onFileWrite(writeSize);
            }
            
            out.close();
            // Cleared so the catch block does not close an already closed stream a second time.
            out = null;
            
        } catch (Exception e) {
        	QL.tag(TAG).key(QL.LOG_KEY.DatabaseUpdate).e(String.format("Could not read data from input string to path %s", path), e);
        	successfullyWrote = false;
        	if (out != null) {
        		try {
        			out.close();
        		} catch (Exception e2) {/* disregard this error */ }
        	}
            new File(path).delete(); //remove file if there was an error
            throw e;
        } finally {
        	// successfullyWrote is false only when the catch ran, so onFileWriteCompleted is
        	// skipped for a failed copy even though finally still runs.
        	if (callback != null && successfullyWrote) {
            	callback.onFileWriteCompleted();
            }
        }
        return successfullyWrote;
	}	
	
	/**
	 * Extracts the zip archive at path into the folder store, returning true only if every entry
	 * was written; a failure leaves earlier entries on disk. A file entry's parent folder must
	 * already exist, normally from an earlier directory entry, otherwise opening it fails and the
	 * method returns false.
	 */
	public static boolean unzipFile(String store, String path) {
		FileInputStream fis;
		// Entry names are appended directly, so the slash is required, e.g. store "/data/out" and
		// entry "a/b.txt" give "/data/out/a/b.txt".
		if (!store.endsWith("/")) { store = store + "/"; }
		try {
			fis = new FileInputStream(path);

			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				System.out.println();
				QL.tag(TAG).d("Extracting: " + entry);
				int count;
				
				int BUFFER = 2048;
				byte data[] = new byte[BUFFER];
				// reject entries that would end up outside the target folder
				File entryTarget = new File(store + entry.getName());
				// Canonical paths resolve ".." and links; adding the separator keeps a sibling
				// such as /data/outX from passing as inside /data/out. Throwing ends the whole
				// extraction and the method returns false.
				if (!entryTarget.getCanonicalPath().startsWith(new File(store).getCanonicalPath() + File.separator)) {
					throw new IOException("Zip entry outside target folder: " + entry.getName());
				}
				// write the files to the disk
				FileOutputStream fos;
				if (entry.isDirectory()) {
					QL.tag(TAG).d("Extracting to directory: " + entry.getName());
					File fileDirectory = new File(store + entry.getName()); 
					fileDirectory.mkdirs();
				} else {
					fos = new FileOutputStream(store + entry.getName());
					BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER);
					while ((count = zis.read(data, 0, BUFFER))!= -1) {
						dest.write(data, 0, count);
					}
					
					dest.flush();
					dest.close();
				}
			}
			
			zis.close();
			
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
	    return false;
	}
	
    
    /**
     * Full download path for url: external storage root, then FOLDER_NAME, then the generated
     * name, e.g. root "/sdcard" gives "/sdcard/DralaTix/" followed by the name. The folder itself
     * is not created here.
     */
    public static String getFilePath(Context context, String url) {
    	File documentsLocation = Environment.getExternalStorageDirectory();
		//have the document name ready
		String docFileName = getUniqueFileNameForDownload(context, url);
		String path = documentsLocation.getPath() + FOLDER_NAME+ docFileName;
		return path;
    }
    
    /**
     * Builds the name as the AppName string resource, an underscore and the decimal hashCode of
     * the normalized url. Only the hash depends on the url, so urls sharing a hash map to the same
     * name, and a negative hash adds a minus sign.
     */
    public static String getUniqueFileNameForDownload(Context context, String url) {
    	String docFileName;
		String docFileExtension;
		String docHash;
        if(!url.startsWith("http"))
        	url = "http://" + url;
		//get the external storage location
		File documentsLocation = Environment.getExternalStorageDirectory();
		//find the doc file name
		docFileName = url.substring(
				url.lastIndexOf("/") + 1);
		//find out the file extension
		docFileExtension = docFileName.substring(
				docFileName.lastIndexOf("?") + 1);
		//replace any spaces and periods in the extension
		docFileExtension = docFileExtension.replace(
				" ", "_");
		docFileExtension = docFileExtension.replace(
				".", "_");
		//have the document name ready
		docHash = String.valueOf(url.hashCode());
		//recompile the document name
		docFileName = context.getString(R.string.AppName)+ "_" + docHash;
		return docFileName;
    }

	/*
	 * Checks whether the document for the given url exists in the download folder on external storage.
	 */

	public static boolean isDocumentExistent(Context context, String docUrl) {
		if(!docUrl.startsWith("http"))
			docUrl = "http://" + docUrl;
		File extStore = Environment.getExternalStorageDirectory();

		String filenameWithExtension = getUniqueFileNameForDownload(context, docUrl);

		File files = new File(extStore.getPath() + FOLDER_NAME);
		// Creates the download folder on first use so listFiles has a directory to scan.
		if (!files.exists()) {
			files.mkdirs();
		}
		// Matches folder entries against the name derived from docUrl, which carries no extension;
		// how entries match is decided by SearchFile.
		FilenameFilter searchFilter = new SearchFile(filenameWithExtension);
		File[] filesFoundWithFilenameSearchFilter = files.listFiles(searchFilter);
		File singleReturnedFile = null;
		// listFiles returns null when the folder cannot be listed; that and no match both count as
		// absent.
		if (filesFoundWithFilenameSearchFilter == null || filesFoundWithFilenameSearchFilter.length == 0) {
			return false;
		}
		singleReturnedFile = filesFoundWithFilenameSearchFilter[0];
		
		// Several matches are only logged; the first in listing order decides the result.
		if(filesFoundWithFilenameSearchFilter.length > 1) {
			QL.tag(TAG).e("There are more than one file named : " + filenameWithExtension + " in the folder " + extStore.getPath() + FOLDER_NAME);
		}
		// A directory match is deleted first, so an empty directory with that name is removed and
		// counts as absent, while one that cannot be deleted still counts as present.
		if(singleReturnedFile != null && singleReturnedFile.isDirectory())
		    singleReturnedFile.delete();
		
		return singleReturnedFile != null && singleReturnedFile.exists();
	}
	
    /**
     * Writes a zip at outputFile holding sourceFile as one entry named by its file name alone.
     * When both names are equal no entry is written. Errors are only printed, so callers get no
     * signal of failure.
     */
    public static void zipFile(File sourceFile, File outputFile) {

    	try 
    	{
    		int bufferSize = 8192;

    		ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outputFile)));
    		byte[] buffer = new byte[bufferSize];
    		if(!sourceFile.getName().equals(outputFile.getName())) {
	    		FileInputStream in = new FileInputStream(sourceFile);
	
	    		ZipEntry entry = new ZipEntry(sourceFile.getName());
	    		zos.putNextEntry(entry);
	
	    		int read = 0;
	    		while (-1 != (read = in.read(buffer))) {
	    			zos.write(buffer, 0, read);
	    		}
	    		in.close();
	    		zos.close();
    		}
    	} 
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Zips the direct children of sourceDirectory as top-level entries named by file name,
     * skipping any whose name equals outputFile's so an archive created in that folder is not
     * added to itself. Errors are only printed.
     */
    public static void zipAllFilesInDirectory(File sourceDirectory, File outputFile) {
    	try 
    	{
    		int bufferSize = 8192;

    		ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outputFile)));
    		byte[] buffer = new byte[bufferSize];
    		
    		File[] listFiles = sourceDirectory.listFiles();
    		
    		File f;
    		// A null listing, when sourceDirectory cannot be listed, throws here and ends in the
    		// catch.
    		for (int i = 0; i < listFiles.length; i++) {
    			f = listFiles[i];
    			if(!f.getName().equals(outputFile.getName())) {
		    		FileInputStream in = new FileInputStream(f);
		
		    		ZipEntry entry = new ZipEntry(f.getName());
		    		zos.putNextEntry(entry);
		    		
		    		int read = 0;
		    		while (-1 != (read = in.read(buffer))) {
		    			zos.write(buffer, 0, read);
		    		}
	    		in.close();
    			}
    		}
    		zos.close();
	    		
    	} 
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Appends the extension derived from mimeType unless path already ends with it, e.g.
     * "/d/report" with "application/pdf" gives "/d/report.pdf"; a null mimeType leaves the path
     * unchanged. Only a File object is built; nothing is created on disk.
     */
    public static File getFileWithPathAndMimeType(String path, String mimeType) {
    	File returnFile;
    	String fileType = getContentType(mimeType);
        String potentialDonwnloadedName = path;
        if (fileType != null && !path.endsWith(fileType)) {
        	potentialDonwnloadedName = potentialDonwnloadedName + fileType;
        }
        
        File mapFileWithMimeTypeExtension = new File(potentialDonwnloadedName);
        returnFile = mapFileWithMimeTypeExtension;
        return returnFile;
    }
    
    /**
     * Turns a MIME type into a dot-prefixed extension from the part after the last slash, e.g.
     * "image/png" gives ".png". Office types map to their usual extensions and charset parameters
     * are stripped, e.g. "text/plain; charset=utf-8" gives ".plain". Null returns null.
     */
    public static String getContentType(String fileType) {
    	if (fileType != null) {
			int indexOfSlash = fileType.lastIndexOf("/");
    		fileType = "." + fileType.substring(indexOfSlash+1);
    		// The spreadsheet and presentation checks must precede the generic officedocument one,
    		// which would otherwise turn them into ".docx".
    		if (fileType.contains(".vnd.openxmlformats-officedocument.spreadsheetml")) {
        		fileType = ".xlsx";
        	} else if (fileType.contains(".vnd.openxmlformats-officedocument.presentationml")) {
        		fileType = ".pptx";
        	} else if (fileType.contains(".vnd.openxmlformats-officedocument")) {
        		fileType = ".docx";
        	} else if (fileType.contains(".vnd.ms-powerpoint")) {
        		fileType = ".ppt";
        	} else if (fileType.contains(".vnd.ms-excel")) {
        		fileType = ".xls";
        	} else if (fileType.contains(".msword")) {
        		fileType = ".doc";
        	} else  if (fileType.endsWith("; charset=binary")) {
    			fileType = fileType.replace("; charset=binary", "");
    		} else if (fileType.contains("; charset=")) {
    			int indexOfCharset = fileType.indexOf("; charset=");
    			fileType = fileType.substring(0, indexOfCharset);
    		}
    	}
    	return fileType;
    }
}
