package com.dralatix.utility;

import java.io.File;
import java.io.FilenameFilter;

/**
 * I accept the files whose name starts with the given file name, whatever extension was added to it.
 */
public class SearchFile implements FilenameFilter {

	private String mFileName;

	public SearchFile(String fileName) {
		mFileName = fileName;
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.startsWith(mFileName);
	}

}
