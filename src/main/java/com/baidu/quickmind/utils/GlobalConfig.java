/*
 * Keeps app-wide key/value settings in one static Properties table backed by global_config.ini in
 * the app's shared_prefs directory. Every read, write, hasKey and remove first calls
 * loadProperties, which fills the table from disk only while the table is empty. The typed getters
 * and putters convert values through strings. Writes change memory only until commit stores the
 * whole table back to the file. The path constants use Configuration's package name when this
 * class loads, so Configuration.init must have run first.
 */
package com.baidu.quickmind.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class GlobalConfig {
    private static final String TAG = "GlobalConfig";
    private static Properties mProperties = new Properties();
    /**
     * Both directory constants evaluate to the same path. With an empty package name the path
     * becomes "/data/data//shared_prefs/".
     */
    private static final String PROPERTY_DIR_PATH = "/data/data/"
            + Configuration.getInstance().getPackageName()
            + File.separator + "shared_prefs/";
    private static final String CONFIG_NAME = "global_config.ini";

    private static final String UNLOGIN_CONFIG_DIR = "/data/data/"
            + Configuration.getInstance().getPackageName()
            + File.separator + "shared_prefs/";
    /**
     * Only loadProperties sets this field, so commit needs at least one earlier get, put, hasKey
     * or remove call.
     */
    private static File configFile = null;

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        loadProperties();
        return mProperties.getProperty(key, defValue);
    }

    public static Boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * Boolean.valueOf yields true only for "true" in any letter case; any other stored text reads
     * as false.
     */
    public static Boolean getBoolean(String key, boolean defValue) {
        String tmpStr = getString(key, String.valueOf(defValue));
        return Boolean.valueOf(tmpStr);
    }

    public static Integer getInt(String key) {
        return getInt(key, -1);
    }

    /**
     * Integer.valueOf throws NumberFormatException when the stored text is not an integer.
     * getFloat and getLong behave the same way for their types.
     */
    public static Integer getInt(String key, Integer defValue) {
        String tmpStr = getString(key, String.valueOf(defValue));
        return Integer.valueOf(tmpStr);
    }

    public static Float getFloat(String key) {
        return getFloat(key, 0.0F);
    }

    public static Float getFloat(String key, float defValue) {
        String tmpStr = getString(key, String.valueOf(defValue));
        return Float.valueOf(tmpStr);
    }

    public static Long getLong(String key, long defValue) {
        String tmpStr = getString(key, String.valueOf(defValue));
        return Long.valueOf(tmpStr);
    }

    public static Long getLong(String key) {
        return getLong(key, -1L);
    }

    /**
     * A null value is skipped rather than stored, because Properties, being a Hashtable, rejects
     * null values.
     */
    public static void putString(String key, String value) {
        loadProperties();
        if (value != null) {
            mProperties.put(key, value);
        }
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

    public static boolean hasKey(String key) {
        loadProperties();
        if(mProperties == null || key == null) {
            return false;
        }

        return mProperties.containsKey(key);
    }

    public static void remove(String key) {
        loadProperties();
        mProperties.remove(key);
    }

    /**
     * Overwrites the whole file with the current table while holding the table's lock. I/O
     * failures are only logged.
     */
    public static void commit() {
        FileOutputStream fos = null;
        try {
            synchronized (mProperties) {
                fos = new FileOutputStream(configFile);
                mProperties.store(fos, "");
            }

        } catch (FileNotFoundException e) {
            QuickmindLog.e(TAG, e.getMessage(), e);
        }
        catch (IOException e) {
            QuickmindLog.e(TAG, e.getMessage(), e);
        }
        finally {
            if(fos!=null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    QuickmindLog.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Once any key is present, later calls skip the disk, but an empty file leaves the table
     * empty, so every call reads the file again. mkdir creates only the last directory level, and
     * a missing config file is created empty before loading.
     */
    private static void loadProperties() {
        if (mProperties != null && mProperties.size() != 0) {
            return;
        }


        FileInputStream fis = null;
        try {
            File propertyDir = new File(PROPERTY_DIR_PATH);
            if (!propertyDir.exists()) {
                propertyDir.mkdir();
            }
            configFile = new File(UNLOGIN_CONFIG_DIR, CONFIG_NAME);
            if (!configFile.exists()) {
                configFile.createNewFile();
            }
            fis = new FileInputStream(configFile);
            mProperties.load(fis);

        } catch (FileNotFoundException e) {
            QuickmindLog.e(TAG, e.toString(), e);
        } catch (IOException e) {
            QuickmindLog.e(TAG, e.toString(), e);
        }
        finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    QuickmindLog.e(TAG, e.toString(), e);
                }
            }
        }
    }

    /**
     * Empties memory only; the file keeps its contents until the next commit. Because the table is
     * now empty, the next access reloads it from disk.
     */
    public static void clearProperty() {
        mProperties.clear();
    }

}
