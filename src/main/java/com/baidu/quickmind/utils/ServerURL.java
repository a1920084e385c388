/*
 * Supplies endpoint URLs and sign-in parameters: pim contact, contact-group and contact-member
 * endpoints, pcs thumbnail, download, upload and backup endpoints, API and share hosts, and
 * passport register, login and verify-code URLs. Each getter first asks the DebugSetConfig
 * singleton for an override. A non-empty override host replaces the default host in a fixed
 * template by plain string replacement; otherwise the template is returned unchanged. Templates
 * still hold %s or %1$s/%2$s placeholders that callers fill with String.format. The three passport
 * URLs are mutable statics that replacePassportIP can rewrite for the rest of the process.
 */
package com.baidu.quickmind.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.sapi2.utils.enums.Domain;

public class ServerURL {
	public static final String APP_ID = "YOUR_APP_ID";
	/**
	 * Default hosts; the getters replace these exact strings with an override, so every template
	 * must contain them verbatim.
	 */
	private static final String PCS_DOMAIN = "pcs.baidu.com";
	private static final String PAN_DOMAIN = "pan.baidu.com";

	//注册域名
    private static final String PASSPORT_DOMAIN = "passport.baidu.com";
    /**
     * Contains PASSPORT_DOMAIN as a prefix, which is why replacePassportIP tests for this longer
     * name first.
     */
    private static final String PASSPORT_DOMAIN_ZH = "passport.baidu.com.cn";

    //注册策略业务线路
    private static String TPL = "netdisk";
    //注册所使用的appId
    private static String APPID = "1";
    //注册所使用的key值
    private static String KEY = "YOUR_PASSPORT_KEY";
    private static String CUID = "";
    
    //注册、登录
    private static String REGIST_URL = "http://passport.baidu.com/sapi/reg";
    /**
     * Not final: replacePassportIP reassigns this, REGIST_URL and LOGIN_URL.
     */
    private static String GET_VERIFYCODE_URL =  "http://passport.baidu.com/cgi-bin/genimage?";
    private static String LOGIN_URL = "http://passport.baidu.com/sapi/login?";
    private static final String USE_AGREEMENT_URL = "http://wappass.baidu.com/passport/";
    
    //通讯录、群组
	private static final String SERVER_URL = "https://" + PCS_DOMAIN + "/rest/2.0/pim/%s&version=%s" + CUID;
    /**
     * Diff URLs take indexed %1$s (cursor) and %2$s (device); add, update and delete take only the
     * device.
     */
    private static final String CONTACT_GROUP_DIFF_URL = String.format(SERVER_URL,
			"contactgroup?method=diff&cursor=%1$s&device=%2$s&app_id=" + APP_ID, Uri.encode(Common.VERSION_DEFINED));
	private static final String CONTACT_GROUP_ADD_URL = String.format(SERVER_URL,
			"contactgroup?method=add&device=%s&app_id=" + APP_ID, Uri.encode(Common.VERSION_DEFINED));
	private static final String CONTACT_GROUP_UPDATE_URL = String.format(SERVER_URL,
			"contactgroup?method=update&device=%s&app_id=" + APP_ID, Uri.encode(Common.VERSION_DEFINED));
	private static final String CONTACT_GROUP_DELETE_URL = String.format(SERVER_URL,
			"contactgroup?method=delete&device=%s&app_id=" + APP_ID, Uri.encode(Common.VERSION_DEFINED));

	private static final String CONTACT_DIFF_URL = String.format(SERVER_URL,
			"contacts?method=diff&cursor=%1$s&device=%2$s&app_id="
					+ APP_ID, Uri.encode(Common.VERSION_DEFINED));
	/**
	 * Among these templates, only the contact add URL carries the extra svr_version parameter.
	 */
	private static final String CONTACT_ADD_URL = String.format(SERVER_URL,
			"contacts?method=add&device=%s&app_id="
					+ APP_ID + "&svr_version=1.1", Uri.encode(Common.VERSION_DEFINED));
	private static final String CONTACT_UPDATE_URL = String.format(SERVER_URL,
			"contacts?method=update&device=%s&app_id="
					+ APP_ID, Uri.encode(Common.VERSION_DEFINED));
	private static final String CONTACT_DELETE_URL = String.format(SERVER_URL,
			"contacts?method=delete&device=%s&app_id="
					+ APP_ID, Uri.encode(Common.VERSION_DEFINED));

