/*
 * Hosts a web-based live poll in a WebView and signs the device in to the remote poll service
 * before showing it. onCreate reads the event id and the header HTML from the intent extras and
 * loads the matching QPLivePoll. onStart then runs DoLumiLoginAsync, which posts a JSON login,
 * copies the returned cookies into the WebView cookie store and loads the poll page for the poll's
 * session id. After each page load, injected JavaScript reports the vote state back through
 * JavaScriptInterface, which hides the action bar and blocks the back key while a poll is open. A
 * connectivity receiver is registered only between onResume and onPause.
 */
package com.dralatix.conference.joinin.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dralatix.analytics.Installation;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.joinin.QPJoinInComponent;
import com.dralatix.conference.joinin.dao.LivePollDAO;
import com.dralatix.conference.joinin.model.QPLivePoll;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.qmactivity.QMAlertDialogFragment;
import com.dralatix.quickstart.jsonrpc.JSONEntity;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.webservice.MyDefaultHttpClient;
import com.dralatix.webservice.MyDefaultHttpPost;

import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Web based JoinIn.
 */
public class QPJoinInWebActivity extends QMActionBarFragmentActivity implements
		QMAlertDialogFragment.AlertDialogFragmentListener {

	static final boolean DEBUG = false;

	static final String TAG = QPJoinInWebActivity.class.getName();

	/**
	 * Request codes passed to QMAlertDialogFragment and handed back to onPositiveButtonClicked and
	 * onNegativeButtonClicked, so the callbacks can tell the dialogs apart.
	 */
	private static final int DIALOGE_NETWORK_CONNECTION_LOST = 1035;
	private static final int DIALOG_LOGIN_FAILURE_CONFIRMATION = 1034;
	private static final int DIALOG_LEAVING_JOININ  = 1036;

	/**
	 * The bridge object is exposed to page scripts under this name, and the script injected in
	 * onPageFinished calls it by the same name.
	 */
	private static final String INTERFACE = "WebViewJavascriptBridge";

	protected WebView webView;
	private Bundle bundle;
	private AttendeeDAO mAttendeeDAO;
	private LivePollDAO mLivePollDAO;
	private QPAttendeesComponent mQPAttendeesComponent;

	 
	/**
	 * Page scripts call this object's methods on a thread other than the UI thread, so call hands
	 * action bar changes over to runOnUiThread.
	 */
	public class JavaScriptInterface {
	    Context mContext;

	    /** Instantiate the interface and set the context */
	    JavaScriptInterface(Context c) {
	        mContext = c;
	    }

	    /** Show a toast from the web page */
	    public void showToast(String toast) {
	        Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
	    }
	    /** call api  */
	    public void call(String message) {
	    	// Only the two vote-state strings sent by the injected callback have an effect; any
	    	// other message is ignored.
	    	if(message.equals("pollIsOpen")){
	    		runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						pollIsOpen();
					}
				});
	    	}else if(message.equals("pollIsClosed")){
	    		runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						pollIsClosed();
					}
				});
	    	}
	    }

	
		
	
	}
	
	
	/**
	 * While a poll is open, the action bar is hidden and onKeyDown swallows the back key, so the
	 * user cannot leave mid-vote; pollIsClosed undoes both.
	 */
	void pollIsOpen(){
		getSupportActionBar().hide();
		isPollOpen = true;
	}
	
	void pollIsClosed(){
		getSupportActionBar().show();
		isPollOpen = false;
	}

	private String mTitle = "";
	private String eventDetailHtml = "";
	private String mEventId = "";
	/**
	 * Only the vote-state callback sets this; it stays false if the page never reports an open
	 * poll.
	 */
	private boolean isPollOpen = false;

	private QPLivePoll mLivePoll;
	/**
	 * Becomes true only once a successful login has copied at least one cookie; until then, every
	 * onStart starts a new login.
	 */
	private boolean isLoggedInToLumi = false;
	private BroadcastReceiver mNetworkChangedReceiver;

	// ==============================================
	// ACTIVITY LIFE CYCLE SECTION
	// ==============================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Requests the window progress feature, which has to happen before setContentView.
		supportRequestWindowFeature(Window.FEATURE_PROGRESS);

		bundle = getIntent().getExtras();
		
		// The event id is read only when the header HTML extra is present; otherwise mEventId
		// stays empty and the poll is looked up with an empty event id.
		if (bundle != null && bundle.getString("lumiEventDetailInfo") != null){
		    eventDetailHtml = bundle.getString("lumiEventDetailInfo");  
		    mEventId = bundle.getString(QMBundleKeys.EVENT_ID);
		}
		
		mLivePollDAO = ((QPJoinInComponent)qpComponent).getLivePollDAO();
		// mLivePoll must exist before onStart, because the login task reads its anonymity flag and
		// its session id.
		mLivePoll = mLivePollDAO.init(mEventId);
		
		// The cookie sync manager has to be created here, before onResume calls getInstance on it.
		CookieSyncManager.createInstance(this);

		setContentView(R.layout.qmwebview);   
		setupActivity();
		bindContents();
	}
	
	
	@Override
	protected void setBackground() {
		boolean skipDefaultBackground = false;
		if(bundle != null) {
			// Zero means there is no colour extra and -1 means there is no resource extra. If both
			// are given, the colour is applied first and then the resource. The default background
			// is used only when neither is present.
			int bg = bundle.getInt("activity_backgroundColor",0);
			if(bg != 0) {
				skipDefaultBackground = true;
				super.setBackgroundColor(bg);
			}
			int bgId = bundle.getInt("activity_backgroundResourceId",-1);
			if(bgId != -1) {
				skipDefaultBackground = true;
				super.setBackground(bgId);
			}
			
		}
		if(!skipDefaultBackground) {
			super.setBackground();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// The login runs again on every start until one has succeeded, for example after returning
		// to the screen when no cookie was received.
		if (!isLoggedInToLumi) 
			new DoLumiLoginAsync().execute();
			
	
		
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Cookie syncing and the connectivity receiver are active only while the activity is in
		// the foreground.
		CookieSyncManager.getInstance().stopSync();
		stopListening();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		CookieSyncManager.getInstance().startSync();
		startListening();

	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
	}
	

	protected void enableJavascriptForWebView(boolean enable){
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(enable);
	}


	@Override
	protected void setupActivity() {
		super.setupActivity();
		
		// Looks up the attendees component by its component name in the event's component map; its
		// attendee DAO supplies the user's name for the login request.
		mQPAttendeesComponent = (QPAttendeesComponent) getQPComponent().getQPQuickEvent().getQPComponentsByName().get(QPAttendeesComponent.getComponentName());
		mAttendeeDAO = mQPAttendeesComponent.getQPAttendeeDAO();
		
		webView = (WebView) findViewById(R.id.qmWebViewWebView);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// JavaScript must be on for the header injection and the vote-state callback in
		// onPageFinished.
		enableJavascriptForWebView(true);
	}

	@Override
	protected void styleViews() {

	}

	@Override
	protected void bindContents() {

        // Title precedence: the activity_title extra first, then a non-empty component title, then
        // the localized default title. An empty component title also falls back to the default.
        if(bundle != null && bundle.containsKey("activity_title")) {
            mTitle = bundle.getString("activity_title");
            setTitle(mTitle);
        }else if(qpComponent != null && qpComponent.getTitle() != null){
    	    mTitle = qpComponent.getTitle();
            if(mTitle.isEmpty())
                setTitle(L.getString(L.LABEL_LUMI_JOININ_TITLE, getString(R.string.LABEL_LUMI_JOININ_TITLE)));
            else
                setTitle(mTitle);
        }else{

		setTitle(L.getString(L.LABEL_LUMI_JOININ_TITLE, getString(R.string.LABEL_LUMI_JOININ_TITLE)));
        }
		
		// onKeyDown can call bindContents again, which re-registers the client and the bridge on
		// the same WebView.
		webView.setWebViewClient(new LumiWebViewClient());
		webView.addJavascriptInterface(new JavaScriptInterface(this), INTERFACE);
        
        
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}


	private void showWarningofNetworkConnectionLoss(){
		// Shown both when the login hits an SSL handshake failure and when the connectivity
		// receiver finds the device offline.
		QMAlertDialogFragment AlertDialogFragment = QMAlertDialogFragment.newInstance(DIALOGE_NETWORK_CONNECTION_LOST, null, L.getString(L.ALERT_CONNECTION_ERROR_TITLE,getString(R.string.ALERT_CONNECTION_ERROR_TITLE)),
				L.getString(L.ALERT_CONNECTION_ERROR_MESSAGE,getString(R.string.ALERT_CONNECTION_ERROR_MESSAGE)),
				L.getString(L.BUTTON_OK, getString(R.string.BUTTON_OK)), null);
		AlertDialogFragment.show(getSupportFragmentManager(),QMAlertDialogFragment.TAG);
	}
	
	private void showWarningOfLeavingJoinInDialog(){
		// Reached from the back key when there is no history and from the home button. The
		// positive answer is handled in onPositiveButtonClicked, which blanks the page before
		// finishing.
		QMAlertDialogFragment AlertDialogFragment = QMAlertDialogFragment.newInstance(DIALOG_LEAVING_JOININ, null, null,
				L.getString(L.ALERT_LUMI_LEAVE_JOININ_MESSAGE,getString(R.string.ALERT_LUMI_LEAVE_JOININ_MESSAGE)),
				L.getString(L.LABEL_YES, getString(R.string.Yes)), L.getString(L.LABEL_NO, getString(R.string.No)));
		AlertDialogFragment.show(getSupportFragmentManager(),QMAlertDialogFragment.TAG);
	}
	

	
	private void showLoginFailureDialog(){
		QMAlertDialogFragment AlertDialogFragment = QMAlertDialogFragment.newInstance(DIALOG_LOGIN_FAILURE_CONFIRMATION, null, L.getString(L.LABEL_LUMI_LOGIN_FAIL_TITLE,getString(R.string.LABEL_LUMI_LOGIN_FAIL_TITLE)),
				L.getString(L.LABEL_LUMI_LOGIN_FAIL_MESSAGE,getString(R.string.LABEL_LUMI_LOGIN_FAIL_MESSAGE)),
				L.getString(L.BUTTON_OK, getString(R.string.BUTTON_OK)), null);
		AlertDialogFragment.show(getSupportFragmentManager(),QMAlertDialogFragment.TAG);
	}
	


	// ===============================================
	// WEBVIEW SECTION
	// ===============================================

	private class LumiWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false keeps every link, including the poll pages, inside this WebView.
			return false;
		}

		/**
		 * Runs after every page load. It writes the header HTML into the page's quickMobileHeader
		 * element and registers the vote-state callback, so both are redone for each new page.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			// quoted as a JavaScript string literal so quotes and line breaks in the HTML stay intact
			webView.loadUrl("javascript:$(\"#quickMobileHeader\").html("+JSONObject.quote(eventDetailHtml)+");", null);
			// The callback turns the page's vote state into the strings pollIsOpen or pollIsClosed
			// that JavaScriptInterface.call understands; any state other than true counts as
			// closed.
			webView.loadUrl("javascript:window.METiS.RegisterVoteStateCallback(function (state)"
					+ " { "
					+ " window.console.debug(\"voteStateCallBack\"); \n"
					+ " if (state === true) "
					+ " \n      "+INTERFACE+".call(\"pollIsOpen\"); \n"
					+ "else"
					+ " \n     "+INTERFACE+".call(\"pollIsClosed\"); \n"
					+ "}); \n");
			// Both branches only invalidate the options menu, so onPrepareOptionsMenu runs again
			// after pages whose URL contains Discussions or Session.
			if(url.contains("Discussions")){	 
				supportInvalidateOptionsMenu();
			}else if (url.contains("Session")) {
				supportInvalidateOptionsMenu();
			}
						
		}
		
	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	        super.onPageStarted(view, url, favicon);
			supportInvalidateOptionsMenu();
	        
	    }
	    
	    @Override
	    public void  onReceivedError(WebView view, int errorCode, String description, String failingUrl){
	    	 
	    }
	}
	


	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean output = false;

		// Only the first back press is handled; key repeats from holding the button fall through
		// and return false.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			if (isPollOpen) {
				return true;
			}
			// Looks at the entry one step back; if it is the app:html placeholder, the contents
			// are rebound instead of navigating to it. Example: history [app:html, poll page] at
			// index 1 looks at index 0 and rebinds.
			if (webView.canGoBack()) {
				int webViewIndex = webView.copyBackForwardList()
						.getCurrentIndex() - 1;
				String url = webView.copyBackForwardList()
						.getItemAtIndex(webViewIndex).getUrl();
				if ("app:html".equals(url)) {
					bindContents();
				} else {
					webView.goBack();
				}
			}else{
                // With no history left, the user is asked before leaving.
                showWarningOfLeavingJoinInDialog();
			}
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			// The search key is consumed and does nothing.
			output = true;
		}
		
		return output;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean output = false;

		switch (item.getItemId()) {
		// The action bar's home button asks for confirmation instead of leaving directly.
		case android.R.id.home:
            showWarningOfLeavingJoinInDialog();
			output = true;
			break;
		default:
			output = super.onOptionsItemSelected(item);
		}
		return output;
	}

	/**
	 * 
	 * @return JSONobject that contains the JSON request that needs to be sent
	 * out to Lumi.
	 */
	public JSONObject getLoginJSONrequest() {
		JSONObject jsonRequest = new JSONObject();

		try {
			// A logged-in user of a non-anonymous poll is sent as their attendee id and name.
			// Everyone else is sent as the installation id, with firstName Anonymous and an empty
			// lastName.
			if (isUserLumiPublished()) {
				jsonRequest.put("qmUserId", getLumiLogInUserAttendeeId());

				jsonRequest.put("firstName", getLumiLoginUserAttendeeName()[0]);

				jsonRequest.put("lastName", getLumiLoginUserAttendeeName()[1]);
			} else {
				jsonRequest.put("qmUserId", getUDIDForLumiLogIn());
				jsonRequest.put("firstName", "Anonymous");
				jsonRequest.put("lastName", "");
			}
		} catch (Exception e) {
	 		// On any failure, the partly filled object is still returned and sent.
	 		QL.tag(TAG).d(
					e.getMessage());
			e.printStackTrace();
		}

		return jsonRequest;

	}

	/**
	 * AsyncTask to make sure mobile is logged in with Lumi.
	 */
	public class DoLumiLoginAsync extends AsyncTask<Void, Void, Boolean> {

		String sessionCookie;
		CookieManager cookieManager;

		@Override
		protected void onPreExecute() {
			// Clears session cookies first, so that session cookies from an earlier login are not
			// sent along with the new one.
			cookieManager = CookieManager.getInstance();
			cookieManager.removeSessionCookie();
			setLoadingProgressBarVisible(true);
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			// Stays null when the request throws. It becomes true once any HTTP response arrives,
			// whether or not its status was 200.
			Boolean output = null;

			try {
	
			JSONObject jsonRequest = getLoginJSONrequest();
	
			HttpClient httpClient = (HttpClient) (new MyDefaultHttpClient().getMyDefaultHttpClient());
			
			String baseUrl = ((QPJoinInComponent)qpComponent).getLumiBaseUrl();
			String loginUrlPath = ((QPJoinInComponent)qpComponent).getLumiLoginPath();
			// The two strings are joined as they are, so any separator has to be part of the base
			// URL or the login path.
			String loginUrl =  baseUrl + loginUrlPath;
			HttpPost httppost = MyDefaultHttpPost.getMyDefaultHttpPost(loginUrl);
			HttpParams myParams = new BasicHttpParams();
			
			httppost.setParams(myParams);
			
			JSONEntity se = new JSONEntity(jsonRequest, "UTF-8");
	
			httppost.setEntity(se);
			httppost.setHeader("Accept", "application/json");
			httppost.setHeader("Content-Type", "application/json");
			httppost.setHeader("User-Agent", "Android");
			
			long beforeExcute = System.currentTimeMillis();
			// This is a blocking network call, which is why it runs in doInBackground.
			HttpResponse hr = httpClient.execute(httppost);
	
			int statusCode =  hr.getStatusLine().getStatusCode();
	
				// Dialogs must be shown on the UI thread, hence runOnUiThread from this background
				// method.
				if(statusCode!=HttpStatus.SC_OK){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showLoginFailureDialog();
						}
					});
				}else{
					// The HTTP client and the WebView keep separate cookie stores; copying the
					// session cookie into CookieManager lets the poll page's requests carry the
					// login.
					List<Cookie> cookies = ((AbstractHttpClient) httpClient).getCookieStore().getCookies();
					//We are setting only one cookie. This needs to be modified if you have more than one cookie to set!
					for (int k = 0; k < cookies.size(); k++) {
						Cookie cookie = cookies.get(0);
					    String cookieString = cookie.getName() + "=" + cookie.getValue();
					    cookieManager.setCookie(cookie.getDomain(), cookieString);
					    isLoggedInToLumi = true;
					}
					// Asks CookieSyncManager to write out the copied cookies; onPostExecute syncs
					// once more before loading the page.
					CookieSyncManager.getInstance().sync();
				}
					
				long timeForRequest = System.currentTimeMillis()-beforeExcute;

				String responseStr = EntityUtils.toString(hr.getEntity()).trim();
				
				output = true;

			} catch(SSLHandshakeException sbe){
			 		// A failed SSL handshake is reported to the user as a lost connection.
			 		QL.tag(TAG).d(
						sbe.getMessage());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showWarningofNetworkConnectionLoss();
					}
				});
			} catch (Exception e) {
			 		QL.tag(TAG).d(
						e.getMessage());
				e.printStackTrace();
			}

			return output;
		}


		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the UI thread and loads the poll page whatever the result. The URL is plain
			// concatenation: base B, poll path P/ and session id 7 give BP/7.
			CookieSyncManager.getInstance().sync();
			setLoadingProgressBarVisible(false);
			String baseUrl = ((QPJoinInComponent)qpComponent).getLumiBaseUrl();
			String pollPath = ((QPJoinInComponent)qpComponent).getLumiPollPath();
			String sessionId = mLivePoll.getSessionId();
			String url = baseUrl+pollPath+sessionId;
	
			webView.loadUrl(url);
            
		}

	}

	public boolean isUserLumiPublished() {
		// Both conditions are needed: an anonymous poll sends the installation id even for a
		// logged-in user. mLivePoll must already be loaded.
		return  getQPQuickEvent().getQPUserManager().getUserLoggedIn() && !mLivePoll.getIsAnonymous();
	}  

	// ======================================================
	// QUICK MOBILE USER SECTION
	// ======================================================
	public String getUDIDForLumiLogIn() {
	
		String result = "";

		Installation install = new Installation();
		result = install.getId(this);

		return result;
	}	
	
	public String getLumiLogInUserAttendeeId() {
		return getQPQuickEvent().getQPUserManager().getUserAttendeeId();
	}
	

	public String[] getLumiLoginUserAttendeeName() {
		QPAttendee qpAttendee = null;
		String userAttendeeID = getLumiLogInUserAttendeeId();
		// Loads the attendee record, copies out both name parts and invalidates the record before
		// returning them as {first, last}.
		qpAttendee = mAttendeeDAO.init(userAttendeeID);
		String[] attendeeName = new String[] { qpAttendee.getFirstName(),
				qpAttendee.getLastName() };
		qpAttendee.invalidate();
		return attendeeName;
	}
	
	

	private void startListening(){
		IntentFilter networkFilter = new IntentFilter();
		networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// getNetworkChangedBroadcastReceiver returns the same receiver instance every time, so
		// stopListening unregisters exactly what was registered here.
		this.registerReceiver(getNetworkChangedBroadcastReceiver(),networkFilter);
	}
	
	private void stopListening(){
		try{
			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// which is logged and ignored.
			this.unregisterReceiver(getNetworkChangedBroadcastReceiver());
		}catch(IllegalArgumentException iae){
	   		QL.tag(TAG).d(iae.getMessage());
		}
	}
	
	protected BroadcastReceiver getNetworkChangedBroadcastReceiver(){
		// Created once on first use and kept for the life of the activity.
		if(mNetworkChangedReceiver == null){
			mNetworkChangedReceiver = new BroadcastReceiver(){

				@Override
				public void onReceive(Context context, Intent intent) {
										
					if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
						// Connectivity broadcasts arrive for any network change; only a change
						// that leaves the device offline shows the warning.
						if(!ActivityUtility.isOnline(QPJoinInWebActivity.this)){
							showWarningofNetworkConnectionLoss();
						}
					}
				}};	
		}
		return mNetworkChangedReceiver;
	}

	@Override
	public void onPositiveButtonClicked(int requestCode, Bundle parameters) {
		// Every positive answer finishes the activity; the leave dialog also replaces the poll
		// page with about:blank first.
		switch(requestCode){
		case DIALOG_LEAVING_JOININ:
			webView.loadUrl("about:blank");
		}
		finish();
	}

	@Override
	public void onNegativeButtonClicked(int requestCode, Bundle parameters) {
		// A negative answer, including No on the leave dialog, keeps the activity open.
		switch(requestCode){
		case DIALOG_LEAVING_JOININ:
			break;
		}
		
	}
	
	/**
	 * mAttendeeDAO is read each time a login request is built, so a DAO set through setAttendeeDAO
	 * is used by the next login.
	 */
	protected void setAttendeeComp(QPAttendeesComponent comp){
		mQPAttendeesComponent = comp;
	}
	
	protected void setAttendeeDAO(AttendeeDAO dao){
		mAttendeeDAO = dao;
	}
	
	/**
	 * mLivePollDAO is used only in onCreate, so replacing it afterwards does not change mLivePoll;
	 * setQPLivePoll does that.
	 */
	protected void setLivePollDAO(LivePollDAO dao){
		mLivePollDAO = dao;
	}
	
	protected void setQPLivePoll(QPLivePoll lp){
		mLivePoll = lp;
	}
}
