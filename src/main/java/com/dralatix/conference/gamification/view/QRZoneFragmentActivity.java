package com.dralatix.conference.gamification.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.dralatix.conference.gamification.QPGamificationComponent;
import com.dralatix.conference.gamification.service.GamificationNetworkHelper;
import com.dralatix.conference.qrcode.QRCodeEntryActivity;
import com.dralatix.quickstart.configuration.QMGamificationCallback;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;

/**
 * The game's QR Zone: the attendee earns points by scanning a QR code placed at the event or typing its code.
 * The code is submitted to the game (action checkCode) and the game's answer (points earned, cap reached...)
 * is shown; the screen stays open for the next code.
 */
public class QRZoneFragmentActivity extends QRCodeEntryActivity {

	@Override
	protected String getCodeType() {
		return CODE_TYPE_BOTH;
	}

	@Override
	protected String getCodeEntryMessage() {
		return getLocalizedString("LABEL_GAME_QR_ZONE_MESSAGE", getString(R.string.game_QRZoneMessage));
	}

	@Override
	protected void onCodeEntered(String code) {
		QPGamificationComponent gamificationComponent = (QPGamificationComponent) getQPComponentByName(QPGamificationComponent.getComponentName());
		setLoadingProgressBarVisible(true);
		gamificationComponent.submitGameActivity(new QMGamificationCallback<Boolean>() {
			@Override
			public void done(Boolean success, final Bundle gameData, final Exception e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setLoadingProgressBarVisible(false);
						if (isFinishing()) {
							return;
						}
						if (e == null) {
							mCodeEditText.setText("");
							showGameResponse(gameData);
						} else {
							String refusedMessage = getLocalizedString("ALERT_INVALID_CODE", getString(R.string.qr_CodeRefused));
							ActivityUtility.showLongToastMessage(QRZoneFragmentActivity.this, getErrorMessage(QRZoneFragmentActivity.this, e, refusedMessage));
						}
					}
				});
			}
		}, GamificationNetworkHelper.GAME_ACTIVITY_ACTION_CODE.checkCode.name(), code);
	}

	/**
	 * Shows the game's answer to the code: its header and text.
	 */
	protected void showGameResponse(Bundle gameData) {
		String header = gameData == null ? null : gameData.getString("gameResponseHeaderText");
		String text = gameData == null ? null : gameData.getString("gameResponseText");
		if (TextUtils.isEmpty(header) && TextUtils.isEmpty(text)) {
			text = getLocalizedString("ALERT_GAME_CODE_SUBMITTED", getString(R.string.game_CodeSubmitted));
		}
		ActivityUtility.getAlertDialogBuilder(this)
				.setTitle(header)
				.setMessage(text)
				.setPositiveButton(L.getString(L.BUTTON_OK, getString(R.string.BUTTON_OK)), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}
}
