/*
 * Lets the user photograph a replacement picture for a name chosen in a spinner, rotate it in
 * 90-degree steps and save it as a PNG. FotoMaken(view) turns the spinner position into textValue,
 * takePicture starts the camera app, and onActivityResult shows the shot and sets pictureMade,
 * which gates RotateLeft, RotateRight and Vervangen. createImageFile, setPicture and copyFile all
 * use the same newImage.jpg in the private files directory, and setPicture and copyFile decode it
 * the same way: read the bounds, downsample toward 300 pixels, then rotate. Vervangen writes the
 * result to textValue plus .png in that directory and shows a confirmation dialog.
 */
package com.fenvitia.kleurenleren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FotoMaken extends Activity {

	private static final String JPEG_FILE_SUFFIX = ".jpg";
	private static final String PNG_FILE_SUFFIX = ".png";
	/**
	 * Request code for the camera intent; onActivityResult reacts only to this value.
	 */
	private static final int ACTION_TAKE_PHOTO_B = 1;
	/**
	 * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState.
	 */
	private static final String PICTURE_MADE_STORAGE_KEY = "picturemade";
	private static final String IMAGEVIEW_VISIBILITY_STORAGE_KEY = "imageviewvisibility";
	private static final String BITMAP_STORAGE_KEY = "viewbitmap";
	private static final String PICTURE_LETTER_STORAGE_KEY = "pictureletter";
	private String mCurrentPhotoPath;
	private Bitmap mImageBitmap;
	private File mFile = null;
	/**
	 * Chosen in onCreate by platform version; used only by getAlbumDir.
	 */
	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;
	private ImageView mImageView;
	/**
	 * Cumulative rotation in degrees, changed by 90 per tap; for example, three RotateLeft taps
	 * give -270, which draws the same as +90.
	 */
	private int mDegrees = 0;
	/**
	 * Set true when a capture returns RESULT_OK or restored from the bundle; rotating and
	 * replacing do nothing while it is false.
	 */
	private boolean pictureMade = false;  
	/**
	 * Base name of the PNG that copyFile writes, set from the spinner in FotoMaken(view).
	 */
	private String textValue;
	private Spinner spinner;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zelf_foto_maken);
		
    	// Initialize AlbumStorageDirFactory
    	if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
    	    // Froyo (API 8) and newer use the public Pictures directory; older versions use /dcim/
    	    // on the external storage root.
    	    mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
    	} else {
    	    mAlbumStorageDirFactory = new BaseAlbumDirFactory();
    	}

    	// Keep the soft keyboard hidden
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	
    	//Setup the imageview to the correct position in layout
		mImageView = (ImageView) findViewById(R.id.imageView1);
		
		// Setup spinners for options
		spinner = (Spinner) findViewById(R.id.fotospinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.fotospinner_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
	}
	
	/**
	 * Rebuilds the whole screen: the layout is set again, so the image view and spinner are looked
	 * up anew and the photo is redrawn from newImage.jpg without rotation.
	 */
	public void onConfigChange(Configuration newConf){
		setContentView(R.layout.activity_zelf_foto_maken);
		super.onConfigurationChanged(newConf);

		//Setup the imageview to the correct position in layout
		mImageView = (ImageView) findViewById(R.id.imageView1);
		setPicture(0);
		
    	// Keep the soft keyboard hidden
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	
     	// Setup spinners for options
		spinner = (Spinner) findViewById(R.id.fotospinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.fotospinner_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }
		
	/**
	 * Returns the album directory, creating it if needed, or null when external storage isn't
	 * mounted read/write or the directory can't be made.
	 */
	private File getAlbumDir() {
		File storageDir = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(getAlbumName());
			if (storageDir != null) {
				// mkdirs() also returns false when the directory already exists, so exists() tells
				// that harmless case apart from a real failure.
				if (! storageDir.mkdirs()) {
					if (! storageDir.exists()){
						Log.d("CameraSample", "failed to create directory");
						return null;
					}
				}
			}
			
		} else {
			Log.v(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
		}
		
		return storageDir;
	}

	private String getAlbumName() {
		return "Woordjes";
	}
	
    /**
     * Returns the same path on every call, newImage.jpg in the private files directory; an empty
     * file is created first if it doesn't exist yet.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        File photoFile = new File(getBaseContext().getFilesDir(), "newImage" + JPEG_FILE_SUFFIX); 
        if(!photoFile.exists()){
        	photoFile.createNewFile();
        }
        return photoFile;
    }

    /**
     * Records the photo's absolute path in mCurrentPhotoPath before handing the file back.
     */
    private File setUpPhotoFile() throws IOException {
        File f = createImageFile();
        mCurrentPhotoPath = f.getAbsolutePath();
        
        return f;
    }

    /**
     * Starts the camera app with ACTION_IMAGE_CAPTURE when the device reports a camera, passing
     * MyFileContentProvider.CONTENT_URI as EXTRA_OUTPUT; the result comes back through
     * onActivityResult with request code ACTION_TAKE_PHOTO_B.
     */
    private void takePicture(String bestandNaam) {
    	
   	 	// intent to start camera app
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
	        try {
	            mFile = setUpPhotoFile();
	            mCurrentPhotoPath = mFile.getAbsolutePath();
	            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, MyFileContentProvider.CONTENT_URI);
	        } catch (IOException e) {
	            // If preparing the file fails, the camera is still started, only without the
	            // EXTRA_OUTPUT extra.
	            e.printStackTrace();
	            mFile = null;
	            mCurrentPhotoPath = null;
	        }
	     // start activity
			startActivityForResult(takePictureIntent, ACTION_TAKE_PHOTO_B);
	    } else {
	    	Toast.makeText(getBaseContext(),"Camera is not available", Toast.LENGTH_LONG).show();
	    }

    }
    
    // when returning from the camera activity, show the new photo
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
    	// A cancelled or failed capture leaves pictureMade and the shown picture unchanged.
    	if (requestCode == ACTION_TAKE_PHOTO_B && resultCode == RESULT_OK){
			setPicture(0);
			pictureMade = true;
		} 

    }
    
    /**
     * Shows newImage.jpg rotated by draai degrees, doing nothing if the file is absent.
     */
    private void setPicture(int draai){
       
    	// read in the picture so you can resize it
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The first pass reads only the width and height; no pixels are decoded.
        bmOptions.inJustDecodeBounds = true;
        File photoFile = new File(getBaseContext().getFilesDir(), "newImage" + JPEG_FILE_SUFFIX); 
        if(photoFile.exists()){      
	        BitmapFactory.decodeFile(photoFile.getAbsolutePath(), bmOptions);
			    
			int photoW = bmOptions.outWidth;
			int photoH = bmOptions.outHeight;
			
			// For example, a 3000x2000 photo gives min(10, 6) = 6, which the decoder rounds down
			// to the power of two 4, yielding 750x500. A side under 300 gives 0, which acts like
			// 1, so there is no downsampling.
			int cellSize = 300;
			// Determine how much to scale down the image
			int scaleFactor = Math.min(photoW/cellSize, photoH/cellSize);
			   
			// Decode the image file into a Bitmap sized to fill the view
			bmOptions.inJustDecodeBounds = false;
			bmOptions.inSampleSize = scaleFactor;
			bmOptions.inPurgeable = true;	
			
	    	Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), bmOptions);
  
	    	
	    	Bitmap dest = bitmap;

        	if (draai != 0) {
        		final Matrix matrix = new Matrix();
        		matrix.postRotate(draai);
        		// createBitmap with the matrix makes a rotated copy, and filter true smooths the
        		// rotation.
        		dest = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
	    	        
			mImageView.setImageBitmap(dest);	
			mImageView.setVisibility(View.VISIBLE);
	    }

    }

	/**
	 * Repeats setPicture's decode, downsample and rotate, then writes the result as a PNG named
	 * textValue plus .png in the files directory, for example frood.png.
	 */
	private void copyFile(View view, int draai) throws IOException {
		   
		String bestandNaam = textValue;
		String outputDir =  getBaseContext().getFilesDir() + "/";
		String outputName = bestandNaam + PNG_FILE_SUFFIX;
	     
		String outputFile = outputDir + outputName;
	     
    	// read in the picture so you can resize it
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        File photoFile = new File(getBaseContext().getFilesDir(), "newImage" + JPEG_FILE_SUFFIX); 
        if(photoFile.exists()){      
	        BitmapFactory.decodeFile(photoFile.getAbsolutePath(), bmOptions);
			    
			int photoW = bmOptions.outWidth;
			int photoH = bmOptions.outHeight;
			
			int cellSize = 300;
			// Determine how much to scale down the image
			int scaleFactor = Math.min(photoW/cellSize, photoH/cellSize);
			   
			// Decode the image file into a Bitmap sized to fill the view
			bmOptions.inJustDecodeBounds = false;
			bmOptions.inSampleSize = scaleFactor;
			bmOptions.inPurgeable = true;	
			
	    	Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), bmOptions);
  
	    	
	    	Bitmap dest = bitmap;

        	if (draai != 0) {
        		final Matrix matrix = new Matrix();
        		matrix.postRotate(draai);
        		dest = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
	    	        
			mImageView.setImageBitmap(dest);	
			mImageView.setVisibility(View.VISIBLE);
		
			FileOutputStream out = new FileOutputStream(outputFile);
		     
			// PNG is lossless, so the quality value 85 is ignored.
			dest.compress(Bitmap.CompressFormat.PNG, 85, out);
		     
			//Flush the stream
			out.flush();
			//Close the stream
			out.close();
	    }
	    
        // The dialog is shown whether or not newImage.jpg existed.
        ShowAlert(view, getString(R.string.PlaatjeVervangen), getString(R.string.GaVerder));
		 	
	}

   /**
    * Builds a dialog titled notification with one neutral button labelled bBericht that just
    * dismisses it; setCancelable(true) lets Back dismiss it too.
    */
   private void ShowAlert(View view, String notification, String bBericht){
	   
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		builder.setTitle(notification);

		builder.setCancelable(true)
		       .setNeutralButton(bBericht,
		           new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int id) {
		                    dialog.cancel();
		               }
		       });

		AlertDialog alert = builder.create();
		alert.show();	   
   }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(BITMAP_STORAGE_KEY, mImageBitmap);
        outState.putBoolean(IMAGEVIEW_VISIBILITY_STORAGE_KEY, (mImageBitmap != null) );
		// pictureMade and textValue survive recreation, so Vervangen still works and keeps its
		// file name afterwards.
		outState.putBoolean(PICTURE_MADE_STORAGE_KEY, pictureMade);
		outState.putString(PICTURE_LETTER_STORAGE_KEY, textValue);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mImageBitmap = savedInstanceState.getParcelable(BITMAP_STORAGE_KEY);
        mImageView.setImageBitmap(mImageBitmap);
        mImageView.setVisibility(
                savedInstanceState.getBoolean(IMAGEVIEW_VISIBILITY_STORAGE_KEY) ? 
                        ImageView.VISIBLE : ImageView.INVISIBLE
        );
        mImageView = (ImageView) findViewById(R.id.imageView1);
		pictureMade = savedInstanceState.getBoolean(PICTURE_MADE_STORAGE_KEY);
		textValue = savedInstanceState.getString(PICTURE_LETTER_STORAGE_KEY);
    	// Redraws from newImage.jpg whenever it exists, replacing the bitmap restored above with
    	// the unrotated photo.
    	setPicture(0);

    }

	/**
	 * Ignored until a photo was taken; an IOException from writing the PNG is only logged, so no
	 * dialog appears in that case.
	 */
	public void Vervangen(View view) {

		if (pictureMade) {
			try {
				copyFile(view, mDegrees);
			} catch (IOException e) {
				e.printStackTrace();
			}		
		}
	
	}
	
	/**
	 * Each tap subtracts 90 from the running angle and redraws from the file, rather than rotating
	 * the shown bitmap again.
	 */
	public void RotateLeft(View view) {

		if (pictureMade) {
			mDegrees = mDegrees - 90;
			setPicture(mDegrees);
		}
	
	}

	/**
	 * Works like RotateLeft, but adds 90.
	 */
	public void RotateRight(View view) {

		if (pictureMade) {
			mDegrees = mDegrees + 90;
			setPicture(mDegrees);
		}
	
	}

	public void FotoMaken(View view) {
		
		Spinner spinner = (Spinner) findViewById(R.id.fotospinner);
		textValue=String.valueOf(spinner.getSelectedItem());
		
		// Positions 0 to 10 replace the displayed text with a fixed base name; for example,
		// position 3 gives frood, so Vervangen later writes frood.png. Any later position keeps
		// the item's displayed text.
		switch(spinner.getSelectedItemPosition()){
			case 0:
				textValue="fblauw";
				break;
			case 1:
				textValue="fgeel";
				break;
			case 2:
				textValue="fgroen";
				break;
			case 3:
				textValue="frood";
				break;
			case 4:
				textValue="foranje";
				break;
			case 5:
				textValue="froze";
				break;
			case 6:
				textValue="fpaars";
				break;
			case 7:
				textValue="fbruin";
				break;
			case 8:
				textValue="fzwart";
				break;
			case 9:
				textValue="fwit";
				break;
			case 10:
				textValue="fgrijs";
				break;
		} 
		if(textValue != null){
			takePicture(textValue);
		}
    
	}
	
}
