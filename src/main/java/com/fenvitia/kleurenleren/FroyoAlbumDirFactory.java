package com.fenvitia.kleurenleren;

import android.os.Environment;

import java.io.File;

public final class FroyoAlbumDirFactory extends AlbumStorageDirFactory {

	@Override
	public File getAlbumStorageDir(String albumName) {
		// The album folder sits under the shared public Pictures directory.
		return new File (
				Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES
				), 
				albumName
		);
	}
	
}
