/*
 * Opens one document picked by the "ID" extra. onCreate loads it through the Documents component's
 * DAO and gives a URL without a scheme an http prefix, then opens the viewer at once or starts a
 * download and waits for the callback. Every outcome finishes this screen: success hands over to
 * DocumentViewer, and failure shows a toast.
 */
package com.dralatix.conference.documents.view.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dralatix.common.DocumentViewer;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.documents.QPDocumentsComponent;
import com.dralatix.conference.documents.model.QPDocument;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.IOUtility;
import com.dralatix.utility.TextUtility;

import java.io.File;

/**
 * Opens a document: downloads its file to the documents folder on the sd card when it is not there yet,
 * then hands it to the {@link DocumentViewer}.
 */
public class DocumentDetailsActivity extends QMActionBarFragmentActivity {

	private QPDocument mDocument;
	private String mDocumentUrl;

	protected TextView mTitleTextView;
	protected TextView mMessageTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.document_download);

		QPDocumentsComponent documentsComponent = (QPDocumentsComponent) qpComponent;
		// The extras are read without a null check; the id comes from QPDocumentsComponent, and a
		// missing key reads as 0.
		long documentId = getIntent().getExtras().getLong("ID");
		mDocument = documentsComponent.getDocumentDAO().init(documentId);
		mDocumentUrl = mDocument.getDocumentUrl();
		if (!TextUtils.isEmpty(mDocumentUrl) && !mDocumentUrl.startsWith("http")) {
			mDocumentUrl = "http://" + mDocumentUrl;
		}

		// Views are found before they are bound and styled. openDocument comes last because it may
		// finish the activity right away.
		setupActivity();
		bindContents();
		styleViews();
		openDocument();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		mTitleTextView = (TextView) findViewById(R.id.documentDownloadTitle);
		mMessageTextView = (TextView) findViewById(R.id.documentDownloadMessage);
	}

	@Override
	protected void bindContents() {
		TextUtility.setText(mTitleTextView, mDocument.getTitle());
		TextUtility.setText(mMessageTextView, getQPQuickEvent().getLocaler().getString("LABEL_DOWNLOADING", getString(R.string.exh_Downloading)));
	}

	@Override
	protected void styleViews() {
		TextUtility.setTextStylePrimary(mTitleTextView, styleSheet);
		TextUtility.setTextStyleSecondary(mMessageTextView, styleSheet);
	}

	/**
	 * Shows the document at once when its file was downloaded before, otherwise downloads it first.
	 */
	protected void openDocument() {
		if (TextUtils.isEmpty(mDocumentUrl)) {
			onDownloadFailed();
		} else if (IOUtility.isDocumentExistent(this, mDocumentUrl)) {
			showDocument();
		} else {
			// The tag joins the component name with the document id; for example, "Documents" and
			// id 7 give "Documents7".
			String downloadTag = QPDocumentsComponent.getComponentName() + mDocument.getId();
			getQPQuickEvent().getFileDownloader().downloadFile(new QMCallback<File>() {
				@Override
				public void done(final File file, final Exception e) {
					// The outcome is handled on the UI thread, since it shows a toast or starts an
					// activity.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The user may have left while the file was downloading; then nothing
							// is shown.
							if (isFinishing()) {
								return;
							}
							// Success needs both a file and no exception; anything else counts as
							// a failure.
							if (file != null && e == null) {
								showDocument();
							} else {
								onDownloadFailed();
							}
						}
					});
				}
			}, mDocumentUrl, IOUtility.getFilePath(this, mDocumentUrl), downloadTag);
		}
	}

	protected void showDocument() {
		Intent viewerIntent = new Intent(this, DocumentViewer.class);
		viewerIntent.putExtra("component_id", qpComponent.getComponentId());
		viewerIntent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		viewerIntent.putExtra(QMBundleKeys.DOCUMENT_VIEWER_DOC_URL, mDocumentUrl);
		startActivity(viewerIntent);
		// Finishing here means Back from the viewer skips the download screen.
		finish();
	}

	protected void onDownloadFailed() {
		ActivityUtility.showShortToastMessage(this, getQPQuickEvent().getLocaler().getString("ALERT_DOCUMENT_DOWNLOAD_FAILED", getString(R.string.exh_DocumentDownloadFailed)));
		finish();
	}

	@Override
	public String[] getAnalyticsParams() {
		// An empty id is reported when no document has been loaded.
		return new String[] { mDocument != null ? mDocument.getObjectId() : "" };
	}

	@Override
	public void refresh() {
	}

	@Override
	public void onDestroy() {
		if (mDocument != null) {
			// The document loaded in onCreate is released with the screen.
			mDocument.invalidate();
		}
		super.onDestroy();
	}
}
