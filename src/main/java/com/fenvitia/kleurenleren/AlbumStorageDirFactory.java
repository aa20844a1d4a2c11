/*
 * Abstract source of the directory that holds a named picture album.
 */
package com.fenvitia.kleurenleren;

import java.io.File;

abstract class AlbumStorageDirFactory {
	public abstract File getAlbumStorageDir(String albumName);
}
