/*
 * Runs the eight-colour guessing round. A random target 0-7 is named on button6, PlayKleur plays
 * that colour through AudioPlayer and stops the rotation on button10, and eight Raad handlers
 * compare their fixed numbers with it. A hit plays 91, chooses a different target straight away,
 * and refreshes the text and rotation after about one second. A miss plays 92 and leaves the
 * target. kleurnummer holds the whole game state and is kept across recreation through the
 * saved-state bundle.
 */
package com.fenvitia.kleurenleren;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.File;
import java.util.Random;

public class KleurRaden8 extends Activity {
    private AudioPlayer mPlayer;
    private boolean isPlaying = false;
	private Random mRandom=new Random();
	/**
	 * nextInt(8) yields 0 to 7, and each value has a case in zetButtonText and a Raad handler.
	 */
	private int kleurnummer=mRandom.nextInt(8);//0 tot 7 (excl 8)
    private static final String KLEUR_STORAGE_KEY = "kleur";
    private static final String PNG_FILE_SUFFIX = ".png";
    /**
     * Remembers the last colour name; a number without a case would keep the earlier name, or null
     * at first.
     */
    private String newText=null;
	
	/**
	 * Reads button6 from the layout, so it must run after setContentView; the text is SpeelKleurAf
	 * followed by the name for kleurnummer.
	 */
	private void zetButtonText() {
	    Button button = (Button) findViewById(R.id.button6);
        switch(kleurnummer) {
            case 0: newText = this.getString(R.string.Rood); break;
            case 1: newText = this.getString(R.string.Geel); break;
            case 2: newText = this.getString(R.string.Blauw); break;
            case 3: newText = this.getString(R.string.Groen); break;
            case 4: newText = this.getString(R.string.Roze); break;
            case 5: newText = this.getString(R.string.Bruin); break;
            case 6: newText = this.getString(R.string.Paars); break;
            case 7: newText = this.getString(R.string.Oranje); break;

        }
        button.setText(this.getString(R.string.SpeelKleurAf) + newText);
	}
	
	private void playResultaat(Context urContext, int choice) {
		if(!isPlaying){
			if(kleurnummer==choice){
				int oudeGetal=kleurnummer;
				mPlayer.playKleur(this,91);
				// Draws again until the value differs from the old one, so consecutive targets
				// always differ; e.g. old 3, draws 3, 3, then 6, new target 6, each draw
				// succeeding with chance 7 in 8.
				while(kleurnummer==oudeGetal){
					kleurnummer= mRandom.nextInt(8);
				}
				//Wacht tot het korteliedje klaar is
				//Tijd voor de nieuwe button-tekst en animatie
					new CountDownTimer(1000, 1000) {
						@Override
						public void onFinish() {
							zetButtonText();
							StartAnimation();
						}
	
						@Override
						public void onTick(long millisUntilFinished) {
						}
					}.start();
			}
			else{
				// A miss keeps kleurnummer, so the same target stays to be guessed.
				mPlayer.playKleur(this,92);
			}			
		}		
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kleur_raden8);
		mPlayer = new AudioPlayer();
		// After setContentView because both helpers look up views in the layout.
		zetButtonText();
		StartAnimation();
        // View ids and colours are not in the same order: button2 shows frood, button1 froze,
        // button5 fpaars, button3 fbruin.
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
     * Takes fileName plus .png from the app's files directory, decodes only its bounds first, then
     * the full picture with a sample size; a null result leaves the view untouched.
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
        // Called from onCreate, before layout, both sizes are 0 and the sample size stays 1; for a
        // 120x120 view and a 600x480 picture, 5 and 4 give 4, leaving both sides at least 120.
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written under "kleur" so onRestoreInstanceState can restore the same target.
        outState.putInt(KLEUR_STORAGE_KEY, kleurnummer);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate has already drawn a random target, so the saved number replaces it and text and
        // rotation are redone.
        kleurnummer = savedInstanceState.getInt(KLEUR_STORAGE_KEY);
        zetButtonText(); //to reset the button text of "color to guess"
        StartAnimation();
    }

	
    /**
     * Starts the rotator animation on button10 from the beginning; it runs until StopAnimation.
     */
    public void StartAnimation() {
		ImageButton ib = (ImageButton) findViewById(R.id.button10);
		Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotator);
		ib.startAnimation(rotate);
	}	
	
    public void StopAnimation() {
		ImageButton ib = (ImageButton) findViewById(R.id.button10);
		ib.clearAnimation();
	}	
	
	/**
	 * PlayKleur and the Raad handlers are synchronized on the activity, so none of them overlaps
	 * another.
	 */
	public synchronized void PlayKleur(View view) {
		mPlayer.playKleur(this,kleurnummer);
		StopAnimation();
	}	
	
	/**
	 * The numbers match zetButtonText: 0 red, 1 yellow, 2 blue, 3 green, 4 pink, 5 brown, 6
	 * purple, 7 orange.
	 */
	public synchronized void RaadRood(View view) {
		playResultaat(view.getContext(),0);
	}

	public synchronized void RaadGeel(View view) {
		playResultaat(view.getContext(),1);
	}
	public synchronized void RaadBlauw(View view) {
		playResultaat(view.getContext(),2);
	}
	public synchronized void RaadGroen(View view) {
		playResultaat(view.getContext(),3);
	}
    public synchronized void RaadRoze(View view) {
        playResultaat(view.getContext(),4);
    }
    public synchronized void RaadBruin(View view) {
        playResultaat(view.getContext(),5);
    }
    public synchronized void RaadPaars(View view) {
        playResultaat(view.getContext(),6);
    }
    public synchronized void RaadOranje(View view) {
        playResultaat(view.getContext(),7);
    }
}
