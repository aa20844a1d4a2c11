package com.fenvitia.kleurenleren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

/**
 * The parents' screen: the way into recording own sounds and into the explanation.
 */
public class VoorOuders extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voor_ouders);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	public void ZelfGeluid(View view) {
		Intent intent = new Intent(this, ZelfGeluid.class);
		startActivity(intent);
	}

	public void Uitleg(View view) {
		Intent intent = new Intent(this, Uitleg.class);
		intent.putExtra(Uitleg.EXTRA_MESSAGE, getString(R.string.UitlegTekst));
		startActivity(intent);
	}
}
