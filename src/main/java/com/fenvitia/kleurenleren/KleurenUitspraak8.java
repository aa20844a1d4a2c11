/*
 * Shows eight colour pictures and plays a colour through AudioPlayer each time one of its Play
 * handlers runs, with the numbers 0-7 that KleurRaden8 uses for its targets. There is no game
 * state: nothing is drawn, compared or saved, and each handler just passes its fixed number. The
 * pictures come from PNG files in the app's files directory and are loaded once in onCreate.
 */
package com.fenvitia.kleurenleren;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

public class KleurenUitspraak8 extends Activity {
    private AudioPlayer mPlayer;
    private static final String PNG_FILE_SUFFIX = ".png";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kleuren_uitspraak8);
		// Set before any handler can call playKleur.
		mPlayer = new AudioPlayer();
        // Ids are not in colour order: button2 shows frood, button1 froze, button5 fpaars, button3
        // fbruin.
        ImageView iv = (ImageView) this.findViewById(R.id.button2);
        setImage(iv, "frood");
        iv = (ImageView) this.findViewById(R.id.button7);
        setImage(iv, "fgeel");
        iv = (ImageView) this.findViewById(R.id.button9);
        setImage(iv, "fblauw");
        iv = (ImageView) this.findViewById(R.id.button4);
        setImage(iv, "fgroen");
        iv = (ImageView) this.findViewById(R.id.button5);
        setImage(iv, "fpaars");
        iv = (ImageView) this.findViewById(R.id.button1);
        setImage(iv, "froze");
        iv = (ImageView) this.findViewById(R.id.button8);
        setImage(iv, "foranje");
        iv = (ImageView) this.findViewById(R.id.button3);
        setImage(iv, "fbruin");
	}

    /**
     * Decodes fileName plus .png from the app's files directory in two passes, size first and then
     * pixels with a sample size; if decoding gives null the view keeps its layout image.
     */
    private void setImage(ImageView iv, String fileName) {
        String path = getApplicationContext().getFilesDir() + "/" + fileName + PNG_FILE_SUFFIX;
        File imgFile = new  File(path);

        // Get the dimensions of the View
        int targetW = iv.getWidth();
        int targetH = iv.getHeight();

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgFile.getAbsolutePath(), bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = 1;
        // In onCreate the views are unmeasured, so both sizes are 0 and the picture decodes at
        // full size; a 120x120 view and a 600x480 picture would give min(5, 4) = 4.
        if (targetW > 0 || targetH > 0) {
            int scaleX = photoW/targetW;
            int scaleY = photoH/targetH;
            scaleFactor = Math.min(scaleX, scaleY);
        }

        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        // Decode the image file into a Bitmap sized to fill the view
        path = getApplicationContext().getFilesDir() + "/" + fileName + PNG_FILE_SUFFIX;
        imgFile  = new File(path);
        Bitmap bm = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), bmOptions);

        if (bm != null) {
            iv.setImageBitmap(bm);
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	
	/**
	 * Numbers follow KleurRaden8: 0 red, 1 yellow, 2 blue, 3 green, 4 pink, 5 brown, 6 purple, 7
	 * orange.
	 */
	public void PlayRood(View view) {
		mPlayer.playKleur(this, 0);
	}
	public void PlayGeel(View view) {
		mPlayer.playKleur(this, 1);
	}
	public void PlayBlauw(View view) {
		mPlayer.playKleur(this, 2);
	}
	public void PlayGroen(View view) {
		mPlayer.playKleur(this, 3);
	}
	public void PlayRoze(View view) {
		mPlayer.playKleur(this, 4);
	}
	public void PlayBruin(View view) {
		mPlayer.playKleur(this, 5);
	}
	public void PlayPaars(View view) {
		mPlayer.playKleur(this, 6);
	}
	public void PlayOranje(View view) {
		mPlayer.playKleur(this, 7);
	}

}
