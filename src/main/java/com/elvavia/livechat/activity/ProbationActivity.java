/*
 * Shows a trial-period screen driven by two intent extras. When "expired" is set it shows the
 * out-of-date image and hides the continue link. Otherwise "days" 0, 1 or 2 picks the one-, two-
 * or three-day image, and any other value keeps the layout's image. Three click listeners bound to
 * this activity handle the contact-sales, continue and back controls.
 */
package com.elvavia.livechat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavia.livechat.R;

public class ProbationActivity extends Activity {
	
	private int days;
	private boolean expired;

	private ImageView dateImage;
	private Button contactSalesButton;
	private TextView continueText;
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.probation);
		Intent intent = getIntent();
		// Missing extras read as 0 days and not expired, which shows the one-day image.
		days = intent.getIntExtra("days", 0);
		expired = intent.getBooleanExtra("expired", false);
		dateImage = (ImageView) findViewById(R.id.probation_date_showimg);
		contactSalesButton = (Button) findViewById(R.id.contact_sales_button);
		continueText = (TextView) findViewById(R.id.continue_to_use);

		contactSalesButton.setOnClickListener(new ProbationOpenSiteListener(this));
		continueText.setOnClickListener(new ProbationGoToMainListener(this));

		backButton = (Button) findViewById(R.id.probation_back_btn);
		backButton.setOnClickListener(new ProbationCloseListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (expired) {
			dateImage.setImageResource(R.drawable.outofdate);
			continueText.setVisibility(View.INVISIBLE);
		} else {
			// Example: days 1 shows remain_day_2, while days 5 matches no case and leaves the
			// image unchanged.
			switch (days) {
			case 0:
				dateImage.setImageResource(R.drawable.remain_day_1);
				break;
			case 1:
				dateImage.setImageResource(R.drawable.remain_day_2);
				break;
			case 2:
				dateImage.setImageResource(R.drawable.remain_day_3);
				break;
			}
		}
	}
	
}
