/*
 * Declares the file operations the app needs on its private storage. Each file is addressed by a
 * context, a folder type and a file name, never by a raw path. An implementation turns these three
 * parts into a path, so callers can move, copy or replace files between folder kinds without
 * building paths themselves. Most operations report their outcome as a boolean and may also throw.
 */
package com.dralatix.core.tools.file;

import com.dralatix.core.QPContext;
import com.dralatix.utility.IOUtilityWriteStreamCallback;

import java.io.File;
import java.io.InputStream;

public interface QPFileManager {
    
    /**
     * Each constant maps to one subfolder name. AppRoot's empty name means no folder segment is
     * added, so its files sit directly under the context's root.
     */
    static public enum LOCAL_STORAGE_FOLDER_TYPE {
        AppRoot(""),
        Artifacts("artifacts"),
        Database("db"),
        Temporary("temp");
        
        /**
         * This is a path segment without slashes; the path builder adds the trailing slash.
         */
        private final String folderName;

        private LOCAL_STORAGE_FOLDER_TYPE(String folder) {
            this.folderName = folder;
        }
        
        public String getFolderName() {
            return this.folderName;
        }
    }
    
    //create
    boolean createFolderStructureForContext(QPContext context) throws Exception;    
    /**
     * This is the counterpart of createFolderStructureForContext and takes the same context.
     */
    boolean destroyFolerStructureForContext(QPContext context) throws Exception;
    
    boolean createFileWithContent(QPContext context, LOCAL_STORAGE_FOLDER_TYPE folderType, String fileName, InputStream inputStream) throws Exception;
    /**
     * The callback receives progress during the write; the four-argument overload takes no
     * callback.
     */
    boolean createFileWithContent(QPContext context, LOCAL_STORAGE_FOLDER_TYPE folderType, String fileName, InputStream inputStream, IOUtilityWriteStreamCallback callback) throws Exception;
    
    
    //get
    String getFilePath(QPContext context, LOCAL_STORAGE_FOLDER_TYPE folderType, String fileName);    
    /**
     * This resolves the same path as getFilePath, wrapped as a File; the file need not exist.
     */
    File getFile(QPContext context, LOCAL_STORAGE_FOLDER_TYPE folderType, String fileName);
    /**
     * This is the root that every context, folder and file path is appended to.
     */
    String getBaseFilePath();
    
    
    //copy / move / rename
    boolean copyFile(QPContext context, LOCAL_STORAGE_FOLDER_TYPE fromFolderType, LOCAL_STORAGE_FOLDER_TYPE toFolderType, String fileName) throws Exception;
    /**
     * Unlike copyFile, the name may change along with the folder.
     */
    boolean moveFile(QPContext context, LOCAL_STORAGE_FOLDER_TYPE fromFolderType, String fromFileName, LOCAL_STORAGE_FOLDER_TYPE toFolderType, String toFileName) throws Exception;
    
    
    //misc
    boolean fileExists(QPContext context, LOCAL_STORAGE_FOLDER_TYPE folderType, String fileName) throws Exception;    
    
    //removal
    boolean removeFile(QPContext context, LOCAL_STORAGE_FOLDER_TYPE folderType, String fileName) throws Exception;

    //complex operations
    boolean replaceFile(QPContext context, LOCAL_STORAGE_FOLDER_TYPE fromFolderType, String fromFileName, LOCAL_STORAGE_FOLDER_TYPE toFolderType, String toFileName) throws Exception;
}
