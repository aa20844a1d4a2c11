/*
 * Lets the user record a short microphone clip, listen to it, and save it over the sound for a
 * chosen colour or praise phrase, or put the bundled original sound back. A radio button click
 * stores a code in keuze that picks the target sound. Opnemen toggles recording into a fresh temp
 * file, and infoListener stops it after 2000 ms. Beluisteren plays that file only when a recording
 * has finished and nothing is playing or recording. Vervangen renames the file to the name for
 * keuze, and TerugNaarOrigineel copies the matching raw resource to the same path.
 */
package com.fenvitia.kleurenleren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ZelfGeluid extends Activity 
{
	/**
	 * Holds the temp .3gp file of the latest recording; after Vervangen it points at the renamed
	 * file instead, so playback then reads the saved sound.
	 */
	private File mFile = null;
	/**
	 * Target sound code: 0 to 10 for colours and 18 to 23 for praise phrases, with 11 to 17 unused
	 * here. It starts at 0, so without a radio click the Rood entry is targeted.
	 */
	private int keuze = 0;
	private boolean isPlaying = false;
	private MediaPlayer mPlayer = null;  
	private MediaRecorder mRecorder = null;
	/**
	 * True while the recorder runs; Opnemen reads it to decide between starting and stopping.
	 */
	private boolean mStartRecording = false;
	/**
	 * True only after a stop that kept the file; it gates both Beluisteren and Vervangen.
	 */
	private boolean mRecordingDone = false;
	private String newText = null;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The layout follows orientation; for any other orientation value neither branch runs and
		// no content view is set.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			setContentView(R.layout.activity_zelf_geluid_ls);
		}
		else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			setContentView(R.layout.activity_zelf_geluid);
		}
	}

	/**
	 * Makes the same layout choice as onCreate, then hands the config to the superclass
	 * onConfigurationChanged.
	 */
	public void onConfigChange(Configuration config)
	{
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			setContentView(R.layout.activity_zelf_geluid_ls);
		}
		else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			setContentView(R.layout.activity_zelf_geluid);
		}
        super.onConfigurationChanged(config);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.activity_zelf_geluid, menu);
		return true;
	}
	
	public void onRadioButtonClicked(View view) 
	{
	    // Only a checked button changes keuze; for example, tapping radioGeel while it becomes
	    // checked sets keuze to 1.
	    boolean checked = ((RadioButton) view).isChecked();
	    // Any radio click clears this, so a new choice needs a new recording before Beluisteren or
	    // Vervangen do anything.
	    mRecordingDone = false;
	    
	    switch(view.getId()) 
	    {
	        case R.id.radioRood:
	            if (checked)
	                keuze = 0;        
	            break;
	        case R.id.radioGeel:
	            if (checked)
	                keuze = 1;        
	            break;
	        case R.id.radioBlauw:
	            if (checked)
	                keuze = 2;        
	            break;
	        case R.id.radioGroen:
	            if (checked)
	                keuze = 3;        
	            break;
	        case R.id.radioRoze:
	            if (checked)
	                keuze = 4;        
	            break;
	        case R.id.radioBruin:
	            if (checked)
	                keuze = 5;        
	            break;
	        case R.id.radioPaars:
	            if (checked)
	                keuze = 6;        
	            break;
	        case R.id.radioOranje:
	            if (checked)
	                keuze = 7;        
	            break;
	        case R.id.radioZwart:
	            if (checked)
	                keuze = 8;       
	            break;
	        case R.id.radioGrijs:
	            if (checked)
	                keuze = 9;        
	            break;
	        case R.id.radioWit:
	            if (checked)
	                keuze = 10;        
	            break;
	        case R.id.radioGoed:
	        	if (checked)
	        		keuze = 18;
	        	break;
	        case R.id.radioSupergoed:
	        	if (checked)
	        		keuze = 19;
	        	break;
	        case R.id.radioGazodoor:	
	        	if (checked)
	        		keuze = 20;
	        	break;
	        case R.id.radioFantastisch:	
	        	if (checked)
	        		keuze = 21;
	        	break;
	        case R.id.radioNogEenKeer:
	        	if (checked)
	        		keuze = 22;
	        	break;
	        case R.id.radioHelaas:
	        	if (checked)
	        		keuze = 23;
	        	break;
	    }
	}
	
	
    // Cleans up the mediaplayer object.
    private void cleanupMediaPlayer() 
    {
        if (mPlayer != null) 
        {
            // The finally block nulls mPlayer even if stop or release throws, so no released
            // player is reused.
            try 
            {         
               mPlayer.stop();
               mPlayer.release();
            } 
            finally 
            {
               mPlayer = null;
            }
        }
     }
  
     // Stop playing a sound stream. Clean up.
     private void stopAudio() 
     {
        try
        {
            cleanupMediaPlayer();
        }
        finally 
        {
            // Clearing isPlaying here lets Beluisteren start playback again.
            isPlaying = false;
    		// mStartRecording is left alone: a recording started during playback goes on after it.
        }
    }
    
    // Recording section
    private void startPlaying() 
    {
    	// A new player is made for each playback; the old one was released and nulled by the
    	// completion listener.
    	mPlayer = new MediaPlayer();
        try 
        {
            mPlayer.setDataSource(mFile.getPath());
            mPlayer.prepare();
            mPlayer.start();
            // On completion stopAudio releases this player and clears isPlaying, which ends one
            // playback cycle.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
            {
                public void onCompletion(MediaPlayer mp) {
                    stopAudio();
                }
            });
            isPlaying = true;
        } 
        catch (IOException e) 
        {
            // A player that failed to prepare is released and dropped, and isPlaying stays false,
            // so the user can try again.
            mPlayer.release();
            mPlayer = null;
            Toast.makeText(getBaseContext(), getString(R.string.AfspelenMislukt), Toast.LENGTH_LONG).show();
        }
    }	

    private void startRecording() 
    {
		try 
		{
			// createTempFile gives a new, uniquely named file in the app files directory for each
			// recording.
			mFile = File.createTempFile("tempfile", ".3gp", this.getBaseContext().getFilesDir());
		} 
		catch (IOException e) 
        {
		   // TODO: handle error
		}

        mRecorder = new MediaRecorder();
        // MediaRecorder needs the audio source and output format set before the encoder and
        // prepare, so these setters keep that order.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(mFile.getPath());
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // After 2000 ms the recorder stops capturing by itself and reports
        // MEDIA_RECORDER_INFO_MAX_DURATION_REACHED to infoListener.
        mRecorder.setMaxDuration(2000);
        mRecorder.setOnInfoListener(infoListener);
        
        try 
        {
            mRecorder.prepare();
        } 
        catch (IOException e) 
        {
            // TODO: handle error
        }

        mRecorder.start();
        // Opnemen has already set this before the call; it is set again once start has returned.
        mStartRecording = true;
    }

	// Stops the recording once the maximum duration is reached
	private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener()
	{
		@Override
		public void onInfo(MediaRecorder mr, int what, int extra) 
		{
			// Mirrors the stop branch of Opnemen, so the button label and flags end up the same as
			// after a manual stop.
			if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED)
			{
				Button b = (Button)findViewById(R.id.button1);	
				// The guard keeps stopRecording to one call per recording, since a manual stop has
				// already cleared mStartRecording.
				if (mStartRecording)
				{
					newText = getString(R.string.Opnemen);
					b.setText(newText);
					mStartRecording = false;
					mRecordingDone = true;
					stopRecording();
				}
			}
		}
	};
	
    private void stopRecording() 
    {
		// Both flags are set here as well, so callers that already set them leave no different
		// state.
		mStartRecording = false;        
        mRecordingDone = true;
        
        try
        {
            mRecorder.stop();
        }
        catch (RuntimeException e)
        {
            // stop throws when nothing was captured yet; the file is unusable, so nothing is kept.
            mFile.delete();
            mRecordingDone = false;
        }
        // Release runs whether or not stop succeeded, and nulling mRecorder marks that no recorder
        // is active.
        mRecorder.release();
        mRecorder = null;
    }

    private void copyFile(View v)
    {
    	String bestandNaam = null;
    	// keuze only ever holds one of the codes set in onRadioButtonClicked, starting at 0, so
    	// bestandNaam always gets a name here.
    	switch (keuze)
    	{
    		case 0:	bestandNaam = getString(R.string.Rood);
    				break;
    		case 1: bestandNaam = getString(R.string.Geel);
    				break;
    		case 2:	bestandNaam = getString(R.string.Blauw);
    				break;
    		case 3:	bestandNaam = getString(R.string.Groen);
    				break;
    		case 4:	bestandNaam = getString(R.string.Roze);
    				break;
    		case 5:	bestandNaam = getString(R.string.Bruin);
    				break;
    		case 6:	bestandNaam = getString(R.string.Paars);
    				break;
    		case 7:	bestandNaam = getString(R.string.Oranje);
    				break;
    		case 8:	bestandNaam = getString(R.string.Zwart);
    				break;
    		case 9:	bestandNaam = getString(R.string.Grijs);
    				break;
    		case 10:bestandNaam = getString(R.string.Wit);
    				break;
    		case 18:bestandNaam = getString(R.string.Goed);
					break;
    		case 19:bestandNaam = getString(R.string.Supergoed);
					break;
    		case 20:bestandNaam = getString(R.string.Gazodoor);
					break;
    		case 21:bestandNaam = getString(R.string.Fantastisch);
					break;
    		case 22: bestandNaam = getString(R.string.NogEenKeer);
					break;
    		case 23: bestandNaam = getString(R.string.Helaas);
					break;

    	}

		// The name comes from the string for keuze; for keuze 1 the path is the files directory
		// plus the Geel string plus .3gp. copyOriginalFile writes the same path, so each of the
		// two replaces what the other wrote.
		String path = this.getBaseContext().getFilesDir() + "/" + bestandNaam + ".3gp";
		File newD = new File(path);
		// The temp file is moved to the saved name. mRecordingDone stays true, so Beluisteren can
		// still play the clip from its new path.
		mFile.renameTo(newD);
		mFile = new File(path);
		
		//Show a little alert box to tell they have changed these settings
		ShowAlert(v, getString(R.string.GeluidVervangen), getString(R.string.GaVerder));
    }
    
    private void copyOriginalFile(View v)
    {
    	String bestandNaam = null;
    	// This value stays 1 only if keuze matched none of the cases below.
    	int soundResID = 1; //Using 1 as a default id
    	switch (keuze)
    	{
    		case 0:	bestandNaam = getString(R.string.Rood);
    				soundResID = R.raw.rood;
    				break;
    		case 1: bestandNaam = getString(R.string.Geel);
    				soundResID = R.raw.geel;
    				break;
    		case 2:	bestandNaam = getString(R.string.Blauw);
    				soundResID = R.raw.blauw;
    				break;
    		case 3:	bestandNaam = getString(R.string.Groen);
    				soundResID = R.raw.groen;
    				break;
    		case 4:	bestandNaam = getString(R.string.Roze);
    				soundResID = R.raw.roze;
    				break;
    		case 5:	bestandNaam = getString(R.string.Bruin);
    				soundResID = R.raw.bruin;
    				break;
    		case 6:	bestandNaam = getString(R.string.Paars);
    				soundResID = R.raw.paars;
    				break;
    		case 7:	bestandNaam = getString(R.string.Oranje);
    				soundResID = R.raw.oranje;
    				break;
    		case 8:	bestandNaam = getString(R.string.Zwart);
    				soundResID = R.raw.zwart;
    				break;
    		case 9:	bestandNaam = getString(R.string.Grijs);
    				soundResID = R.raw.grijs;
    				break;
    		case 10:bestandNaam = getString(R.string.Wit);
    				soundResID = R.raw.wit;
    				break;
    		case 23:bestandNaam = getString(R.string.Helaas);
    				soundResID = R.raw.helaas;
    				break;
    		case 18:bestandNaam = getString(R.string.Goed);
					soundResID = R.raw.goed;
					break;
    		case 19:bestandNaam = getString(R.string.Supergoed);
					soundResID = R.raw.supergoed;
					break;
    		case 20:bestandNaam = getString(R.string.Gazodoor);
					soundResID = R.raw.gazodoor;
					break;
    		case 21:bestandNaam = getString(R.string.Fantastisch);
					soundResID = R.raw.fantastisch;
					break;
    		case 22: bestandNaam = getString(R.string.NogEenKeer);
					soundResID = R.raw.nogkeer;
					break;
    	}
    	
        try 
        {
            //Open the original raw sound as the input stream
            InputStream myInput = getResources().openRawResource(soundResID);

            //Open the sound file in the app's files directory as the output stream
            String path = this.getBaseContext().getFilesDir() + "/" + bestandNaam + ".3gp";
            OutputStream myOutput = new FileOutputStream(path);

            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop; each pass copies up to 1024
            // bytes.
            while ((length = myInput.read(buffer)) > 0)
            {
	            myOutput.write(buffer, 0, length);
            }

            //Close the streams
            myOutput.flush();
            // Output is flushed and closed before input, so the whole sound is written to disk
            // before the alert appears.
            myOutput.close();
            myInput.close();
        } 
        catch (Exception e) 
        {
        }
        
		//Show a little alert box to tell they have changed these settings
		ShowAlert(v, getString(R.string.OrigineelTerug), getString(R.string.GaVerder));
    }

	/**
	 * Builds a dialog from the view's context with a title and one neutral button that cancels it;
	 * because it is cancelable, the back key also dismisses it.
	 */
	private void ShowAlert(View v, String title, String cancelbutton)
    {
    	// 1. Instantiate an AlertDialog.Builder with its constructor
		AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
		
		// Set the dialog title
		builder.setTitle(title);
		builder.setCancelable(true);
        builder.setNeutralButton(cancelbutton, new DialogInterface.OnClickListener() 
    	{ 
            public void onClick(DialogInterface dialog, int id) 
            {
                dialog.cancel();
            }
       });

       	// 3. Get the AlertDialog from create()
       	AlertDialog dialog = builder.create();
		dialog.show();
    }
	
	//Button handlers
	public void Opnemen(View v)
	{
		// Works as a toggle: the stop branch restores the record label and calls stopRecording,
		// while the start branch shows the Stop label before recording begins.
		Button b = (Button)findViewById(R.id.button1);	
		if (mStartRecording)
		{
			newText = getString(R.string.Opnemen);
			b.setText(newText);
			mStartRecording = false;
			mRecordingDone = true;
			stopRecording();
		}
		else
		{
			newText = getString(R.string.Stop);
			b.setText(newText);
			mStartRecording = true;
			startRecording();
		}
	}
	
	public void Beluisteren(View v)
	{
		// Playback needs a finished recording, no recording in progress and no active playback, so
		// two players never overlap.
		if (!mStartRecording && !isPlaying && mRecordingDone)
		{
			startPlaying();
		}
	}

	public void Vervangen(View v)
	{
		// Saving only happens after a finished recording, which also means mFile points at a
		// captured clip.
		if (mRecordingDone)
		{
			copyFile(v);
		}
	}
	
	public void TerugNaarOrigineel(View v)
	{
		// No check on recording state; the original is restored for the current keuze even while
		// recording or playing.
		copyOriginalFile(v);
	}
}
