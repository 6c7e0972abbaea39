/*
 * Static developer utilities with three jobs. Two export routines gather log output and offer it
 * through an ACTION_SEND chooser. The first zips logback files, either all of them or only the
 * newest. The second dumps logcat to a text file. A detector compares the most recent left/right
 * presses with two fixed combinations, and scanAndLaunchDevConsoleAction runs the matched action.
 * That action either opens QMDeveloperSettingsFragmentActivity or starts the newest-log export.
 */
package com.dralatix.developer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.IOUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class QMDeveloperTools {
	
	
	/**
	 * This is the "Combination" which needs to be met to trigger the
	 * {@link DEV_CONSOLE_ACTIONS}.showDevTools branch of scanAndLaunchDevConsoleAction
	 */
	public static DEV_CONSOLE_KEYS[] DEV_CONSOLE_UNLOCK_COMBINATION = new DEV_CONSOLE_KEYS[]{DEV_CONSOLE_KEYS.left,DEV_CONSOLE_KEYS.right,DEV_CONSOLE_KEYS.left,DEV_CONSOLE_KEYS.right,DEV_CONSOLE_KEYS.left,DEV_CONSOLE_KEYS.left,DEV_CONSOLE_KEYS.right};

	/**
	 * This is the "Combination" which needs to be met to trigger the
	 * {@link DEV_CONSOLE_ACTIONS}.exportLogsAuto branch of scanAndLaunchDevConsoleAction
	 */
	public static DEV_CONSOLE_KEYS[] DEV_AUTO_LOG_EXPORT_UNLOCK_COMBINATION = new DEV_CONSOLE_KEYS[]{DEV_CONSOLE_KEYS.left, DEV_CONSOLE_KEYS.left, DEV_CONSOLE_KEYS.left, DEV_CONSOLE_KEYS.right,DEV_CONSOLE_KEYS.right,DEV_CONSOLE_KEYS.right,};

	/**
	 * The actions checkDevConsoleUnlockCombination can return; null means no match.
	 */
	public enum DEV_CONSOLE_ACTIONS{
		showDevTools,
		exportLogsAuto
	}

	public enum DEV_CONSOLE_KEYS{
		left,right
	}
	
	/**
	 * Each label is the text shown in the settings spinner and the key the export compares
	 * against.
	 */
	public enum DEV_LOG_OPTIONS{
		All_Logs("All Logs"),
		Todays_Logs("Today's Logs");
		private String label;
		
		DEV_LOG_OPTIONS(String label){
			this.label = label;
		}
		
		public String getLabel(){
			return this.label;
		}
	}

	public static void exportLogbackAppLogs(Context context, String selectedOptionLabel){

		// The app name and the manager's app id together form the mail subject.
		String appName = context.getString(R.string.AppName);
		String appId = QPMultiEventManagerImpl.getInstance().getAppId();
		File zipFile = null;
		File logbackLogDirectory = new File(Environment.getExternalStorageDirectory().getPath()+"/DralaTix/"+"/logs/");

		// The choice is made by exact label equality, so the caller must pass a getLabel() value.
		if(DEV_LOG_OPTIONS.All_Logs.getLabel().equals(selectedOptionLabel)){
			zipFile = new File(logbackLogDirectory, "All_Logs.zip");
			IOUtility.zipAllFilesInDirectory(logbackLogDirectory, zipFile);
		}else if(DEV_LOG_OPTIONS.Todays_Logs.getLabel().equals(selectedOptionLabel)){
			// listFiles returns null when the directory is missing or unreadable; that case and
			// the empty case both log and return before anything is sent.
			File[] logFiles = logbackLogDirectory.listFiles();
			if(logFiles == null || logFiles.length == 0){
				QL.with(context).e("No log files found at "+logbackLogDirectory.getAbsolutePath());
				return;
			}
			// Picks the most recently modified file, with ties going to the earlier entry. For
			// example, timestamps 100, 300 and 300 select the second file.
			File latestFile =  logFiles[0];
			for (File f : logFiles) { 
				if (f.lastModified() > latestFile.lastModified()) {
					latestFile = f;
				}
			}

			zipFile = new File(logbackLogDirectory, "Todays_Logs.zip");
			IOUtility.zipFile(latestFile, zipFile);
		}else{
			QL.with(context).e("Illegal Option: "+selectedOptionLabel+" is selected");
		}

		
		Uri logFileUri = Uri.parse("file://" + zipFile.getAbsolutePath());

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,	"Log file for "+appName+"-"+appId);
		QL.with(context).i("Log file Path = "+logFileUri);
		emailIntent.putExtra(Intent.EXTRA_STREAM, logFileUri);
		context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));

		ActivityUtility.showShortToastMessage(context, "Logs exported!");
	}

	public static void exportSystemLogs(Context context){
		String appName = context.getString(R.string.AppName);
		String appId = QPMultiEventManagerImpl.getInstance().getAppId();
		String targetLocation = Environment.getExternalStorageDirectory().getPath() + "/DralaTix/" + appName + appId;
		// The whole path has spaces replaced, so an app name "My App" with id "7" gives
		// ".../DralaTix/My_App7".
		targetLocation = targetLocation.replace(" ", "_");
		File targetLocationDir = new File(targetLocation);
		targetLocationDir.mkdirs();
		File file = new File(targetLocation,"logcat.txt");
		// An existing logcat.txt is deleted; otherwise an empty one is created. A failure to
		// create it ends the export with an error log.
		if(file.exists()){
			file.delete();
		}else{
			try {
				file.createNewFile();
			} catch (Exception e) {
				QL.with(context).e("Could not create file at "+file.getAbsolutePath(), e);
				return;
			}
		}
		try {
			// "-d" dumps the current log buffer and exits, "-v threadtime" adds date, time,
			// process and thread ids, and "*:D" keeps debug level and above for all tags.
			Process process = Runtime.getRuntime().exec("logcat -d -v threadtime *:D");
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(process.getInputStream()));

			String line = "";
			FileOutputStream fOut = new FileOutputStream(file);
			OutputStreamWriter osw = new OutputStreamWriter(fOut); 
			// readLine strips line terminators, so "\n" is added back to each line.
			while ((line = bufferedReader.readLine()) != null) {
				osw.write(line + "\n");
			}
			osw.flush(); 
			osw.close();
		} catch (Exception e) {
			QL.with(context).e("Could not write logs to file at "+file.getAbsolutePath(), e);
			return;
		}

		// The share intent is sent only after the dump was written without an exception.
		Uri logFileUri = Uri.parse("file://" + file.getAbsolutePath());

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,	"Log file for "+appName+"-"+appId);
		QL.with(context).i("Log file Path = "+logFileUri);
		emailIntent.putExtra(Intent.EXTRA_STREAM, logFileUri);
		context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));

		ActivityUtility.showShortToastMessage(context, "Logs exported!");

	}
	

	
	
	/**
	 * Returns the action whose combination matches the newest presses, and the unlock combination
	 * wins when both match. It returns null when neither matches or there are too few presses.
	 */
	private static DEV_CONSOLE_ACTIONS checkDevConsoleUnlockCombination(ArrayList<DEV_CONSOLE_KEYS> listOfButtonPresses){

		// Each combination is matched from its last key backwards, against presses from the newest
		// one backwards.
		int indexForUnlockCodeCheck = DEV_CONSOLE_UNLOCK_COMBINATION.length-1;
		boolean patternIsGoodSoFarUnlock = true;
		
		int indexForAutoLogExportCodeCheck = DEV_AUTO_LOG_EXPORT_UNLOCK_COMBINATION.length-1;
		boolean patternIsGoodSoFarAutoLogExport = true;
		
		// Walk the presses backwards, matching both combinations from their last key
		for(int i = listOfButtonPresses.size()-1; i > -1 && indexForUnlockCodeCheck > -1 && thisOrThis(patternIsGoodSoFarUnlock, patternIsGoodSoFarAutoLogExport); i--){
			if(DEV_CONSOLE_UNLOCK_COMBINATION[indexForUnlockCodeCheck].equals(listOfButtonPresses.get(i))){
				indexForUnlockCodeCheck--;
			}else{
				patternIsGoodSoFarUnlock = false;
			}
			// The auto-export index is checked separately because it is shorter (6 keys vs 7) and
			// can finish before the loop stops.
			if(indexForAutoLogExportCodeCheck > -1){
				if(DEV_AUTO_LOG_EXPORT_UNLOCK_COMBINATION[indexForAutoLogExportCodeCheck].equals(listOfButtonPresses.get(i))){
					indexForAutoLogExportCodeCheck--;
				}else{
					patternIsGoodSoFarAutoLogExport=false;
				}
			}
		}

		// A combination counts only if every compared key matched and its index reached -1. Fewer
		// presses than the combination's length leave the index at 0 or above.
		if(patternIsGoodSoFarUnlock){
			if(indexForUnlockCodeCheck == -1){
				patternIsGoodSoFarUnlock = true;
			}else{
				patternIsGoodSoFarUnlock = false;
			}
		}
		if(patternIsGoodSoFarUnlock){
			return DEV_CONSOLE_ACTIONS.showDevTools;
		}else{
			if(patternIsGoodSoFarAutoLogExport){
				if(indexForAutoLogExportCodeCheck == -1){
					patternIsGoodSoFarAutoLogExport = true;
				}else{
					patternIsGoodSoFarAutoLogExport = false;
				}
			}
			if(patternIsGoodSoFarAutoLogExport){
				return DEV_CONSOLE_ACTIONS.exportLogsAuto;			
			}else{
				return null;
			}
		}
	}

	/**
	 * Logical OR across all flags, which gives false when none are passed.
	 */
	private static boolean thisOrThis(boolean... flags){
		boolean finalValue = false;
		for(boolean value : flags){
			finalValue|=value;
		}
		return finalValue;
	}
	/**
	 * This method searches for one of several hard-coded keys combinations.
	 * If a matching combination is detected, an action will be called.
	 * 
	 * To add more action, define a new enum to describe the new Action in {@link DEV_CONSOLE_ACTIONS}.
	 * Then add a case to the switch statement in this method and fill out the required action for the new case.
	 * @param context
	 * @param listOfButtonPresses - the order the 'right' and 'left' buttons have been pressed
	 * @param qpQuickEvent - the loaded qpQuickEvent
	 * @return true if the code combination was met and the action was triggered, false otherwise
	 */
	public static boolean scanAndLaunchDevConsoleAction(Context context, ArrayList<DEV_CONSOLE_KEYS> listOfButtonPresses, QPQuickEvent qpQuickEvent){
		boolean handled = false;
		// A null action leaves handled false, so the caller knows no combination was met.
		DEV_CONSOLE_ACTIONS actionToPerform = checkDevConsoleUnlockCombination(listOfButtonPresses);
		if(null!=actionToPerform){
			switch(actionToPerform){
			case showDevTools :
				Bundle bundle = new Bundle();
				// The settings screen receives the event's app id under the "snapEventAppId"
				// extra.
				bundle.putString("snapEventAppId", qpQuickEvent.getAppId());
				Intent intent = new Intent(context, QMDeveloperSettingsFragmentActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
				handled = true;
				break;
			case exportLogsAuto : 
				// The auto-export always takes the Today's Logs path, which zips only the newest
				// log file.
				exportLogbackAppLogs(context, DEV_LOG_OPTIONS.Todays_Logs.getLabel());
				handled = true;
				break;
			}
		}
		return handled;
	}
}
