package com.dalnenor.fw.io.file;

import android.content.Context;
import android.os.Environment;

import com.dalnenor.fw.abs.AbstractActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ファイルI/O: files in the app's private files dir, with a fallback for older saves on external
 * storage.
 */
public class FileIO {

	/** アクティビティ */
	final AbstractActivity activity;

	public FileIO(AbstractActivity activity) {
		this.activity = activity;
	}

	/**
	 * Opens name in the files dir, else dir/name under external storage (an older save).
	 * @throws FileNotFoundException when neither exists
	 */
	public InputStream readFile(String dir, String name) throws IOException {
		// The private file wins; the external copy is read only while none has been written here.
		if (new File(activity.getFilesDir(), name).exists())
			return activity.openFileInput(name);
		File old = new File(new File(Environment.getExternalStorageDirectory(), dir), name);
		if (old.isFile())
			return new FileInputStream(old);
		throw new FileNotFoundException(name);
	}

	/**
	 * Opens name in the files dir for writing, replacing what was there.
	 */
	public OutputStream writeFile(String name) throws IOException {
		// Saves always go to the files dir, so after the first save readFile no longer reads the
		// external copy.
		return activity.openFileOutput(name, Context.MODE_PRIVATE);
	}
}
