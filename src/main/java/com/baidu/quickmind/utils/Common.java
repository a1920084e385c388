/*
 * Holds application-wide values in static fields: preference and intent-extra keys, server result
 * and request codes, remote directory names, and mutable shared state such as device and account
 * ids, counters, task-id lists and screen metrics. The final constants never change, while the
 * non-final fields are shared by every class that touches them, with no locking here. Initializers
 * run in textual order at class load, which matters for the paths derived from external storage
 * and the device model.
 */
package com.baidu.quickmind.utils;

import android.os.Build;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

public class Common {

    public static final String TOKEN_TAG = "token_debug";

    /**
     * -1 marks no explicit sort choice, kept apart from the 0 and 1 used for name and time order.
     */
    public static final int SORT_BY_DEFAULT = -1;

    public static final int SORT_BY_NAME = 0;

    public static final int SORT_BY_TIME = 1;

    public static String KEY_MODE = "key_mode";

    public static final String PREF_SETTINGS = "Setting";

    public static final String SORT_RULE = "sort_rule";

    public static final String CHANNEL_COPY = "channel_copy";

    public static final String IS_STATISTICS_UPLOAD_ERROR = "statistics_upload_error";

    public static String CHANNEL_NUM = "1523a"; // 渠道号
    public static final String PACKAGE_NAME = "com.baidu.quickmind";
    /**
     * IMEI and UID start as empty strings and are non-final, so other classes can fill them in at
     * run time.
     */
    public static String IMEI = ""; // 设备IMEI
    public static String UID = ""; // 账号uid
    /**
     * Captured from Build.VERSION.SDK_INT once at class load; ToastHelper compares it with
     * MAX_NEED_CANCEL_VERSION to decide whether to cancel a toast before showing it.
     */
    public static int version = android.os.Build.VERSION.SDK_INT;

    /**
     * Zero means success; the result_ codes below are negative for platform errors and positive
     * for dropbox errors, with result_failed and RESULT_JSON_PARSE_ERROR in the 10000 range.
     */
    public static final int result_success = 0; // 成功

    public static final int result_bduss_invalid = -6;

    // ===============dropbox=============

    /**
     * 非法参数
     */
    public static final int result_dropbox_param_error = 2; // 非法参数
    /**
     * 创建文件失败
     */
    public static final int result_dropbox_createfile_failed = 10; // 创建文件失败

    // ===============end dropbox=============

    // ===============platform=============

    /**
     * 文件已存在
     */
    public static final int result_exists = -8;
    /**
     * 文件不存在
     */
    public static final int result_dir_not_exist = -9;
    /**
     * Server空间已满
     */
    public static final int result_space_full = -10;

    public static final int result_not_test_user = -25;

    /**
     * 解析JSON异常
     */
    public static final int RESULT_JSON_PARSE_ERROR = 10001;
    /**
     * 请求服务器错误
     */
    public static final int result_failed = 10000;

    public static final int REQ_DOWNLOAD_FOLDER = 13;

    public static final int REQ_GET_DIR_STATUS = 15;

    public static final int REQ_THUMBNAIL_URL = 23;

    public static final int REQ_UPDATE_FILE = 24;

    public static final int REQ_PRECREATE_FILE = 34;

    // ===============end platform=============

    public static final int MAX_REPLACE_TEXT_SIZE = 22;
    public static final int SHARE_FINISHED_MESSAGE = 1091;

    public static int UpdateType_Cancel = 0;
    public static int UpdateType_Ignore = 1;
    // 服务端文件创建成功
    public static final int BACKUP_CREATE_FILE = 42;

    public static final String ADDRESS_PROCESS_HAS_MORE = "address_process_has_more";

    public static final String Setting_Version = "VERSION";
    public static String VERSION_DEFINED = "2.0";
    public static final String Setting_UpdateType = "UPDATETYPE";

    /**
     * 隐藏用户引导的设置
     */

    public static final String ADDRESS_USER_GUIDE_CHECKED = "address_user_guide_checked";

