/*
 * Shows a text box for one open-ended survey question, prefilled with any earlier comment, and
 * shows the keyboard at once. Pressing OK returns the text and the question position with
 * RESULT_OK and closes the screen.
 */
package com.dralatix.conference.surveys.view.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.safety2015.R;

public class SurveyOpenEndedQuestionActivity extends Activity {
	
    protected EditText commentEditText;
	protected int questionPosition; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.survey_open_ended_question);
		// Defaults to position 0 when the caller passes none.
		questionPosition = getIntent().getIntExtra(QMBundleKeys.SURVEY_QUESTION_POSITION, 0);
		commentEditText = (EditText) findViewById(R.id.commentEditText1);
		this.commentEditText.setText(this.getIntent().getStringExtra(QMBundleKeys.SURVEY_OPEN_QUESTION_COMMENT));
		Button okButton = (Button) findViewById(R.id.okButton);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The result uses these literal keys rather than QMBundleKeys constants, so the
				// caller must read exactly these strings.
				bundle.putString("com.dralatix.conference.surveyopenendedquestionview.surveyComment", commentEditText.getText().toString());
				bundle.putInt("com.dralatix.surveydetailsview.questionPosition", questionPosition);

				Intent i = new Intent();
				i.putExtras(bundle);
				setResult(Activity.RESULT_OK, i);
				finish();
			}

		});
		// Forces the keyboard visible when the window opens, so the user can type without tapping
		// the field first.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
}
