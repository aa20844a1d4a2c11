/*
 * Plays one short sound at a time, chosen by a number: 0 to 10 each select one fixed sound, 91
 * picks one of four at random and 92 one of two. For each choice it first tries a .3gp file in the
 * app's private files directory, named after a string resource, and falls back to the bundled raw
 * resource when that file can't be loaded. The isPlaying flag and the single mPlayer are shared
 * between the play path and the completion listener, which releases the player and clears the flag
 * so the next request can play.
 */
package com.fenvitia.kleurenleren;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class AudioPlayer {

    /**
     * Set true only after start() has been called, and cleared by cleanupMediaPlayer; while it is
     * true, playKleur ignores every call.
     */
    private boolean isPlaying = false;
    private MediaPlayer mPlayer = null;
		
	// cleanup the MediaPlayer
    private void cleanupMediaPlayer() {
    	if(mPlayer != null) {
    		try {
    			// A player that never started is released without stop().
    			if(isPlaying) {
    				mPlayer.stop();
    			}
    			mPlayer.release();
    		} finally {
    			// Runs even if stop() or release() throws, so a broken player is never kept.
    			mPlayer = null;
    		}
    	}     
        isPlaying=false;
    }
    
	public void playKleur(Context context, int number){
        Random random = new Random();
        String filename = null;
        int soundResID = 0;
        
    	// Requests that arrive while a sound plays are dropped, not queued.
    	if (!isPlaying) {
	       	switch (number)  {
	        	case 0:
	        		soundResID = R.raw.rood;
	        		filename = context.getString(R.string.Rood);
	        		break;
	        	case 1:
	        		soundResID = R.raw.geel;
	        		filename = context.getString(R.string.Geel);
	        		break;
	        	case 2:
	        		soundResID = R.raw.blauw;
	        		filename = context.getString(R.string.Blauw);
	        		break;
	        	case 3:
	        		soundResID = R.raw.groen;
	        		filename = context.getString(R.string.Groen);
	        		break;
	        	case 4:
	        		soundResID = R.raw.roze;
	        		filename = context.getString(R.string.Roze);
	        		break;
	        	case 5:
	        		soundResID = R.raw.bruin;
	            	filename = context.getString(R.string.Bruin);
	        		break;
	        	case 6:
	        		soundResID = R.raw.paars;
	        		filename = context.getString(R.string.Paars);
	        		break;
	        	case 7:
	        		soundResID = R.raw.oranje;
	        		filename = context.getString(R.string.Oranje);
	        		break;
	        	case 8:
	        		soundResID = R.raw.zwart;
	        		filename = context.getString(R.string.Zwart);
	        		break;
	        	case 9:
	        		soundResID = R.raw.grijs;
	        		filename = context.getString(R.string.Grijs);
	        		break;
	        	case 10:
	        		soundResID = R.raw.wit;
	        		filename = context.getString(R.string.Wit);
	        		break;
	        	case 91:
	        		// nextInt(4) yields 0 to 3, so each of the four branches is reached with equal
	        		// chance.
	        		int randomNum2 = random.nextInt(4);
	        		if (randomNum2 == 0){
	        			soundResID = R.raw.goed;
	        			filename = context.getString(R.string.Goed);
	        		} else if(randomNum2 == 1) {
	        			soundResID = R.raw.fantastisch;
	        			filename = context.getString(R.string.Fantastisch);
	        		} else if (randomNum2 == 2){
	        			soundResID = R.raw.gazodoor;
	        			filename = context.getString(R.string.Gazodoor);
	        		} else if (randomNum2 == 3){
	        			soundResID = R.raw.supergoed;
	        			filename = context.getString(R.string.Supergoed);
	        		}
	        		break;
	        	case 92:
	        		int randomNum3 = random.nextInt(2);
	        		if (randomNum3 == 0){	        			
	        			soundResID = R.raw.nogkeer;
	        			filename = context.getString(R.string.NogEenKeer);
	        		} else {
	        			soundResID = R.raw.helaas;
	        			filename = context.getString(R.string.Helaas);	        			
	        		}
	       			break;
	        }

 	    // Any number outside the cases leaves filename null and soundResID 0, so the path ends in
 	    // null.3gp and the fallback gets resource id 0. For example, number 2 builds the files
 	    // directory, a slash, the Blauw string and .3gp.
 	    maakMediaPlayer(context.getFilesDir()+"/"+filename + ".3gp" , context , soundResID);
        
    	} 
    }
	
	private void maakMediaPlayer(String filename, Context context, int soundResID){
        try {
            // create media player from file
			File soundFile = new File(filename);
            // setDataSource or prepare throws IOException when the file is missing or unreadable,
            // which sends control to the raw-resource fallback.
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(soundFile.getPath());
            mPlayer.prepare();
        } catch(IOException ex) {
        	// file could not be loaded, create media player from RAW file
        	cleanupMediaPlayer();
        	// MediaPlayer.create returns a prepared player, or null when it fails, hence the null
        	// check below.
        	mPlayer = MediaPlayer.create(context, soundResID);
        }	        
      
        // cleanup the mPlayer when finished with playback
        if(mPlayer != null) {
        	mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            	@Override
            	public void onCompletion(MediaPlayer player) {
            		// Releasing here and resetting isPlaying is what lets the next playKleur call
            		// through.
            		cleanupMediaPlayer(); 
            	}
        	});

        	// start playing sound
        	mPlayer.start();
        	isPlaying=true;
        }
	}
}
