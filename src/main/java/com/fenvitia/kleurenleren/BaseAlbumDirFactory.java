/*
 * Builds the album path as a folder named albumName inside /dcim/ on the external storage root.
 */
package com.fenvitia.kleurenleren;

import android.os.Environment;

import java.io.File;

public final class BaseAlbumDirFactory extends AlbumStorageDirFactory {
	
	// Standard storage location for digital camera files
    private static final String CAMERA_DIR = "/dcim/";

	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File (Environment.getExternalStorageDirectory()
				+ CAMERA_DIR 
				+ albumName);
	}
	
}
