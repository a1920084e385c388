/*
 * Keeps per-user settings as key/value strings in a properties file under the app's data directory
 * for the account uid, cached in one shared static Properties map. Each getter, put and remove
 * first calls loadProperties. While logged out, loadProperties clears the map; otherwise it reads
 * the file, but only while the map is empty. Typed getters and setters convert through strings.
 * Puts change only memory until commit writes the whole map back to the file that loadProperties
 * located.
 */
package com.baidu.quickmind.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PersonalConfig {
	/**
	 * Both paths are evaluated once, when the class loads, using the uid returned at that moment.
	 */
	private static final String PROPERTY_DIR_PATH = "/data/data/"
			+ Configuration.getInstance().getPackageName() + File.separator
			+ AccountManager.getInstance().getUid();
	private static final String LOGIN_CONFIG_DIR = "/data/data/"
			+ Configuration.getInstance().getPackageName() + File.separator
			+ AccountManager.getInstance().getUid() + "/shared_prefs/";

	private static final String CONFIG_NAME = "personnal_config.ini";
	private static final String TAG = "UtilConfig";

	private static Properties mProperties = new Properties();

	public static String getString(String key) {
		return getString(key, "");
	}

	public static String getString(String key, String def_value) {
		loadProperties();
		return mProperties.getProperty(key, def_value);
	}

	public static Boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public static Boolean getBoolean(String key, boolean defValue) {
		// A missing key falls back to the default as text; any stored value other than "true"
		// (ignoring case) yields false.
		String tmpStr = getString(key, String.valueOf(defValue));
		return Boolean.valueOf(tmpStr);
	}

	public static Integer getInt(String key) {
		return getInt(key, -1);
	}

	public static Integer getInt(String key, Integer defValue) {
		String tmpStr = getString(key, String.valueOf(defValue));
		// A stored value that is not a decimal integer makes Integer.valueOf throw
		// NumberFormatException.
		return Integer.valueOf(tmpStr);
	}

	public static Float getFloat(String key) {
		return getFloat(key, 0);
	}

	public static Float getFloat(String key, float defValue) {
		String tmpStr = getString(key, String.valueOf(defValue));
		return Float.valueOf(tmpStr);
	}

	public static Long getLong(String key, long def_value) {
		String tmpStr = getString(key, String.valueOf(def_value));
		return Long.valueOf(tmpStr);
	}

	public static Long getLong(String key) {
		return getLong(key, -1);
	}

	public static void putString(String key, String value) {
		loadProperties();
		// A null value is skipped, leaving any earlier value for the key in place, since
		// Properties cannot hold null.
		if (value != null)
			mProperties.put(key, value);
	}

	public static void putBoolean(String key, boolean value) {
		putString(key, String.valueOf(value));
	}

	public static void putInt(String key, Integer value) {
		putString(key, String.valueOf(value));
	}

	public static void putFloat(String key, Float value) {
		putString(key, String.valueOf(value));
	}

	public static void putLong(String key, long value) {
		putString(key, String.valueOf(value));
	}

	/**
	 * Check if key exist in properties
	 */
	public static boolean hasKey(String key) {
		// Reads only the in-memory map and never loads the file, so it reports false until some
		// get, put or remove has loaded it.
		return ((mProperties == null) || (key == null)) ? false : mProperties
				.containsKey(key);
	}

	public static void remove(String key) {
		loadProperties();
		mProperties.remove(key);
	}

	public static void commit() {
		// Holding the map's lock keeps its contents fixed while store writes them out.
		synchronized (mProperties) {
			FileOutputStream o_stream = null;
			try {
				o_stream = new FileOutputStream(configFile);
				// Rewrites the whole file from the map, with an empty header comment.
				mProperties.store(o_stream, "");
			} catch (FileNotFoundException e) {
				QuickmindLog.e(TAG, e.getMessage(), e);
			} catch (IOException e) {
				QuickmindLog.e(TAG, e.getMessage(), e);
			} finally {
				try {
					if (o_stream != null)
						o_stream.close();
				} catch (IOException e) {
					QuickmindLog.e(TAG, e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Set only by loadProperties during a logged-in load, so commit depends on such a load having
	 * happened first.
	 */
	private static File configFile;

	private static void loadProperties() {
		if (!AccountManager.getInstance().isLogin()) {
			// While logged out nothing is cached, so every read returns its default.
			mProperties.clear();
		} else {
			// An empty map is taken to mean not loaded yet, so a file with no entries is re-read
			// on every access.
			if (mProperties != null && mProperties.size() != 0)
				return;

			FileInputStream i_stream = null;
			try {

				// create config file
				File dir = new File(PROPERTY_DIR_PATH);
				if (!dir.exists()) {
					// The parent is made with mkdir; the nested shared_prefs directory then needs
					// mkdirs.
					dir.mkdir();
				}

				File dir_file = new File(LOGIN_CONFIG_DIR);
				if (!dir_file.exists()) {
					dir_file.mkdirs();
				}

				configFile = new File(LOGIN_CONFIG_DIR, CONFIG_NAME);
				if (!configFile.exists()) {
					// An empty file is created so that the read below has a file to open.
					configFile.createNewFile();
				}

				i_stream = new FileInputStream(configFile);
				mProperties.load(i_stream);
			} catch (FileNotFoundException e) {
				QuickmindLog.e(TAG, e.toString(), e);
			} catch (IOException e) {
				QuickmindLog.e(TAG, e.toString(), e);
			} finally {
				try {
					if (i_stream != null)
						i_stream.close();
				} catch (IOException e) {
					QuickmindLog.e(TAG, e.toString(), e);
				}
			}
		}
	}

	public interface onConfigChangeListener {
		public void onConfigChanged(String key);
	}

	/**
	 * Dropping the cache makes the next access reload from the file when logged in.
	 */
	public static void clearProperty() {
		mProperties.clear();
	}
}
