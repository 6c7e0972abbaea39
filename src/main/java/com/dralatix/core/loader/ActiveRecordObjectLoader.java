/*
 * A background loader that gets its result from a supplied query object and posts status codes to
 * a Handler. A loading code is sent from the background thread when work starts. A complete code
 * is sent after a result is delivered or a load is cancelled, so a listener sees completion on
 * either path.
 */
package com.dralatix.core.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.AsyncTaskLoader;

import com.dralatix.core.loader.helper.BaseLoaderHelper;
import com.dralatix.core.tools.log.QL;

public class ActiveRecordObjectLoader<T> extends AsyncTaskLoader<T> implements ActiveRecordLoaderQuery<T> {

	private static final String TAG = ActiveRecordObjectLoader.class.getName();
	
	public static final int LOADER_STATUS_LOADING = 23, LOADER_STATUS_COMPLETE = 24;

	private Handler mHandler;
	private BaseLoaderHelper<T> mQueryHelper;
	private QMCustomLoaderQuery<T> customLoaderQuery;
	private T mObject;

	public ActiveRecordObjectLoader(Context context,
			QMCustomLoaderQuery<T> customLoaderQuery,
			BaseLoaderHelper<T> queryHelper,
			Handler handler) {
		super(context);
		this.customLoaderQuery = customLoaderQuery;
		this.mHandler = handler;
		this.mQueryHelper = queryHelper;
	}

	@Override
	protected void onStartLoading() {
		super.onStartLoading();

		// Delivers the held object without reloading only when it is non-null and the helper
		// reports a size above zero; a null or empty object forces a fresh background load.
		if (mObject != null) {
			int size = mQueryHelper.getSize(mObject);
			if (size > 0) {
				deliverResult(mObject);
			} else {
				forceLoad();
			}
		} else {
			forceLoad();
		}
	}

	@Override
	public T loadInBackground() {
		// Sent before the query runs, so the handler's thread learns of work in progress before
		// any result arrives.
		sendHandlerMessage(LOADER_STATUS_LOADING);
		return query();
	}

	@Override
	public void deliverResult(T data) {
		super.deliverResult(data);
		sendHandlerMessage(LOADER_STATUS_COMPLETE);
	}
	
	@Override
	public void onCanceled(T data) {
		super.onCanceled(data);
		sendHandlerMessage(LOADER_STATUS_COMPLETE);
	}

	@SuppressWarnings("unchecked")
	@Override
	public T query() {
		// Returns null both when no custom query was given and when it throws; the exception is
		// logged at debug level and not rethrown.
		T toReturn = null;
		if(customLoaderQuery != null){
			try{
				toReturn = customLoaderQuery.getLoaderContents();
			} catch(Exception e){
				QL.with(this).d("Could not load contents from the customLoaderQuery.");
			}
		} else {
			QL.with(this).d("Nothing provided for the CursorLoader to load.");
		}
		return toReturn;
	}

	/**
	 * The handler passed to the constructor must be non-null, since every status update goes
	 * through it.
	 */
	private void sendHandlerMessage(int messageWhat) {
		Message msg = mHandler.obtainMessage();
		msg.what = messageWhat;
		msg.sendToTarget();
	}
}
