package com.fenvitia.kleurenleren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.widget.TextView;

/**
 * Shows the string passed in the starting Intent under EXTRA_MESSAGE, rendered as HTML markup
 * rather than as literal text.
 */
public class Uitleg extends Activity {

	public final static String EXTRA_MESSAGE = "uitleg.example";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Get the Intent that started this activity and extract the string
		Intent intent = getIntent();
		String message = intent.getStringExtra(EXTRA_MESSAGE);		
		// The layout must be set before findViewById can find uitlegText.
		setContentView(R.layout.activity_uitleg);
		// Capture the layout's TextView and set the string as its text
		TextView textView = (TextView) findViewById(R.id.uitlegText);
		textView.setText(Html.fromHtml(message));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
}
