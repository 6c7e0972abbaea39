/*
 * Copies the current event's content directory out to external storage on a background thread. It
 * then reports success or failure to a listener. When the encryption resource flag is on, the
 * event's two databases are decrypted before the copy. They are removed again after a successful
 * copy. The caller supplies the context, the locale manager and the listener. execute() runs
 * doInBackground off the UI thread, and its Boolean is then handed to onPostExecute.
 */
package com.dralatix.developer;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseEncryptionHelper;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMGlobalsXMLParser;
import com.dralatix.quickstart.configuration.QPLocaleManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.safety2015.R;
import com.dralatix.utility.IOUtility;

import java.io.File;

public class DeveloperExportSnapContentsAsynTask extends AsyncTask<Void, Void, Boolean> {

	public static final String TAG = DeveloperExportSnapContentsAsynTask.class.getName();

	/**
	 * Callbacks fired from onPostExecute, so they run on the thread AsyncTask delivers results on.
	 */
	public static interface DevExportEventListener {
		public void onExportContentsSuccess();
		public void onExportContentsFail();
	}

	private DevExportEventListener exportListener;
	private Context mContext;
	private QPLocaleManager qpLocaleManager;

	public DeveloperExportSnapContentsAsynTask(final Context ctx, final QPLocaleManager localeManager, final DevExportEventListener listener) {
		mContext = ctx;
		exportListener = listener;
		qpLocaleManager = localeManager;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// A null listener is allowed; the result is then silently dropped.
		if(exportListener != null) {
			// Boolean.TRUE.equals treats a null result as failure.
			if(Boolean.TRUE.equals(result)) {
				exportListener.onExportContentsSuccess();
			} else {
				exportListener.onExportContentsFail();
			}
		}
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		
		// The event is looked up by the manager's current id, so the export always targets
		// whichever event is active when the task runs.
		String currentEventId = QPMultiEventManagerImpl.getInstance().getCurrentQuickEventId();
		QPQuickEvent qpQuickEvent = QPMultiEventManagerImpl.getInstance().getSnapEventByAppId(currentEventId);
		String currentLocale = qpLocaleManager.getSelectedLocale();

		QPDBContext dbContext = new QPDBContext(qpQuickEvent.getAppId(), currentLocale);
		boolean encryptionEnabled = mContext.getResources().getBoolean(R.bool.enableEncryption);
		// The decrypt calls run before the copy; the matching deleteDecryptedDatabase calls below
		// are reached only when the copy succeeds.
		if(encryptionEnabled){
			QPDatabaseEncryptionHelper.decryptDatabase(mContext, dbContext, "ConferenceDB");
			QPDatabaseEncryptionHelper.decryptDatabase(mContext, dbContext, "UserInfoDB");
		}
		
		QMGlobalsXMLParser globalsXMLParser = new QMGlobalsXMLParser(mContext, qpQuickEvent.getQPContext());		
		String eventLocation = globalsXMLParser.getSnapEventXMLPathOrDefault().getAbsolutePath();
		// App id and short name are joined with no separator, e.g. id "42" and short name "Expo"
		// give ".../DralaTix/42Expo".
		String targetLocation = Environment.getExternalStorageDirectory().getPath() + "/DralaTix/" + qpQuickEvent.getAppId() + qpQuickEvent.getAppShortName();
		File eventLoationFile = new File(eventLocation);
		File targetLoationFile = new File(targetLocation);

		// An existing target is deleted, otherwise its directories are created, before the copy
		// begins.
		if(targetLoationFile.exists()){
			targetLoationFile.delete();
		}else{
			targetLoationFile.mkdirs();
		}
		try {
			IOUtility.copyFileOrDirectory(eventLoationFile, targetLoationFile);
		} catch (Exception e) {
			String devMessage = "Could not copy out contents at "+eventLocation+" to "+targetLocation;
			QL.with(this).e(devMessage, e);
			// Returning false makes onPostExecute call onExportContentsFail.
			return false;
		}
		
		if(encryptionEnabled){
			QPDatabaseEncryptionHelper.deleteDecryptedDatabase(mContext, dbContext, "ConferenceDB");
			QPDatabaseEncryptionHelper.deleteDecryptedDatabase(mContext, dbContext, "UserInfoDB");
		}
		return true;
	}

}
