/*
 * Developer settings screen reached from the key-combination unlock in QMDeveloperTools. onCreate
 * inflates the layout, then setupActivity finds the views, bindContents loads saved toggles and
 * wires listeners, and styleViews applies text styles. This order matters because bindContents and
 * styleViews use the view fields that setupActivity fills. It also uses mSharedPrefUtil,
 * qpQuickEvent and styleSheet, which are inherited from QMActionBarFragmentActivity. The "save DB"
 * button starts a DeveloperExportSnapContentsAsynTask and shows a progress dialog. The dialog is
 * removed by the task's listener when the task reports success or failure.
 */
package com.dralatix.developer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.qmactivity.QMProgressDialogFragment;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;
import java.util.List;

public class QMDeveloperSettingsFragmentActivity extends QMActionBarFragmentActivity {

	private Button saveDB;
	private TextView mSaveDBText;
	private TextView mSaveDBSubtitleText;
	private TextView mShowLocaleLabelTextView;
	private CheckBox mShowLocaleCheckbox;
	private TextView mShowDrawerLabelTextView;
	private CheckBox mShowDrawerCheckbox;
	private View mExportLogsLogbackView;
	private TextView mExportLogsLogbackTV;
	private View mExportLogsSystemView;
	private TextView mExportLogsSystemTV;
	private Spinner mDatesSpinner;
	private static String DATABASE_NAME = "SnapAppDB.db";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Views must exist before setupActivity looks them up, so setContentView comes first.
		super.onCreate(savedInstanceState);
		setContentView(com.dralatix.safety2015.R.layout.settings_developer);
		setupActivity();
		bindContents();
		styleViews();
	}

	@Override
	protected void setupActivity(){
		// The super call runs before the lookups so the base activity's own setup is done first.
		super.setupActivity();
		
		saveDB = (Button) findViewById(com.dralatix.safety2015.R.id.save_db);
		mSaveDBText = (TextView) findViewById(com.dralatix.safety2015.R.id.save_db_txt);
		mSaveDBSubtitleText = (TextView) findViewById(com.dralatix.safety2015.R.id.save_db_txt_subtitle);
		
		mShowLocaleLabelTextView = (TextView)findViewById(com.dralatix.safety2015.R.id.settingsShowLocaleLabel);
		mShowLocaleCheckbox = (CheckBox)findViewById(com.dralatix.safety2015.R.id.settingsShowLocaleCheckbox);
		
		mShowDrawerLabelTextView = (TextView)findViewById(com.dralatix.safety2015.R.id.settingsShowDrawerLabel);
		mShowDrawerCheckbox = (CheckBox)findViewById(com.dralatix.safety2015.R.id.settingsShowDrawerCheckbox);
		
		mExportLogsLogbackView = findViewById(com.dralatix.safety2015.R.id.settingsExportLogsLogback);
		mExportLogsLogbackTV = (TextView)findViewById(com.dralatix.safety2015.R.id.settingsExportLogsLogbackTV);
		
		mExportLogsSystemView = findViewById(com.dralatix.safety2015.R.id.settingsExportLogsSystem);
		mExportLogsSystemTV = (TextView)findViewById(com.dralatix.safety2015.R.id.settingsExportLogsSystemTV);
		
		mDatesSpinner = (Spinner) findViewById(com.dralatix.safety2015.R.id.datesSpinner);
	}

	@Override
	protected void styleViews() {
		// All labels get the primary style except the save-DB subtitle, which gets the secondary
		// style.
		TextUtility.setTextStylePrimary(mShowDrawerLabelTextView, styleSheet);
		TextUtility.setTextStylePrimary(mShowLocaleLabelTextView, styleSheet);
		TextUtility.setTextStylePrimary(mExportLogsLogbackTV, styleSheet);
		TextUtility.setTextStylePrimary(mExportLogsSystemTV, styleSheet);
		TextUtility.setTextStylePrimary(mSaveDBText, styleSheet);
		TextUtility.setTextStyleSecondary(mSaveDBSubtitleText, styleSheet);
	}
	
	@Override
	protected void bindContents() {

		// The locale-key toggle is saved with a null context argument, unlike the drawer toggle
		// below, which is saved under the current event's context.
		boolean showLocaleKey = mSharedPrefUtil.getBooleanSharedPreferences(null, 
				"settingDev_showLocaleKey", false);
		mShowLocaleCheckbox.setChecked(showLocaleKey);
		mShowLocaleCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mSharedPrefUtil.putBooleanSharedPreferences(null, 
						"settingDev_showLocaleKey", isChecked);
				// The change is applied to L immediately as well as persisted, so it takes effect
				// without restarting the screen.
				L.setLocaleKeyIndicator(isChecked);
			}
		}); 
		
		// The preference is read and written per event through qpQuickEvent.getQPContext(), so
		// each event keeps its own value; it defaults to false.
		boolean showDrawer = mSharedPrefUtil.getBooleanSharedPreferences(qpQuickEvent.getQPContext(), 
				"settingDev_showDrawerMainEvent", false);
		mShowDrawerCheckbox.setChecked(showDrawer);
		mShowDrawerCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mSharedPrefUtil.putBooleanSharedPreferences(qpQuickEvent.getQPContext(), 
						"settingDev_showDrawerMainEvent", isChecked);

			}
		});
		
		String currentEventId = QPMultiEventManagerImpl.getInstance().getCurrentQuickEventId();
		QPQuickEvent quickEvent = QPMultiEventManagerImpl.getInstance().getSnapEventByAppId(currentEventId);
		// The export button is enabled only when the manager resolves a current event. Its
		// subtitle then shows "shortName-appId", e.g. "Expo-42".
		if(null != quickEvent) {
			saveDB.setEnabled(true);
			TextUtility.setText(mSaveDBSubtitleText,quickEvent.getAppShortName()+"-"+quickEvent.getAppId());
			
			saveDB.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					copyEventDirectoryToExternalStorage();
				}
			});
		} else {
			saveDB.setEnabled(false);
		}
		
		mExportLogsLogbackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The spinner's selected label is passed as-is; QMDeveloperTools matches it
				// against the DEV_LOG_OPTIONS labels.
				String seletectedOption = (String) QMDeveloperSettingsFragmentActivity.this.mDatesSpinner.getSelectedItem();
				QMDeveloperTools.exportLogbackAppLogs(QMDeveloperSettingsFragmentActivity.this, seletectedOption);
			}
		});
		
		mExportLogsSystemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QMDeveloperTools.exportSystemLogs(QMDeveloperSettingsFragmentActivity.this);
			}
		});

		// Today's Logs is added first, so it is the spinner's initial selection.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getLogfileNames());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mDatesSpinner.setAdapter(adapter);
	}

	/**
	 * The dialog is launched under QMProgressDialogFragment.TAG before the task starts. The
	 * listener later finds the dialog by that same tag to remove it.
	 */
	public void copyEventDirectoryToExternalStorage() {
		 // The locale manager comes from the inherited qpQuickEvent. The task itself resolves the
		 // event from QPMultiEventManagerImpl's current id.
		 DeveloperExportSnapContentsAsynTask exportTask = new DeveloperExportSnapContentsAsynTask(this, qpQuickEvent.getQPEventLocaleManager(), getDevExportEventListener());
		 QMProgressDialogFragment dialog = QMProgressDialogFragment.newInstance("Copying Project Contents...");
		 dialog.setCancelable(true);
		 launchDialog(dialog, QMProgressDialogFragment.TAG);
		 exportTask.execute();
	 }

	private DeveloperExportSnapContentsAsynTask.DevExportEventListener getDevExportEventListener(){
		return new DeveloperExportSnapContentsAsynTask.DevExportEventListener() {
			
			@Override
			public void onExportContentsSuccess() {
				// The work is posted to the UI thread because it touches fragments and shows a
				// toast.
				QMDeveloperSettingsFragmentActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// The dialog may already be gone, for example dismissed by the user since
						// it is cancelable, so removal is skipped when no fragment has the tag.
						Fragment progressFrag = getSupportFragmentManager().findFragmentByTag(QMProgressDialogFragment.TAG);
						if(progressFrag != null) {
							// commitAllowingStateLoss lets the removal go through even if the
							// activity has already saved its state.
							getSupportFragmentManager().beginTransaction().remove(progressFrag).commitAllowingStateLoss();
						}
						ActivityUtility.showShortToastMessage(QMDeveloperSettingsFragmentActivity.this, "Snap content export success!");
					}
				});	
			}
			
			@Override
			public void onExportContentsFail() {
				QMDeveloperSettingsFragmentActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Fragment progressFrag = getSupportFragmentManager().findFragmentByTag(QMProgressDialogFragment.TAG);
						if(progressFrag != null) {
							getSupportFragmentManager().beginTransaction().remove(progressFrag).commit();
						}
						ActivityUtility.showShortToastMessage(QMDeveloperSettingsFragmentActivity.this, "Snap content export Fail!");
					}
				});		
			}
		};
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// The action-bar home button closes this screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Builds the spinner entries from the enum labels so they match the label comparison in
	 * exportLogbackAppLogs.
	 */
	private List<String> getLogfileNames(){
		List<String> result = new ArrayList<String>();
		result.add(QMDeveloperTools.DEV_LOG_OPTIONS.Todays_Logs.getLabel());
		result.add(QMDeveloperTools.DEV_LOG_OPTIONS.All_Logs.getLabel());
		return result;

	}	

}
