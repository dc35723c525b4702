/*
 * Writes an object with Java serialization to a file named "store_" plus the key in the app's
 * files directory, and reads or deletes it by the same key. Any failure is printed and swallowed:
 * saving returns the object either way, and reading returns null.
 */
package com.valrobex.util;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps objects under a key in the app's private storage, so that they outlive the process.
 */
public class StoreToObject {

	private Context mContext;

	private StoreToObject(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * Makes a new instance on each call; only the application context is held, never the caller's
	 * screen.
	 */
	public static StoreToObject getInstance(Context context) {
		return new StoreToObject(context);
	}

	private File fileOf(String key) {
		return new File(mContext.getFilesDir(), "store_" + key);
	}

	/**
	 * The object must be Serializable, or the cast fails and the error is only printed. An earlier
	 * file under the same key is overwritten.
	 */
	public <T> T saveTo(String key, T object) {
		FileOutputStream file = null;
		try {
			file = new FileOutputStream(fileOf(key));
			ObjectOutputStream out = new ObjectOutputStream(file);
			out.writeObject((Serializable) object);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(file);
		}
		return object;
	}

	/**
	 * Null means there is no file or it could not be read; the caller casts the result itself.
	 */
	public Object selectFrom(String key) {
		if (!fileOf(key).exists()) {
			return null;
		}
		FileInputStream file = null;
		try {
			file = new FileInputStream(fileOf(key));
			ObjectInputStream in = new ObjectInputStream(file);
			Object object = in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(file);
		}
	}

	private static void close(Closeable stream) {
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void deleteTo(String key) {
		// Deleting a key that has no file does nothing.
		fileOf(key).delete();
	}
}