	private static final String CONTACT_MEMBER_DIFF_URL = String.format(
			SERVER_URL, "contactmember"
					+ "?method=diff&cursor=%1$s&device=%2$s&app_id="
					+ APP_ID, Uri.encode(Common.VERSION_DEFINED));
	private static final String CONTACT_MEMBER_ADD_URL = String.format(
			SERVER_URL, "contactmember"
					+ "?method=add&device=%s&app_id="
					+ APP_ID, Uri.encode(Common.VERSION_DEFINED));
	private static final String CONTACT_MEMBER_DELETE_URL = String.format(
			SERVER_URL, "contactmember"
					+ "?method=delete&device=%s&app_id=" + APP_ID,
			Uri.encode(Common.VERSION_DEFINED));

	/**
	 * Each getter swaps the debug pim host in for the default host; TextUtils.isEmpty treats null
	 * and "" alike, and the override is trimmed before use.
	 */
	public static class ContactMember {
		public static String getDiffUrl() {
			String pim_domain = DebugSetConfig.getInstance().getPimDomain();
			if (!TextUtils.isEmpty(pim_domain)) {
				return CONTACT_MEMBER_DIFF_URL.replace(PCS_DOMAIN,
						pim_domain.trim());
			}
			return CONTACT_MEMBER_DIFF_URL;
		}

		public static String getAddUrl() {
			String pim_domain = DebugSetConfig.getInstance().getPimDomain();
			if (!TextUtils.isEmpty(pim_domain)) {
				return CONTACT_MEMBER_ADD_URL.replace(PCS_DOMAIN,
						pim_domain.trim());
			}
			return CONTACT_MEMBER_ADD_URL;
		}

		public static String getDeleteUrl() {
			String pim_domain = DebugSetConfig.getInstance().getPimDomain();
			if (!TextUtils.isEmpty(pim_domain)) {
				return CONTACT_MEMBER_DELETE_URL.replace(PCS_DOMAIN,
						pim_domain.trim());
			}
			return CONTACT_MEMBER_DELETE_URL;
		}
	}

	/**
	 * Same override rule as ContactMember, applied to the contact-group templates, including
	 * update.
	 */
	public static class ContactGroup {

		public static String getDiffUrl() {
			String pim_domain = DebugSetConfig.getInstance().getPimDomain();
			if (!TextUtils.isEmpty(pim_domain)) {
				return CONTACT_GROUP_DIFF_URL.replace(PCS_DOMAIN,
						pim_domain.trim());
			}
			return CONTACT_GROUP_DIFF_URL;
		}

		public static String getAddUrl() {
			String pim_domain = DebugSetConfig.getInstance().getPimDomain();
			if (!TextUtils.isEmpty(pim_domain)) {
				return CONTACT_GROUP_ADD_URL.replace(PCS_DOMAIN,
						pim_domain.trim());
			}
			return CONTACT_GROUP_ADD_URL;
		}

		public static String getUpdateUrl() {
			String pim_domain = DebugSetConfig.getInstance().getPimDomain();
			if (!TextUtils.isEmpty(pim_domain)) {
				return CONTACT_GROUP_UPDATE_URL.replace(PCS_DOMAIN,
						pim_domain.trim());
			}
			return CONTACT_GROUP_UPDATE_URL;
		}

		public static String getDeleteUrl() {
			String pim_domain = DebugSetConfig.getInstance().getPimDomain();
			if (!TextUtils.isEmpty(pim_domain)) {
				return CONTACT_GROUP_DELETE_URL.replace(PCS_DOMAIN,
						pim_domain.trim());
			}
			return CONTACT_GROUP_DELETE_URL;
		}
	}

	/**
	 * Same override rule, applied to the contact templates.
	 */
	public static class Contact {
		public static String getDiffUrl() {
			String pim_domain = DebugSetConfig.getInstance().getPimDomain();
			if (!TextUtils.isEmpty(pim_domain)) {
				return CONTACT_DIFF_URL.replace(PCS_DOMAIN,
						pim_domain.trim());
			}
			return CONTACT_DIFF_URL;
		}

		public static String getAddUrl() {
			String pim_domain = DebugSetConfig.getInstance().getPimDomain();
			if (!TextUtils.isEmpty(pim_domain)) {
				return CONTACT_ADD_URL.replace(PCS_DOMAIN, pim_domain.trim());
			}
			return CONTACT_ADD_URL;
		}

		public static String getUpdateUrl() {
			String pim_domain = DebugSetConfig.getInstance().getPimDomain();
			if (!TextUtils.isEmpty(pim_domain)) {
				return CONTACT_UPDATE_URL.replace(PCS_DOMAIN,
						pim_domain.trim());
			}
			return CONTACT_UPDATE_URL;
		}

