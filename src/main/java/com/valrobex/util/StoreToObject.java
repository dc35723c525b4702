package com.valrobex.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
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

	public static StoreToObject getInstance(Context context) {
		return new StoreToObject(context);
	}

	private File fileOf(String key) {
		return new File(mContext.getFilesDir(), "store_" + key);
	}

	public <T> T saveTo(String key, T object) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
			out.writeObject((Serializable) object);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	public Object selectFrom(String key) {
		if (!fileOf(key).exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileOf(key)));
			Object object = in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void deleteTo(String key) {
		fileOf(key).delete();
	}
}
