package de.cybetix.android.geocalc_lite;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Makes a newly written file known to the media store, so a screenshot shows up in the gallery.
 */
public class mediascanner {

	public mediascanner(Context context, File file) {
		MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() }, null, null);
	}
}