		public static String getDeleteUrl() {
			String pim_domain = DebugSetConfig.getInstance().getPimDomain();
			if (!TextUtils.isEmpty(pim_domain)) {
				return CONTACT_DELETE_URL.replace(PCS_DOMAIN,
						pim_domain.trim());
			}
			return CONTACT_DELETE_URL;
		}
	}
	
	/**
	 * API and share base URLs; their override comes from getPanDomain, not from the pim or pcs
	 * settings.
	 */
	private static final String DEFAULT_HOST_NAME = "http://" + PAN_DOMAIN + 
			"/api/"+CUID;
	
	private static final String DEFAULT_SHARE_HOST_NAME = "http://" + PAN_DOMAIN + 
			"/share/"+CUID;

	/**
	 * These templates use http, unlike the https pim template. Thumbnail takes path then size,
	 * download takes the method name then path, and upload and backup take directory then file
	 * name.
	 */
	private static final String THUMBNAIL_URL = "http://"
			+ PCS_DOMAIN
			+ "/rest/2.0/pcs/thumbnail?method=generate&path=%s&quality=100&size=%s&app_id="+APP_ID+CUID;

	private static final String DOWNLOAD_URL = "http://"
			+ PCS_DOMAIN
			+ "/rest/2.0/pcs/file?method=%s&path=%s&app_id="+APP_ID+CUID;

	private static final String UPLOAD_URL = "http://"
			+ PCS_DOMAIN
			+ "/rest/2.0/pcs/file?method=upload&type=tmpfile&dir=%s&filename=%s"
			+ "&app_id="+APP_ID+CUID;
	/**
	 * Differs from UPLOAD_URL only by the ondup=overwrite parameter.
	 */
	private static final String BACKUP_URL = "http://"
			+ PCS_DOMAIN
			+ "/rest/2.0/pcs/file?method=upload&type=tmpfile&dir=%s&filename=%s&app_id="
			+ APP_ID + "&ondup=overwrite" + CUID;

    /**
     * The pcs override comes from getPcsDomain, separate from the pim override used by the contact
     * getters; null and "" both fall back to the default template.
     */
    public static String getThumbnailUrl() {
    	String pcs_domain = DebugSetConfig.getInstance().getPcsDomain();
    	if (pcs_domain != null && !"".equals(pcs_domain)) {
    		return THUMBNAIL_URL.replace(PCS_DOMAIN,pcs_domain.trim());
    	}
        return THUMBNAIL_URL;
    }
    
    public static String getUploadUrl() {
    	String pcs_domain = DebugSetConfig.getInstance().getPcsDomain();
    	if (pcs_domain != null && !"".equals(pcs_domain)) {
    		return UPLOAD_URL.replace(PCS_DOMAIN,pcs_domain.trim());
    	}
        return UPLOAD_URL;
    }
    
    public static String getBackupUrl() {
    	String pcs_domain = DebugSetConfig.getInstance().getPcsDomain();
    	if (pcs_domain != null && !"".equals(pcs_domain)) {
    		return BACKUP_URL.replace(PCS_DOMAIN,pcs_domain.trim());
    	}
        return BACKUP_URL;
    }

    public static String getDownloadUrl() {
    	String pcs_domain = DebugSetConfig.getInstance().getPcsDomain();
    	if (pcs_domain != null && !"".equals(pcs_domain)) {
    		return DOWNLOAD_URL.replace(PCS_DOMAIN,pcs_domain.trim());
    	}
        return DOWNLOAD_URL;
    }

    public static String getDefaultHostName() {
    	String panDomain = DebugSetConfig.getInstance().getPanDomain();
    	if(panDomain != null && !"".equals(panDomain)){
    		return DEFAULT_HOST_NAME.replace(PAN_DOMAIN,panDomain.trim());
    	}
        return DEFAULT_HOST_NAME;
    }
    
    public static String getShareDefaultHostName() {
    	String panDomain = DebugSetConfig.getInstance().getPanDomain();
    	if(panDomain != null && !"".equals(panDomain)){
    		return DEFAULT_SHARE_HOST_NAME.replace(PAN_DOMAIN,panDomain.trim());
    	}
        return DEFAULT_SHARE_HOST_NAME;
    }
    
    
    /**
     * Returns the trimmed debug value when it is non-empty, else the built-in default;
     * getPassportTPL and getPassportAppId follow the same rule.
     */
    public static String getPassportKey() {
		String key = DebugSetConfig.getInstance().getPassportKey();
		if (key != null && !"".equals(key)) {
			return key.trim();
		}
		return KEY;
	}
    