    public static final String ALBUM_USER_GUIDE_CHECKED = "album_user_guide_checked";

    public static final String VIDEO_USER_GUIDE_CHECKED = "video_user_guide_checked";

    public static final String ADDRESS_OWNER = "address_owner";

    /**
     * 专辑备份一次性备份时间
     */

    public static final String ALBUM_BACKUP_ONCE = "album_backup_once";

    public static final String ALBUM_BACKUP_DIALOG = "album_backup_dialog";

    public static final String IS_DB_UPGRADE = "is_db_upgrade";

    // 自定义对话框
    public static final int OTHER_DIALOG = 0;
    public static final int TIPS_DIALOG = 1;

    /*
     * 上传文件路径
     */
    public static final String EXTRA_UPLOAD_DIR_STRING = "uploaddir_string";

    public static final String EXTRA_UPLOAD_DIR = "uploaddir";

    public static final String EXTRA_UPLOAD_FILES = "uploadfiles";

    public static final String EXTRA_REQ_APP = "requestCom";

    public static final String EXTRA_DIR = "remotedir";

    public static final String UPLOAD_PATH_KEY = "UPLOAD_PATH";

    public static final String UPLOAD_PATH_DEFAULT_VALUE = "/";

    /**
     * Starts as the "/" root from UPLOAD_PATH_DEFAULT_VALUE and, being non-final, can be changed
     * at run time.
     */
    public static String UPLOAD_PATH = UPLOAD_PATH_DEFAULT_VALUE;

    public static final String ON_WIFI_CONFIG_TIPS = "on_wifi_config_switch_tips";

    public static final String WIFI_CONFIG_TIPS = "wifi_config_switch_tips";

    public static final String NETTYPE_MOBILE = "mobile";

    public static boolean isInitTaskOk = false;

    public static final String EXTRA_DIR_STATUS = "remotedir_status";

    /**
     * Shared mutable counters, all starting at 0; nothing in this class updates or resets them.
     */
    public static int account_expire_count = 0;
    public static int icon_upload_success_count = 0;
    public static int icon_upload_failed_count = 0;
    public static int icon_upload_pause_count = 0;
    public static int icon_download_success_count = 0;
    public static int icon_download_failed_count = 0;
    public static int icon_download_pause_count = 0;
    public static int icon_backup_success_count = 0;
    public static int icon_backup_failed_count = 0;

    public static int icon_upload_total_count = 0;
    public static int icon_download_total_count = 0;
    public static int icon_upload_failed_total_count = 0;
    public static int icon_download_failed_total_count = 0;
    public static int album_backup_remain_count = 0;

    /**
     * These start empty rather than null, so they can be concatenated or compared without a null
     * check.
     */
    public static String icon_upload_success_text = "";
    public static String icon_upload_failed_text = "";
    public static String icon_download_success_text = "";
    public static String icon_download_failed_text = "";
    public static String icon_backup_success_text = "";
    public static String icon_backup_failed_text = "";

    /**
     * Raw lists, so elements come back as Object and need a cast; each is created once at class
     * load and shared by all callers.
     */
    public static List icon_upload_success_task_id = new ArrayList();

    public static List icon_upload_failed_task_id = new ArrayList();
    public static List icon_upload_pause_task_id = new ArrayList();
    public static List icon_download_success_task_id = new ArrayList();
    public static List icon_download_failed_task_id = new ArrayList();
    public static List icon_download_pause_task_id = new ArrayList();
    public static List icon_backup_success_task_id = new ArrayList();
    public static List icon_backup_failed_task_id = new ArrayList();

    public static final String CONFIG_FILENAME = "quickmind.ini";

    public static final String CONFIG_ADDRESS = "config_address";
    // 跳转到文件夹的上传目录
    public static final String KEY_DEFAULT_DIR = "default_directory";
    /**
     * The literal is only an initial value; the static block below replaces it at class load with
     * the path from Environment.getExternalStorageDirectory.
     */
    public static String DEFAULT_FOLDER = "/mnt/sdcard/BaiduNetdisk";

