/*
 * Wraps the app's default SharedPreferences in a lazily created singleton, so all callers share
 * one store and one editor. Typed getters return the stored value or the caller's default; typed
 * setters stage one value and apply it; putObject and getObject keep a Serializable value as
 * Base64 text of its serialized bytes. ApplicationHolder must hold the application before the
 * first getInstance.
 */
package uniform.custom.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class PreferenceStore {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public static PreferenceStore getInstance() {
		return SingletonHolder.instance;
	}

	private static class SingletonHolder {
		/**
		 * Loaded on the first getInstance, so the JVM creates the instance lazily and only once.
		 */
		private static PreferenceStore instance = new PreferenceStore();
	}

	private PreferenceStore() {
		prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationHolder.getInstance().application);
		editor = prefs.edit();
	}

	public boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	public float getFloat(String key, float def) {
		return prefs.getFloat(key, def);
	}

	public int getInt(String key, int def) {
		return prefs.getInt(key, def);
	}

	public long getLong(String key, long def) {
		return prefs.getLong(key, def);
	}

	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	public void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		// apply updates memory at once and writes to disk in the background, so the value is
		// readable right away.
		editor.apply();
	}

	public void putInt(String key, int value) {
		editor.putInt(key, value);
		editor.apply();
	}

	public void putFloat(String key, float value) {
		editor.putFloat(key, value);
		editor.apply();
	}

	public void putLong(String key, long value) {
		editor.putLong(key, value);
		editor.apply();
	}

	public void putString(String key, String value) {
		editor.putString(key, value);
		editor.apply();
	}

	public void putObject(String key, Object value) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ObjectOutputStream oo = null;
		try {
			oo = new ObjectOutputStream(bo);
			// A value that is not Serializable throws NotSerializableException, an IOException,
			// which is caught and leaves the key unchanged.
			oo.writeObject(value);
			byte[] objData = bo.toByteArray();
			String base64 = new String(android.util.Base64.encode(objData, Base64.DEFAULT));
			editor.putString(key, base64);
			// Unlike the typed setters, commit writes to disk synchronously on the calling thread.
			editor.commit();
		}catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if (bo != null) {
					bo.close();
				}
				if (oo != null) {
					oo.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends Object> T getObject(String key, Class<T> clazz) {
		byte[] array;
		ByteArrayInputStream bi;
		ObjectInputStream oi = null;
		T value = null;
		if (prefs.contains(key)) {
			array = Base64.decode(prefs.getString(key, null), Base64.DEFAULT);
			bi = new ByteArrayInputStream(array);

			try {
				oi = new ObjectInputStream(bi);
				// The cast is unchecked and clazz is not consulted, so an object of another type
				// fails only where the caller uses it as T.
				value = (T) oi.readObject();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (bi != null) {
						bi.close();
					}
					if (oi != null) {
						oi.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Null when the key is absent or any read step threw.
		return value;
	}
}
