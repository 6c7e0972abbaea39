/*
 * Opens a document whose URL arrives in the intent extras by finding a copy already saved in the
 * DralaTix folder on external storage and passing its path to another app. The saved name is the
 * app name, an underscore and the hash code of the http-prefixed URL. Nothing is downloaded here:
 * with no saved copy the activity finishes, first showing a toast when offline.
 */
package com.dralatix.common;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.os.Environment;

import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.SearchFile;

import java.io.File;
import java.io.FilenameFilter;

public class DocumentViewer extends QMActionBarFragmentActivity implements
		FilenameFilter {

	private static final String	FOLDER_NAME	= "/DralaTix/";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdf_viewer);
		bindContents();
	}

	@Override
	protected void bindContents(){
		Bundle bundle = getIntent().getExtras();
		if (bundle.containsKey(QMBundleKeys.DOCUMENT_VIEWER_DOC_URL)) {
			String docUrl = bundle
					.getString(QMBundleKeys.DOCUMENT_VIEWER_DOC_URL);
			launchDocument(docUrl);
		}
	}
	
	@Override
	protected void styleViews() {
	}

	 
	/**
	 * Opens a document (e.g. pdf) that already exists on the sd card and
	 * closes this activity
	 * 
	 * @param existingDocumentPath
	 */
	private void openExistingDocument(String existingDocumentPath) {
		try {
			startActivity(ActivityUtility
					.getOpenDocumentIntent(existingDocumentPath));
			// Reached only if startActivity did not throw; otherwise the toast shows and this
			// activity stays open.
			this.finish();
		} catch (ActivityNotFoundException e) {
			ActivityUtility.showShortToastMessage(this,
					"No Application Available to View Document");
		}
	}

	/**
	 * Looks up the document for the given url on the sd card and opens it if
	 * found, otherwise closes this activity
	 * 
	 * @param docUrl
	 */
	private void launchDocument(String docUrl) {
		// Prefixing first keeps the hash below equal for a URL given with or without its scheme.
		if (!docUrl.startsWith("http")) {
			docUrl = "http://" + docUrl;
		}
		File dir = Environment.getExternalStorageDirectory();
		// hashCode may be negative, giving names such as <AppName>_-12345.
		String docHash = String.valueOf(docUrl.hashCode());
		String docFileName = getString(R.string.AppName) + "_" + docHash;
		File myFile = null;

		File files = new File(dir.getPath() + FOLDER_NAME);
		if (!files.exists()) {
			files.mkdirs();
		}
		FilenameFilter filenameFilter = new SearchFile(docFileName);

		File[] fileList = files.listFiles(filenameFilter);
		if (fileList != null && fileList.length != 0){
			myFile = fileList[0];
			
			if (fileList.length > 1) {
				QL.with(this)
						.e("There are more than one file named : "
								+ docFileName + " in the folder "
								+ dir.getPath() + FOLDER_NAME);
			}
		}

		// If deleting succeeds, the exists check below fails and the no-file branch runs.
		if (myFile != null && myFile.isDirectory()) {
			myFile.delete();
		}

		if (myFile != null && myFile.exists()) {
			
			openExistingDocument(myFile.getAbsolutePath());
			
			
		} else {

			if (!ActivityUtility.isOnline(this)) {
				ActivityUtility.showMissingInternetToast(this);
				this.finish();
			}else{
				this.finish();
			}
		}
	}

	@Override
	public boolean accept(File dir, String filename) {
		return false;
	}
}
