/*
 * Main menu that stores a level picked on a RatingBar and shows the menu buttons for that level.
 * The level lives in the private file nivo as one byte: onCreate reads it, defaulting to 1 when
 * the file is missing. Every rating change or Nivo click floors the rating, writes it back with
 * writeToFile and calls setText to toggle the buttons. The remaining click handlers each start
 * another activity or open a store listing.
 */
package com.fenvitia.kleurenleren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class HoofdMenu extends Activity {
	private static final String NIVO_STORAGE_KEY = "floatnivo";
	/**
	 * Raw rating from the bar; nivo holds its floored integer.
	 */
	private float floatnivo;
	public final static String EXTRA_MESSAGE = "maker.example";
	FileInputStream fis;
	FileOutputStream fos;
	private int nivo = 1;
	/**
	 * Name of the private file that stores the level as a single byte.
	 */
	String FILENAME = "nivo";
	int nivo_w=0;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.activity_hoofd_menu);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.activity_hoofd_menu);
		}

		try {
			fis = openFileInput(FILENAME);
			// read() returns the first byte, 0 to 255, or -1 for an empty file; -1 matches no case
			// in setText, so the buttons stay as the layout defines them.
			nivo = fis.read();
			fis.close();
		} catch (FileNotFoundException e) {
			nivo = 1;
		} catch (IOException e) {
			e.printStackTrace();
		}
		floatnivo = nivo;
		// setRating runs before the listener is attached, so loading the stored level doesn't
		// trigger a write.
		RatingBar ratingBar = (RatingBar) findViewById(R.id.nivoBar);
		ratingBar.setRating(floatnivo);
		ratingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						floatnivo = rating;
						writeToFile(floatnivo);
						// Floor keeps the whole step: a rating of 2.5 gives level 2.
						nivo = (int) Math.floor(floatnivo);
						setText(nivo);
					}

				});
		setText(nivo);

	}
	
    /**
     * Overwrites the file with the floored level; write(int) keeps only the low 8 bits, which hold
     * any level from 0 to 255.
     */
    private void writeToFile(float a) {
    	nivo_w=(int) Math.floor(a);
		try {
			fos = openFileOutput(FILENAME, Context.MODE_PRIVATE);
			fos.write(nivo_w);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

    public void onConfigChange(Configuration newConf){
    	
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.activity_hoofd_menu);
		}
		else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.activity_hoofd_menu);
		}
    	super.onConfigurationChanged(newConf);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
		RatingBar ratingBar = (RatingBar) findViewById(R.id.nivoBar);
		floatnivo = ratingBar.getRating();
        // Only the raw float is saved; onRestoreInstanceState puts it back on the bar.
        outState.putFloat(NIVO_STORAGE_KEY, floatnivo);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        floatnivo =savedInstanceState.getFloat(NIVO_STORAGE_KEY);
        RatingBar ratingBar = (RatingBar) findViewById(R.id.nivoBar);
		ratingBar.setRating(floatnivo);
		// Attaches a listener identical to the one in onCreate, so later changes still persist and
		// update the buttons.
		ratingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
	
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						floatnivo = rating;
						writeToFile(floatnivo);
						nivo = (int) Math.floor(floatnivo);
						setText(nivo);
					}
	
				});
    }
    
    /**
     * Level 1 shows button1 and button3, level 2 shows button2 and button4, and level 3 shows only
     * button11, hiding the rest; any other level, such as 0 from an empty rating, changes nothing.
     */
    private void setText(int level){

    	Button btn1 = (Button) findViewById(R.id.button1);
    	Button btn2 = (Button) findViewById(R.id.button2);
    	Button btn3 = (Button) findViewById(R.id.button3);
    	Button btn4 = (Button) findViewById(R.id.button4);
		Button btn11 = (Button) findViewById(R.id.button11);
		

		
		switch(level){
			case 3:
				btn1.setVisibility(View.GONE);
				btn2.setVisibility(View.GONE);
				btn3.setVisibility(View.GONE);
				btn4.setVisibility(View.GONE);
				btn11.setVisibility(View.VISIBLE);
				break;
			case 2:
				btn1.setVisibility(View.GONE);
				btn2.setVisibility(View.VISIBLE);
				btn3.setVisibility(View.GONE);
				btn4.setVisibility(View.VISIBLE);
				btn11.setVisibility(View.GONE);
				break;
			case 1:
				btn1.setVisibility(View.VISIBLE);
				btn2.setVisibility(View.GONE);
				btn3.setVisibility(View.VISIBLE);
				btn4.setVisibility(View.GONE);
				btn11.setVisibility(View.GONE);
				
				break;
		}

    }

	public void KleurUitspraak(View view) {
		Intent intent = new Intent(this, KleurenUitspraak.class);
		startActivity(intent);
	}

	public void KleurRaden(View view) {
		Intent intent = new Intent(this, KleurRaden.class);
		startActivity(intent);
	}
	
	public void KleurUitspraak8(View view) {
		Intent intent = new Intent(this, KleurenUitspraak8.class);
		startActivity(intent);
	}

	public void KleurRaden8(View view) {
		Intent intent = new Intent(this, KleurRaden8.class);
		startActivity(intent);
	}
	
	public void KleurRaden11(View view) {
			Intent intent = new Intent(this, KleurRaden11.class);
			startActivity(intent);
	}
	
	public void ForParents(View view) {
		Intent intent = new Intent(this, VoorOuders.class);
		startActivity(intent);
	}
	
    public void leerBeroepen(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Opens the store listing of another package through a market: URI, handled by whichever
		// installed app claims that scheme.
		intent.setData(Uri.parse("market://details?id=com.fenvitia.beroepenleren2"));
		startActivity(intent);
    }

	/**
	 * Does by button click what the rating listener does on change: read the bar, save the level,
	 * floor it and update the buttons.
	 */
	public void Nivo(View view) {
		RatingBar ratingBar = (RatingBar) findViewById(R.id.nivoBar);
		floatnivo = ratingBar.getRating();
		writeToFile(floatnivo);
		nivo = (int) Math.floor(floatnivo);
		setText(nivo);
	}
	
	public void FotoMaken(View view) {
		Intent intent = new Intent(this, FotoMaken.class);
		startActivity(intent);
	}

	
}