    static {
        // Runs before any later initializer, so fields declared after it, such as LOG_ROOT_PATH,
        // see the storage-based folder.
        DEFAULT_FOLDER = Environment.getExternalStorageDirectory().getPath()
                + "/BaiduNetdisk";
    }

    /**
     * Computed in int as 1073741824 bytes, one GiB, and then widened to long; a product of 2^31 or
     * more written this way would overflow int before the widening.
     */
    public static final long MAX_FILE_SIZE = 1024 * 1024 * 1024;

    /**
     * Built from Build.MODEL at class load, so the folder name differs per device model.
     */
    public static final String ALBUM_BACKUP_DIR = "来自：" + android.os.Build.MODEL;

    /**
     * Declared after ALBUM_BACKUP_DIR so that entry is already set when the array is built;
     * entries have a leading slash, the same form as the DEST_STR_ directory names.
     */
    public static final String[] SORTED_LIST = {
            "/apps", "/" + ALBUM_BACKUP_DIR,
            "/我的视频", "/我的文档", "/我的音乐", "/我的照片",
    };

    /**
     * Same text as ALBUM_BACKUP_DIR, held as a separate field.
     */
    public static final String ALBUM_BACKUP_DIR_TOAST = "来自：" + android.os.Build.MODEL;

    public static final String EXTRA_SHOW_TOAST = "showtoast";

    public static final String EXTRA_SHOW_NOTIFICATION = "shownotification";

    /**
     * These intent action strings are matched exactly, so sender and receiver must use the same
     * text.
     */
    public static final String NETDISK_UPLOAD_ACTION = "com.baidu.yi.netdisk.UPLOAD_FILES";

    public static final String NETDISK_GET_FOLDER_STATUS = "com.baidu.yi.netdisk.GET_FOLDER_STATUS";

    public static final String NETDISK_FOLDER_STATUS = "com.baidu.yi.netdisk.FOLDER_STATUS";

    public static final String DEST_STR_ALBUM_FILENAME = "/apps/album";

    public static final String ALBUM_FILENAME = "album";

    /**
     * Integer ids for the destination folders; the DEST_STR_ fields below hold the paths, and
     * nothing here maps one to the other.
     */
    public static final int DEST_DIR_ROOT = 0;

    public static final int DEST_DIR_IMAGE = 1;

    public static final int DEST_DIR_VIDEO = 2;

    public static final int DEST_DIR_DOC = 3;

    public static final int DEST_DIR_MUSIC = 4;

    public static final String DEST_STR_IMAGEDIR = "/我的照片";
    public static final String DEST_STR_VIDEODIR = "/我的视频";
    public static final String DEST_STR_MUSICDIR = "/我的音乐";
    public static final String DEST_STR_DOCDIR = "/我的文档";
    public static final String DEST_STR_ROOTDIR = "/";

    public static final String DEST_STR_MY_APP_DATA_DIR = "/apps";

    public static final String MY_APPS_DATA_FILENAME = "apps";

    public static final String PRE_DIFF_CURSOR = "pre_diff_cursor";

    public static final String CONTACT_GROUP_CURSOR = "contact_group_cursor";

    public static final String CONTACT_MEMBER_CURSOR = "contact_member_cursor";

    public static final String CONTACT_CURSOR = "contact_cursor";

    public static final String CONFIG_DIFF_CURSOR = "diff_cursor";

    public static final String CONFIG_DIFF_RESULT = "diff_result";

    public static final String LOGIN_SHARE_STATE = "login_share_state";

    /**
     * Same value as result_exists, so both names match one code and cannot be separate cases of
     * one switch.
     */
    public static final int ALREADY_HAVE_FOLDER = -8;

    public static final String PRO_STR_HTTP = "http://";

    public static final String CREATE_PHOTO_DIR = "cratePhotoDirectory";

    /**
     * 照片备份
     */

    public static final int RESULT_PIC_NOHAVE = 12;

    public static final int NO_NETWORK_EXCEPTION_TIPS_TASK_ID = 911;

