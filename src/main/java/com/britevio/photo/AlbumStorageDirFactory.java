/*
 * Abstract base whose subclasses return a File for an album name.
 */
package com.britevio.photo;

import java.io.File;

abstract class AlbumStorageDirFactory {
    public abstract File getAlbumStorageDir(String albumName);
}
