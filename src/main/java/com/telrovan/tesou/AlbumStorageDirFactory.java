/*
 * Subclasses supply one operation: the storage directory for a given album name.
 */
package com.telrovan.tesou;

import java.io.File;

abstract class AlbumStorageDirFactory {
    public abstract File getAlbumStorageDir(String albumName);
}
