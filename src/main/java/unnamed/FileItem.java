/*
 * Holds a File, a description text and a thumbnail Bitmap that stays null until setThumbnail is
 * called. getFileName reads the name of whichever File is current, so it throws if file is null.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;

public class FileItem {

	private File file;
	private String description;
	private Bitmap thumbnail;

	public FileItem(File file, String description) {
		this.file = file;
		this.description = description;
	}

	public File getFile() { return file; }

	public void setFile(File file) { this.file =  file; }

	Bitmap getThumbnail() { return thumbnail; }

	public void setThumbnail(Bitmap thumbnail) { this.thumbnail =  thumbnail; }

	public String getFileName() { return file.getName(); }

	public String getDescription() { return description; }
}
