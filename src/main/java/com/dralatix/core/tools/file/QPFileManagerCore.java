/*
 * Maps a context, folder type and file name to an absolute path under the app's private data
 * directory, then performs file operations on that path. Every operation goes through
 * constructFilePath, directly or through getFile, so all of them resolve the same triple to the
 * same location. createFileWithContent streams an InputStream to disk and can report progress
 * through a callback. replaceFile combines moveFile, fileExists and removeFile into a swap that
 * keeps a .bak copy of the target until the new file is in place.
 */
package com.dralatix.core.tools.file;

import android.content.Context;
import android.text.TextUtils;

import com.dralatix.core.QPContext;
import com.dralatix.core.tools.log.QL;
import com.dralatix.utility.IOUtilityWriteStreamCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class QPFileManagerCore extends QPBaseFileManager {

    public QPFileManagerCore(Context context) {
        super(context);
    }
    
    @Override
    public boolean createFolderStructureForContext(QPContext context) {
        return false;
    }
    
    @Override
    public boolean destroyFolerStructureForContext(QPContext context) {
        return false;
    }
    
    @Override
    public boolean createFileWithContent(QPContext context, LOCAL_STORAGE_FOLDER_TYPE folderType, String fileName, InputStream inputStream) throws Exception {
        return createFileWithContent(context, folderType, fileName, inputStream, null);
    }
    
    @Override
    public boolean createFileWithContent(QPContext context, LOCAL_STORAGE_FOLDER_TYPE folderType, String fileName, InputStream inputStream, IOUtilityWriteStreamCallback callback) throws Exception {
        // This flag turns false only on the exception path, which rethrows, so any value actually
        // returned is true.
        boolean success = true;
        File file = getFile(context, folderType, fileName);
        if (file.exists()) {
            file.delete();
        }
        // Intermediate folders such as events/<appId>/<folder> may not exist yet, so the whole
        // chain is created.
        File parentFolder = new File(file.getParent());
        if (!parentFolder.exists()) {
            parentFolder.mkdirs();
        }
        // The total is cumulative. For example, reads of 1024, 1024 and 500 bytes report 1024,
        // 2048 and 2548.
        int totalBytesWritten = 0;
        
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            
            byte buf[] = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop. The source stream itself is
            // never closed here; the caller still owns it.
            while ((len = inputStream.read(buf)) > 0) {
                
        		outputStream.write(buf, 0, len);
        		if (callback != null) {
                    totalBytesWritten += len;
                    callback.onFileWrite(totalBytesWritten);
                }
            }
            
            outputStream.close();
        } catch (Exception e) {
            // A partly written file is closed and deleted before the exception is rethrown, so no
            // truncated file remains at the path.
            QL.with(this).e(String.format("Could not read data from input string to path %s", file.getAbsolutePath()), e);
            success = false;
            
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception outEx) {
                }
            }
            file.delete();
            
            throw e;
        } finally {
            // The completion callback fires only after a full write; on failure success is false,
            // so it is skipped.
            if (callback != null && success) {
                callback.onFileWriteCompleted();
            }
        }

        return success;
    }
    
    
    @Override
    public String getFilePath(QPContext context, LOCAL_STORAGE_FOLDER_TYPE folderType, String fileName) {
        String filePath = constructFilePath(context, folderType, fileName);
        return filePath;
    }
    
    @Override
    public File getFile(QPContext context, LOCAL_STORAGE_FOLDER_TYPE folderType, String fileName) {
        String filePath = getFilePath(context, folderType, fileName); 
        File file = new File(filePath);
        return file;
    }
    
    /**
     * The file keeps its name and changes only its folder. An IOException is logged and turned
     * into false, while other exceptions propagate.
     */
    @Override
    public boolean copyFile(QPContext context, LOCAL_STORAGE_FOLDER_TYPE fromFolderType, LOCAL_STORAGE_FOLDER_TYPE toFolderType, String fileName) throws Exception {
        
        boolean copySuccessfull = true;
        
        String fromPath = constructFilePath(context, fromFolderType, fileName);
        String toPath = constructFilePath(context, toFolderType, fileName);
        
        File fromFile = new File(fromPath);
        File toFile = new File(toPath);
        
        try {
            copyFileOrDirectory(fromFile, toFile);
        } catch (IOException e) {
            copySuccessfull = false;
            QL.with(this).e(String.format("Error copying %s to %s", fromPath, toPath), e);
        }
        
        return copySuccessfull;
        
    }
    
    /**
     * Directories are copied recursively entry by entry, and plain files are byte-copied through a
     * 1024-byte buffer, overwriting dst. mkdir creates only one level, so dst's parent must
     * already exist.
     */
    private void copyFileOrDirectory(File src, File dst) throws IOException {

        if (src.isDirectory()) {

            if (!dst.exists()) {
                dst.mkdir();
            }

            String files[] = src.list();
            int filesLength = files.length;
            for (int i = 0; i < filesLength; i++) {
                String src1 = (new File(src, files[i]).getPath());
                String dst1 = (new File(dst, files[i]).getPath());
                File temp1 = new File(src1);
                File temp2 = new File(dst1);
                copyFileOrDirectory(temp1, temp2);
            }

        } else {
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dst);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
    }
    
    @Override
    public boolean fileExists(QPContext context, LOCAL_STORAGE_FOLDER_TYPE folderType, String fileName) throws Exception {
        File checkFile = getFile(context, folderType, fileName);
        return checkFile.exists();
    }
    
    @Override
    public boolean moveFile(QPContext context,
            LOCAL_STORAGE_FOLDER_TYPE fromFolderType, String fromFileName,
            LOCAL_STORAGE_FOLDER_TYPE toFolderType, String toFileName) throws Exception {
        // renameTo reports failure by returning false rather than throwing, and that boolean is
        // passed straight back.
        String fromPath = constructFilePath(context, fromFolderType, fromFileName);
        String toPath = constructFilePath(context, toFolderType, toFileName);
        
        File fromFile = new File(fromPath);
        File toFile = new File(toPath);
        
        return fromFile.renameTo(toFile);
    }
    
    @Override
    public boolean removeFile(QPContext context,
            LOCAL_STORAGE_FOLDER_TYPE folderType, String fileName) throws Exception {
        
        // Deletion failures surface as an exception from delete, which also throws when the file
        // does not exist, so a normal return is always true.
        File toDeleteFile = getFile(context, folderType, fileName);
        delete(toDeleteFile);
        return true;
    }
    
    public boolean removeDirectory(QPContext context, LOCAL_STORAGE_FOLDER_TYPE folderType) throws Exception {
        // An empty file name leaves the path ending at the folder itself, for example base +
        // events/abc/temp/. With AppRoot the path is the context root.
        File folderFile = getFile(context, folderType, "");
        if (folderFile.exists()) {
        	delete(folderFile);
        }
        return true;
    }


    /**
     * Deletion is depth-first, because File.delete fails on a non-empty directory, so children
     * must go before their parent.
     */
    private void delete(File f) throws IOException {
      if (f.isDirectory()) {
        for (File c : f.listFiles())
          delete(c);
      }
      if (!f.delete())
        throw new FileNotFoundException("Failed to delete file: " + f);
    }
    
    @Override
    public boolean replaceFile(QPContext context,
            LOCAL_STORAGE_FOLDER_TYPE fromFolderType, String fromFileName,
            LOCAL_STORAGE_FOLDER_TYPE toFolderType, String toFileName) throws Exception {
        
        // The order matters. First the current target is renamed to name.bak. Then the source is
        // moved onto the target name. Success is judged only by whether the target now exists,
        // because the booleans from moveFile are ignored. On success the backup is deleted;
        // otherwise the backup is renamed back.
        boolean replaceSuccessfull = false;
        
        //make a backup
        String backupFileName = toFileName + ".bak";
        // If no target exists yet, this rename simply returns false and there is no backup to
        // restore.
        moveFile(context, toFolderType, toFileName, toFolderType, backupFileName);

        //move file over
        moveFile(context, fromFolderType, fromFileName, toFolderType, toFileName);
        //return outcome
        
        replaceSuccessfull = fileExists(context, toFolderType, toFileName);
        if (replaceSuccessfull) {
        	//delete backup
        	if (fileExists(context, toFolderType, backupFileName)) {
        	    // This removes the previous version only once the new file is confirmed at the
        	    // target name.
        	    removeFile(context, toFolderType, backupFileName);
        	}
        } else {
            //remove file which we failed to move
            if (fileExists(context, toFolderType, toFileName)) {
                removeFile(context, toFolderType, toFileName);
            }
            //restore from backup
            moveFile(context, toFolderType, backupFileName, toFolderType, toFileName);
        }
        
        
        
        return replaceSuccessfull;
    }
    
    @Override
    public String getBaseFilePath() {
        // The root is the app's private data directory, named after its package.
        String baseFilePath = "/data/data/" + mContext.getPackageName() + "/";
        return baseFilePath;
    }
    
    /**
     * Segments are appended in a fixed order: base, then events/<appId>/, then <folder>/, then the
     * name. Each optional part is skipped when its source is null or empty. For example, app id
     * abc, Database and x.db give base + events/abc/db/x.db, while a null context and AppRoot give
     * base + x.db.
     */
    private String constructFilePath(QPContext context, LOCAL_STORAGE_FOLDER_TYPE folderType, String fileName) {
        
        StringBuffer filePathSb = new StringBuffer();
        
        //append base file path
        filePathSb.append(getBaseFilePath());
        
        //append event
        if (context != null 
            && !TextUtils.isEmpty(context.getAppId())) {
            
            filePathSb.append(String.format("events/%s/", context.getAppId()));
        }
        
        //append folder name
        if (folderType != null
            && !TextUtils.isEmpty(folderType.getFolderName())) {
            filePathSb.append(folderType.getFolderName() + "/");
        }
        
        //append file name
        if (!TextUtils.isEmpty(fileName)) {
            filePathSb.append(fileName);            
        }
        
        return filePathSb.toString();
    }
}
