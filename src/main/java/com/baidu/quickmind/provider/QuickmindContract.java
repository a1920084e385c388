/*
 * Holds the provider authority, its base content URI, and the column names used for notes,
 * attachments and accounts.
 */
package com.baidu.quickmind.provider;

import android.net.Uri;

/**
 * 
 * table field info
 */
public class QuickmindContract {
	private static final String TAG = "QuickmindContract";
	public static final String AUTHORITY = "com.baidu.quickmind";
	public static final Uri BASE_CONTENT_URI = Uri.parse("content://"+ AUTHORITY);

	/**
	 * Only TABLE_NAME, _COUNT, _ID and SYNC_STATUS are public. The other names are package-private
	 * and visible only inside the provider package.
	 */
	public class NoteListColumns {
		
		public static final String TABLE_NAME = "notelist";
		
		/**
		 * _ID and _COUNT carry the same strings in all three column groups.
		 */
		public static final String _COUNT = "_count";

		public static final String _ID = "_id";

		public static final String SYNC_STATUS = "SYNC_STATUS";

		static final String IS_DELETE = "is_delete";

		static final String SNOTE_ID = "snote_id";

		static final String TITLE = "title";

		static final String CONTENT = "content";

		static final String ABSTRACE = "abstrace";

		static final String SHOW_TYPE = "show_type";

		static final String DURATION = "duration";

		static final String SCTIME = "sctime";

		static final String SMTIME = "smtime";

		static final String LCTIME = "lctime";

		static final String LMTIME = "lmtime";

		static final String LOCAL_KEY = "local_key";

		static final String ACCOUNT_ID = "account_id";

		static final String RESOURCE_PATH = "resource_path";
	}

	/**
	 * Declares no TABLE_NAME, unlike the other two groups, and only _COUNT and _ID are public.
	 */
	public class AttachmentColumns {
		public static final String _COUNT = "_count";

		public static final String _ID = "_id";

		static final String NOTE_ID = "note_id";

		static final String NOTE_KEY = "note_key";

		static final String SATT_ID = "sattach_id";

		static final String TYPE = "type";

		static final String SIZE = "size";

		static final String PATH = "path";

		static final String LCTIME = "lctime";

		static final String LMTIME = "lmtime";
	}

	/**
	 * Only TABLE_NAME, _COUNT and _ID are public, and every other name here is package-private.
	 */
	public class AccountColumns {

		public static final String TABLE_NAME = "account";
		
		public static final String _COUNT = "_count";

		public static final String _ID = "_id";

		String ACCOUNT_LOCK_PASSWORD = "lock_password";

		String IS_ENABLED_LOCK_PASSWORD = "is_enable_lock_password";

		static final String UID = "user_id";

		static final String USERNAME = "username";

		static final String WEAKPASS = "weakpass";

		static final String AUTH = "auth";

		static final String EMAIL = "email";

		static final String PHONE = "phone";

		static final String PTOKEN = "token";

		static final String STOKEN = "stoken";

		static final String BDUSS = "bduss";

		static final String CURSOR = "cursor";
		
		static final String LAST_USER = "last_user";

		public Uri buildAccountIdUri(int uid) {
			return null;
		}

	}
}