    public static String getPassportTPL() {
		String tpl = DebugSetConfig.getInstance().getPassportTPL();
		if (tpl != null && !"".equals(tpl)) {
			return tpl.trim();
		}
		return TPL;
	}
    
    public static String getPassportAppId() {
		String appid = DebugSetConfig.getInstance().getPassportAppId();
		if (appid != null && !"".equals(appid)) {
			return appid.trim();
		}
		return APPID;
	}
    
    /**
     * After replacePassportIP has put an IP into the host, the URL no longer contains
     * PASSPORT_DOMAIN, so the debug passport override has no effect on it.
     */
    public static String getRegistUrl(){
    	String passportDomain = DebugSetConfig.getInstance().getPassportDomain();
    	if(passportDomain != null && !"".equals(passportDomain)){
    		return REGIST_URL.replace(PASSPORT_DOMAIN,passportDomain.trim());
    	}
    	return REGIST_URL;
    }
    
    public static String getVerifycodeURL(){
    	String passportDomain = DebugSetConfig.getInstance().getPassportDomain();
    	if(passportDomain != null && !"".equals(passportDomain)){
    		return GET_VERIFYCODE_URL.replace(PASSPORT_DOMAIN,passportDomain.trim());
    	}
    	return GET_VERIFYCODE_URL;
    }
    
    public static String getLoginURL(){
    	String passportDomain = DebugSetConfig.getInstance().getPassportDomain();
    	if(passportDomain != null && !"".equals(passportDomain)){
    		return LOGIN_URL.replace(PASSPORT_DOMAIN,passportDomain.trim());
    	}
    	return LOGIN_URL;
    }
    
    /**
     * Unlike the URL getters, this returns the override without trimming.
     */
    public static String getPassportDomain(){
    	String passportDomain = DebugSetConfig.getInstance().getPassportDomain();
    	if(passportDomain == null || "".equals(passportDomain)){
    		passportDomain = PASSPORT_DOMAIN;
    	}
    	return passportDomain;
    }
    
    public static String getPassportDomainZH(){
    	String passportDomainZH = DebugSetConfig.getInstance().getPassportDomainZH();
    	if(passportDomainZH == null || "".equals(passportDomainZH)){
    		passportDomainZH = PASSPORT_DOMAIN_ZH;	
    	}
    	return passportDomainZH;
    }
    
    /**
     * Swaps the host of all three passport URLs for ip, deciding from REGIST_URL alone. The longer
     * .cn name is tested first because the shorter name is its prefix, and replacing the shorter
     * one in a .cn URL would leave ".cn" after the ip. Once rewritten, the URLs contain neither
     * name, so later calls change nothing unless ip itself contains one.
     */
    public static void replacePassportIP(String ip){
    	if (REGIST_URL.contains(PASSPORT_DOMAIN_ZH)) {
    		REGIST_URL = REGIST_URL.replace(PASSPORT_DOMAIN_ZH, ip);
    		LOGIN_URL = LOGIN_URL.replace(PASSPORT_DOMAIN_ZH, ip);
    		GET_VERIFYCODE_URL = GET_VERIFYCODE_URL.replace(PASSPORT_DOMAIN_ZH,
    				ip);
    	}else if(REGIST_URL.contains(PASSPORT_DOMAIN)){
    		REGIST_URL = REGIST_URL.replace(PASSPORT_DOMAIN, ip);
    		LOGIN_URL = LOGIN_URL.replace(PASSPORT_DOMAIN, ip);
    		GET_VERIFYCODE_URL = GET_VERIFYCODE_URL.replace(PASSPORT_DOMAIN,
    				ip);
    	}
    }
    
    /**
     * Maps the debug environment type to a Domain: "1" gives DOMAIN_RD, "2" gives DOMAIN_QA, any
     * other number and a null value give DOMAIN_ONLINE. A non-numeric value makes Integer.parseInt
     * throw NumberFormatException.
     */
    public static Domain getRunningEnv() {
    	Domain mRunningDomain;
    	
    	String EnvType = DebugSetConfig.getInstance().getEnvType();
    	if(EnvType!=null&&EnvType!=""){
    		int type = Integer.parseInt(EnvType);
			if(1==type){
				mRunningDomain = Domain.DOMAIN_RD;
			} else if(2==type){
				mRunningDomain = Domain.DOMAIN_QA;
			} else {
				mRunningDomain = Domain.DOMAIN_ONLINE;
			}
    	} else {
    		mRunningDomain = Domain.DOMAIN_ONLINE;
    	}
		
    	return mRunningDomain;
    }
    
}
