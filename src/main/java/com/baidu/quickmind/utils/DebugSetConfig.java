/*
 * Exposes optional debug overrides for service domains, passport settings and the environment
 * type, read from a file named netdiskdebugset at the root of external storage. The single
 * instance opens that file through IniReader when it is first requested, and each getter then
 * looks up one fixed key. If opening fails, the reader stays null and every getter returns null,
 * so callers must treat null as "no override".
 */
package com.baidu.quickmind.utils;

import android.os.Environment;

import java.io.IOException;

public class DebugSetConfig {
	private IniReader miniReader;

	private static final String db_config_name = "netdiskdebugset";

	private static DebugSetConfig mInstance = null;

	/**
	 * The file path is built once here. An IOException leaves miniReader null instead of
	 * propagating to getInstance.
	 */
	private DebugSetConfig() {
		String sdcard = String.valueOf(Environment
				.getExternalStorageDirectory());
		try {
			miniReader = new IniReader(sdcard + "/" + db_config_name);
		} catch (IOException e) {

		}
	}

	public static DebugSetConfig getInstance() {
		if (mInstance == null) {
			mInstance = new DebugSetConfig();
		}
		return mInstance;
	}

	public String getPassportDomain() {
		return miniReader != null ? miniReader.getValue("passport_domain")
				: null;
	}

	public String getPassportDomainZH() {
		return miniReader != null ? miniReader.getValue("passport_domain_zh")
				: null;
	}

	public String getPcsDomain() {
		return miniReader != null ? miniReader.getValue("pcs_domain") : null;
	}

	public String getBsDomain() {
		return miniReader != null ? miniReader.getValue("bs_domain") : null;
	}

	public String getPanDomain() {
		return miniReader != null ? miniReader.getValue("pan_domain") : null;
	}

	public String getPassportTPL() {
		return miniReader != null ? miniReader.getValue("passport_tpl") : null;
	}

	public String getPassportAppId() {
		return miniReader != null ? miniReader.getValue("passport_appid")
				: null;
	}

	public String getPassportKey() {
		return miniReader != null ? miniReader.getValue("passport_key") : null;
	}

	public String getEnvType() {
		return miniReader != null ? miniReader.getValue("env_type") : null;
	}

	public String getPimDomain() {
		return miniReader != null ? miniReader.getValue("pim_domain") : null;
	}
	
}