    public static final int MIN_VERSION_BIG_PHOTO = 14;

    /**
     * Both default to 0 and are never assigned in this class.
     */
    public static float PIXEL_DENSITY = 0;

    public static int SCREEN_HEIGHT = 0;

    public static final int UPLOAD_DOWNLOAD_LIMITED = 100;

    public static final int SHARE_LIMITED = 100;

    public static final int PUBLIC_LIMITED = 100;

    public static final int MAIN_REFRESH = 1090;

    public static final long DIR_STATUS_ACCOUNT_ERR = -100;

    /**
     * SDK versions up to and including 10 get the toast cancel step in ToastHelper.
     */
    public static final int MAX_NEED_CANCEL_VERSION = 10;

    public static final int MSG_MEDIA_ITEM_LOADED = 10005;

    public static final String ADDRESS_PROCESS_END_TIME = "address_process_end_time";

    public static final String ALBUM_PROCESS_END_TIME = "album_process_end_time";

    public static final String ADDRESS_PROCESS_RUNNING = "address_process_running";

    public static final String BDUSS = "account_bduss";

    public static final String USERNAME = "account_name";

    public static final String TOTALBYTES = "total";

    public static final String AUTO_BACKUP = "auto_backup";

    public static final String ALBUM_BACKUP_TYPE = "album_backup_type";

    public static final String PHOTO_AUTO_BACKUP = "photo_auto_backup";

    /**
     * Equals the leading part of "/" + ALBUM_BACKUP_DIR, so it can match an album backup path
     * whatever the device model.
     */
    public static final String ALBUM_BACKUP_KEYWORD = "/来自：";

    public static final String VIDEO_AUTO_BACKUP = "video_auto_backup";

    public static final String WIFI_DOWNLOAD_ONLY = "download_at_wifi";

    public static final int DELETE_LIMITED = 100;

    public static final int DELETE_CACHEFILE_TIME = 7; // 保留7天

    /**
     * Shares the value 10000 with result_failed, so a bare code alone cannot tell the two apart.
     */
    public static final int ERROR_CODE_CONTACT_GUID_NOT_EXIST = 10000;

    public static final int ERROR_CODE_CONTACT_GROUP_NOT_EXIST = 31681;

    public static final int ERROR_CODE_CONTACT_NOT_EXIST = 31661;

    public static final int ERROR_CODE_CONTACT_MEMBER_NOT_EXIST = 31701;

    public static final int ERROR_CODE_CONTACT_OUT_OF_SPACE = 31663;

    public static final int ERROR_CODE_CONTACT_GROUP_OUT_OF_SPACE = 31683;

    public static final int ERROR_CODE_CONTACT_MEMBER_OUT_OF_SPACE = 31703;

    public static final String LAST_PHONE = "last_phone";

    public static final String LAST_USERNAME = "last_username";
    /**
     * 是否需要上传统计信息
     */
    public static final String IS_NEED_UPLOAD_STATISTICS = "is_need_upload_statistics";
    // 日志文件的类型
    public static final String FILE_LOG_TYPE = ".txt";

    public static final int FILE_EXISTS = 1;
    // 文件不存在
    public static final int FILE_NOT_EXISTS = -1;

    public static final String IS_FIRST_INSTALL = "is_first_install";

    public static String CURRENT_UPLOAD_PATH = "/";
    // 记录保存到默认备份的apk版本号
    public static final String SP_APK_VERSION = "apk_version";

    /**
     * Evaluated after the static block, so it is the external-storage folder plus "/log/", e.g.
     * "<storage>/BaiduNetdisk/log/"; placed above that block it would be built from the
     * "/mnt/sdcard" literal instead.
     */
    public static final String LOG_ROOT_PATH = Common.DEFAULT_FOLDER + "/log/";

    public static int APP_VERSION = 0;

    public static String UPDATE_VERSION = "";
    // NetWorkException提示开关
    public static String NETWORK_EXCEPTION_SWITCHER = "network_exception_tips_switcher";

}
