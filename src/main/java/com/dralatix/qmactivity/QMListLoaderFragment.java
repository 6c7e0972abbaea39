/*
 * Extends the list fragment so its data comes from a support-library Loader with id 0. onCreate
 * builds the callbacks and a single progress Handler. onCreateView sets the adapter helper and
 * then starts the loader, which onCreateLoader builds from this query, the helper and the handler.
 * Status messages arriving on the handler switch between the progress bar and the loading layout.
 * Finished data goes into the helper's adapter, which is created the first time and updated after
 * that, followed by onLoaderFinish and a scroll restore. refresh posts HANDLER_REQUEST_REFRESH to
 * the same handler, which restarts the loader only while the fragment is added.
 */
package com.dralatix.qmactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dralatix.core.loader.ActiveRecordObjectLoader;
import com.dralatix.core.loader.QMCustomLoaderQuery;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.utility.TextUtility;

public abstract class QMListLoaderFragment<A extends BaseAdapter, T> extends QMListFragment implements QMCustomLoaderQuery<T> {
	/**
	 * The what code for a refresh request. It reaches onHandlerLoaderMessageReceived through the
	 * handler's default branch.
	 */
	public static final int HANDLER_REQUEST_REFRESH = 7;
    protected LoaderAdapterHelper<A, T> mLoaderHelper;
    protected LoaderManager.LoaderCallbacks<T> mLoaderCallbacks;
    protected Handler mLoaderProgressHandler;
    
    /**
     * Called only for the first non-null result, while the helper still has no adapter.
     */
    protected abstract A createListAdapter(T cursor);
    
	protected Loader<T> createLoader(int id, Bundle args, Handler progressHandler) {
		return new ActiveRecordObjectLoader<T>(mContext, this, mLoaderHelper, progressHandler);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are built once for each fragment instance and reused by later loader starts and
        // restarts.
        mLoaderCallbacks = getLoaderCallbacks();
        mLoaderProgressHandler = getLoaderProgressHandler();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // Must be set before startContentLoader, because initLoader can deliver an existing
        // loader's data at once to onLoadFinished, which reads mLoaderHelper.
        mLoaderHelper = getLoaderHelper();
        startContentLoader();
        return mView;
    }  
    
    protected void startContentLoader() {
    	if (mLoaderCallbacks == null) {
    		mLoaderCallbacks = getLoaderCallbacks();
    	}
    	// initLoader reuses an existing loader with id 0 instead of starting a new load. The
    	// restartLoader call for refresh uses the same id.
    	getLoaderManager().initLoader(0, null, mLoaderCallbacks);
    }
    
    protected abstract void onLoaderFinish(T data);
    
    protected LoaderManager.LoaderCallbacks<T> getLoaderCallbacks() { 
    	return new LoaderManager.LoaderCallbacks<T>() {
			
			@Override
			public Loader<T> onCreateLoader(int id, Bundle args) {
				return createLoader(id, args, getLoaderProgressHandler());
			}
			
			@Override
			public void onLoadFinished(Loader<T> loader, T data) {
				// A null result is ignored, so the adapter and views stay as they were.
				if (data != null) {
					A qAdapter = mLoaderHelper.getAdapter();
					if (qAdapter != null) {
						mLoaderHelper.updateAdapterData(data);
					} else {
						qAdapter = createListAdapter(data);
						mLoaderHelper.setAdapter(qAdapter);
					}
					onLoaderFinish(data);
					// Runs after the data is bound, so the remembered row exists in the list.
					goToListViewPosition();
				}
			}
			
			@Override
			public void onLoaderReset(Loader<T> loader) {
				mLoaderHelper.resetAdapter();
			}
			
		};
    }
    
    protected Handler getLoaderProgressHandler() {
    	// Created lazily and only once, so every loader and refresh shares one handler. A
    	// no-argument Handler binds to the creating thread's Looper, which is the main thread when
    	// onCreate calls this.
    	if (this.mLoaderProgressHandler != null) return mLoaderProgressHandler;
    	this.mLoaderProgressHandler = new Handler() {
    		@Override
    		public void handleMessage(Message msg) { 
    			// 23: loader is loading, 24: loader has finished
    			switch (msg.what) {
	    			case ActiveRecordObjectLoader.LOADER_STATUS_LOADING: 
	    				onHandlerLoaderLoading();
	    				break;
	    			case ActiveRecordObjectLoader.LOADER_STATUS_COMPLETE:
	    				onHandlerLoaderComplete();
	    				break;
	    			default:
	    				// Other codes go to the subclass hook first, and unconsumed ones fall to
	    				// the default Handler behaviour.
	    				if (!onHandlerLoaderMessageReceived(msg)) {
	    					super.handleMessage(msg);
	    				}
						break;
    			}
    		}
    	};
    	return mLoaderProgressHandler;
    }
    
    protected void onHandlerLoaderLoading() {
    	A qAdapter = mLoaderHelper.getAdapter(); 
    	// An adapter with rows keeps the list visible and shows only the progress bar. With no
    	// adapter or zero rows, the loading layout replaces the list.
    	if (qAdapter != null) {
    		if (qAdapter.getCount() > 0) {
    			setLoadingProgressBarVisible(true);
    		} else {
    			showLoadingLayout();
    		}
		} else {
			showLoadingLayout();
		}
    }
    
    protected void onHandlerLoaderComplete() {
    	TextUtility.setViewVisibility(mListLoadingProgressBar, View.GONE);
    	
    	A qAdapter = mLoaderHelper.getAdapter();
    	
    	if (qAdapter !=null) {
    		setLoadingProgressBarVisible(false);
    	}
    }
    
    protected boolean onHandlerLoaderMessageReceived(Message msg) {
    	// Returns true when the message was handled. A refresh request while the fragment is not
    	// added is left unconsumed.
    	boolean isConsumed = true;
    	switch (msg.what) {
    		case HANDLER_REQUEST_REFRESH:
    			if (isAdded()) {
    				getLoaderManager().restartLoader(0, null, mLoaderCallbacks);
    			} else {
    				isConsumed = false;
    			}
    			break;
    		default:
				isConsumed = false;
				break;
    	}
    	return isConsumed;
    }
    
    protected abstract LoaderAdapterHelper<A, T> getLoaderHelper();
    
    @Override
	public void refresh() {
    	// Routes the refresh through the handler, so the restart runs on the handler's thread and
    	// checks isAdded at that moment.
    	Message m = getLoaderProgressHandler().obtainMessage();
    	m.what = HANDLER_REQUEST_REFRESH;
    	m.sendToTarget();
	}
    
    
	@Override
	protected void bindListViewContents(int row_layout) {}
    
}
