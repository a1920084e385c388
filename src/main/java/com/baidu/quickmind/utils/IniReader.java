package com.baidu.quickmind.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a settings file of key=value lines; getValue gives null for a key it does not hold.
 */
public class IniReader {

    private final Properties values = new Properties();

    public IniReader(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            values.load(in);
        } finally {
            in.close();
        }
    }

    public String getValue(String key) {
        String value = values.getProperty(key);
        return value == null ? null : value.trim();
    }
}
