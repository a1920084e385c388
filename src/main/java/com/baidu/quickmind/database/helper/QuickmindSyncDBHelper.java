/*
 * Reads and writes the account, notelist and note_attachment tables for the note-sync layer,
 * always through the shared QuickmindSyncDBHandler obtained with getInstance. Account methods keep
 * one row per user_id that holds the login fields, the last_user flag, the lock password and the
 * sync cursor string. Note methods convert times between whole seconds in the model objects and
 * milliseconds in the notelist columns, and write attachments after their note. Each batch write
 * comes in two forms: one inside a handler transaction and one that writes row by row. The
 * *LDBSync methods do no database work here; they hand the batch to QuickmindDBService through an
 * Intent.
 */
package com.baidu.quickmind.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.ResultReceiver;

import com.baidu.quickmind.QuickmindApplication;
import com.baidu.quickmind.database.handler.QuickmindSyncDBHandler;
import com.baidu.quickmind.io.Constants;
import com.baidu.quickmind.model.Account;
import com.baidu.quickmind.model.Attachment;
import com.baidu.quickmind.model.Note;
import com.baidu.quickmind.model.QuickmindNote;
import com.baidu.quickmind.service.QuickmindDBService;
import com.baidu.quickmind.utils.AccountManager;
import com.baidu.quickmind.utils.QuickmindLog;

import java.util.ArrayList;
import java.util.List;

/**
 * sqlite帮助类
 */
public class QuickmindSyncDBHelper {

	/**
	 * Tag passed to every QuickmindLog call in this class.
	 */
	private static final String TAG = "QuickmindSyncDBHelper";
	/**
	 * Has a leading space so that "lctime" + DESC forms the ORDER BY clause "lctime desc", which
	 * puts the newest notes first.
	 */
	private static final String DESC = " desc";

	/**
	 * 插入account信息
	 *
	 * @param context
	 * @param account
	 * @return
	 */
	public long addAccoutIfNotExists(Context context, Account account) {
		// A null context or account writes nothing and returns -1, which is the same value
		// checkAccountIsExists uses for "no row".
		if (null == context || null == account) {
			QuickmindLog.w(TAG, "addAccoutIfNotExists context =" + context + "account="
                    + account);
			return -1;
		}
		// Looks up the row id for this user_id first, so that a second login by the same user
		// updates that row instead of adding another.
		long accountid = checkAccountIsExists(context, account.getmUid());
		long affect = -1;
        ContentValues cv = new ContentValues();
		cv.put("user_id", account.getmUid());
        cv.put("auth", account.getmAuth());
		cv.put("bduss", account.getmBduss());
        cv.put("email", account.getEmail());
		cv.put("phone", account.getmPhoneNum());
        cv.put("token", account.getpToken());
		cv.put("stoken", account.getStoken());
		cv.put("username", account.getmUsername());
        cv.put("weakpass", account.getWeakpass());
		// Marks this account as the last one used; getLastAccount selects on this flag.
		cv.put("last_user", 1);
		// New user: returns the handler's insert result as the account id. Known user: returns the
		// existing row id, not the update count, so both branches give callers an id to store in
		// notelist.account_id.
		if (accountid == -1) {
			affect = QuickmindSyncDBHandler.getInstance(context).insert("account",
					null, cv);
			QuickmindLog.i(TAG, "affect=" + affect);
            return affect;
        } else {
			long l = QuickmindSyncDBHandler.getInstance(context).update("account",
					cv, "_id =?", new String[] { String.valueOf(accountid) });
			return accountid;
		}
	}

    /**
	 * 通过uid删除该用户，即将bduss设为空
	 *
	 * @param context
	 * @param uid
	 * @return 0 没成功
	 */
	public long deleteAccount(Context context, String uid) {
		// Logs the user out without removing the row. The lock password and cursor columns are not
		// part of cv, so they keep their values.
		ContentValues cv = new ContentValues();
		cv.put("bduss", "");
        cv.put("last_user", 0);
        // Returns the update count from the handler. For a uid with no row this is 0, matching the
        // "0 没成功" note above.
        return QuickmindSyncDBHandler.getInstance(context).update("account", cv,
				"user_id =?", new String[] { uid });
	}

	/**
	 * 获取account数量
	 *
	 * @param context
	 * @return
	 */
	public int getAccountNum(Context context) {
		// Loads every column of every account row only to read the row count.
		Cursor cursor = QuickmindSyncDBHandler.getInstance(context).query("account", null,
				null, null, null, null, null);
		try {
            // moveToFirst is false for an empty table, so no rows falls through to return 0.
            if (cursor.moveToFirst())
                return cursor.getCount();
        } catch (Exception e) {
            QuickmindLog.e(TAG, e.getMessage(), e);
        } finally {
            cursor.close();
        }
        return 0;
	}

	/**
	 * 获取最后登录的用户信息
	 *
	 * @param context
	 * @return
	 */
	public Account getLastAccount(Context context) {
		// Reads the row with last_user = 1. If more than one row has the flag, only the first row
		// the cursor gives is used.
		Cursor cursor = QuickmindSyncDBHandler.getInstance(context).query("account", null,
				"last_user =?", new String[] { String.valueOf(1) }, null, null, null);
		Account account = null;
        try {
            // No matching row, or an exception while reading columns, leaves account null, and
            // null is returned.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				String bduss = cursor.getString(cursor.getColumnIndex("bduss"));
				QuickmindLog.v(TAG, "netdisk login get bduss");
				long accountid = cursor.getLong(cursor.getColumnIndex("_id"));
				String ptoken = cursor.getString(cursor.getColumnIndex("token"));
                String stoken = cursor.getString(cursor.getColumnIndex("stoken"));
				String username = cursor.getString(cursor.getColumnIndex("username"));
                String uid = cursor.getString(cursor.getColumnIndex("user_id"));
				String phone = cursor.getString(cursor.getColumnIndex("phone"));
                String auth = cursor.getString(cursor.getColumnIndex("auth"));
                String email = cursor.getString(cursor.getColumnIndex("email"));
                String weakPass = cursor.getString(cursor.getColumnIndex("weakpass"));
				// The Account constructor takes its arguments in its own order, which is not the
				// order of the reads above; keep the two in step when adding a column.
				account = new Account(accountid, bduss, username, phone, uid, ptoken, auth, stoken, email, weakPass);
            }
        } catch (Exception e) {
			QuickmindLog.e(TAG, e.getMessage(), e);
		} finally {
			cursor.close();
		}
		return account;
	}

	/**
	 * 通过uid得到account的自增
	 *
	 * @param context
	 * @return 返回-1表示此uid的account不存在，否则得到相应的数据库自增id即accountid
	 */
	public long checkAccountIsExists(Context context, String uid) {
		// Returns -1 for a null context, a null uid or no matching row, otherwise the row's _id.
		if (null == context) {
			QuickmindLog.w(TAG, "checkAccountIsExists context is null");
			return -1;
		}
		if (null == uid) {
			return -1;
		}
		int id = -1;
		Cursor c = QuickmindSyncDBHandler.getInstance(context).query("account",
                new String[] { "_id" }, "user_id=?", new String[] { uid }, null, null, null);
        try {
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                // The _id is read with getInt into an int and then widened to the long return
                // value.
                id = c.getInt(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return id;
	}

	/**
	 * 添加锁定密码
	 *
	 * @param uid
	 * @param password
	 * @return
	 */
	public long addPassword(String uid, String password) {
		// Storing a password also turns the lock on; updateLockPasswordEnabled can turn it off
		// later without clearing the stored password.
		ContentValues cv = new ContentValues();
		cv.put("lock_password", password);
        cv.put("is_enable_lock_password", 1);
		// Uses the application instance instead of a caller's Context; this holds for every
		// lock-password method here.
		return QuickmindSyncDBHandler.getInstance(QuickmindApplication.getInstance()).update(
				"account", cv, "user_id=?", new String[] { uid });
	}

	/**
	 * 设置锁定密码开启/关闭
	 * 
	 * @param uid
	 * @param isEnabledLock
	 * @return
	 */
	public long updateLockPasswordEnabled(String uid, boolean isEnabledLock) {
		ContentValues cv = new ContentValues();
		// Stores the flag as 1 or 0, the only two values isLockPasswordEnabled tells apart.
		cv.put("is_enable_lock_password", isEnabledLock ? 1 : 0);
		return QuickmindSyncDBHandler.getInstance(QuickmindApplication.getInstance()).update(
				"account", cv, "user_id=?", new String[] { uid });
	}

	/**
	 * 是否开启锁定密码
	 * 
	 * @param uid
	 * @return
	 */
	public boolean isLockPasswordEnabled(String uid) {
		// Gives false when the cursor is null, when no row has this uid, or when the stored value
		// is anything other than 1.
		boolean result = false;
		Cursor cursor = QuickmindSyncDBHandler.getInstance(QuickmindApplication.getInstance())
                .query("account", new String[] { "is_enable_lock_password" }, "user_id=?",
                        new String[] { uid }, null, null, null);
		if (cursor == null) {
			result = false;
        } else {
            if (cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex("is_enable_lock_password")) == 1 ? true : false;
            } else {
                result = false;
            }
            cursor.close();
		}
		return result;
	}

	/**
	 * 校验锁定密码是否正确
	 * 
	 * @param uid
	 * @param password
	 * @return
	 */
	public boolean checkLockPassword(String uid, String password) {
		boolean result = false;
		// The password is matched in the WHERE clause together with the uid, so any returned row
		// means the pair matched. The selected column is never read, and the lock flag plays no
		// part in the result.
		Cursor cursor = QuickmindSyncDBHandler.getInstance(QuickmindApplication.getInstance())
                .query("account", new String[] { "is_enable_lock_password" }, "user_id=? AND lock_password=?",
                        new String[] { uid, password }, null, null, null);
		if (cursor == null) {
			result = false;
        } else {
            if (cursor.moveToFirst()) {
                result = true;
            } else {
                result = false;
            }
            cursor.close();
		}
		return result;
	}

	/**
	 * 根据accountid得到笔记记录
	 *
	 * @param context
	 * @param accountid
	 * @return
	 */
	public List<QuickmindNote> getLDB(Context context, long accountid) {
		// Returns null only when context is null. Otherwise it returns a list that is empty when
		// the account has no notes, or that holds the rows read before an exception.
		if (context == null) {
			QuickmindLog.w(TAG, "getLDBGuid context is null");
			return null;
		}
		List<QuickmindNote> syncBeans = new ArrayList<QuickmindNote>();
		Cursor cursor = null;
		try {
			// Only list-level fields are read here. Title, content and attachments are filled
			// later by getQuickNoteByNoteId.
			cursor = QuickmindSyncDBHandler.getInstance(context).query("notelist", null,
					"account_id=?", new String[] { String.valueOf(accountid) }, null,
					null, "lctime" + DESC);
			while (cursor.moveToNext()) {
				QuickmindNote bean = new QuickmindNote();
				// The server key is stored in snote_id, while noteid takes the local autoincrement
				// _id that later updates and deletes match on.
				bean.note.key = cursor.getString(cursor.getColumnIndex("snote_id"));
				bean.note.noteid = cursor.getLong(cursor.getColumnIndex("_id"));
				bean.note.smtime = cursor.getLong(cursor.getColumnIndex("smtime"));
				bean.note.sctime = cursor.getLong(cursor.getColumnIndex("sctime"));
				// is_delete and SYNC_STATUS are stored as integers, and only the value 1 maps to
				// true.
				bean.note.isDelete = cursor.getInt(cursor.getColumnIndex("is_delete")) == 1 ? true
						: false;
				bean.note.showType = cursor.getString(cursor.getColumnIndex("show_type"));
				bean.note.localKey = cursor.getString(cursor.getColumnIndex("local_key"));
				// Columns hold milliseconds and the model holds seconds; integer division drops
				// the remainder, so 1234567 ms reads as 1234 s.
				bean.note.lmtime = cursor.getLong(cursor.getColumnIndex("lmtime")) / 1000;
				bean.note.lctime = cursor.getLong(cursor.getColumnIndex("lctime")) / 1000;
				bean.note.isSynced = cursor.getInt(cursor.getColumnIndex("SYNC_STATUS")) == 1 ? true
						: false;
				syncBeans.add(bean);
			}
		} catch (Exception e) {
			QuickmindLog.e(TAG, e.getMessage(), e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return syncBeans;
	}

	/**
	 * 根据noteid填充笔记详情及附件
	 *
	 * @param bean
	 * @param context
	 * @param noteid
	 * @param accountid
	 * @return
	 */
	public QuickmindNote getQuickNoteByNoteId(QuickmindNote bean, Context context, long noteid,
			long accountid) {
		// Fills the bean that was passed in and returns that same bean. If no row matches, it
		// comes back unchanged.
		Cursor cursor = null;
		Cursor attachCursor = null;
		try {
			// Filters on both account_id and _id, so a note owned by another account is not
			// loaded.
			cursor = QuickmindSyncDBHandler.getInstance(context).query("notelist", null,
					"account_id=? and _id =?",
					new String[] { String.valueOf(accountid), String.valueOf(noteid) }, null,
					null, "lctime" + DESC);
			if (cursor.moveToFirst()) {
				QuickmindLog.v(TAG, "ldb noteid=" + bean.note.noteid);
				// Attachments are looked up by bean.note.noteid and not by the noteid parameter,
				// so callers pass a bean whose noteid equals that parameter.
				attachCursor = QuickmindSyncDBHandler.getInstance(context).query(
						"note_attachment", null, "note_id=?",
						new String[] { String.valueOf(bean.note.noteid) }, null, null, null);
				while (attachCursor.moveToNext()) {
					Attachment attachment = new Attachment();
					attachment.size = attachCursor.getLong(attachCursor.getColumnIndex("size"));
					attachment.path = attachCursor.getString(attachCursor.getColumnIndex("path"));
					attachment.type = attachCursor.getInt(attachCursor.getColumnIndex("type"));
					attachment.noteid = attachCursor.getLong(attachCursor.getColumnIndex("note_id"));
					QuickmindLog.v(TAG, "attachment noteid=" + attachment.noteid);
					// Rows are appended to bean.attachments, which is not cleared first; calling
					// twice on the same bean adds each attachment twice.
					bean.attachments.add(attachment);
				}
				bean.note.title = cursor.getString(cursor.getColumnIndex("title"));
				bean.note.abstrace = cursor.getString(cursor.getColumnIndex("abstrace"));
				bean.note.content = cursor.getString(cursor.getColumnIndex("content"));
				bean.note.resourcePath = cursor.getString(cursor.getColumnIndex("resource_path"));
				bean.note.duration = cursor.getLong(cursor.getColumnIndex("duration"));
				// Milliseconds are turned back into seconds, the same conversion as in getLDB.
				bean.note.lmtime = cursor.getLong(cursor.getColumnIndex("lmtime")) / 1000;
				bean.note.lctime = cursor.getLong(cursor.getColumnIndex("lctime")) / 1000;
			}
		} catch (Exception e) {
			QuickmindLog.e(TAG, e.getMessage(), e);
		} finally {
			// Both cursors are closed here whatever happens, including when the attachment cursor
			// was never opened.
			if (cursor != null) {
				cursor.close();
			}
			if (attachCursor != null) {
				attachCursor.close();
			}
		}
		return bean;
	}

	/**
	 * 插入记录信息
	 *
	 * @param syncBeans
     * @param context
	 * @return
	 */
	public void insertLDBSync(ArrayList<QuickmindNote> syncBeans, Context context,
							  ResultReceiver receiver) {
		// Runs asynchronously: the method returns once the service is started, and the result
		// reaches the caller through receiver.
		QuickmindLog.v(TAG, "insertLDBSync");
		if (context == null || syncBeans == null) {
			QuickmindLog.e(TAG, "insertldbsync error context is " + context + "syncbean ="
                    + syncBeans);
			return;
		}
		Intent intent = new Intent(context, QuickmindDBService.class);
		intent.putExtra("com.baidu.netdisk.extra.RECEIVER", receiver);
		// Passes the batch as a parcelable list, so QuickmindNote must stay Parcelable for this
		// extra to work.
		intent.putParcelableArrayListExtra("com.baidu.quickmind.EXTRA_RECORDS_DATA", syncBeans);
		
        QuickmindLog.i(TAG, "accounid=" + AccountManager.getInstance().getAccountId());
		// The account id is read from AccountManager when the Intent is sent, not from the notes,
		// so the batch is inserted under the account current at that moment.
		intent.putExtra("com.baidu.quickmind.EXTRA_ACCOUNT_ID", AccountManager.getInstance().getAccountId());
        // The action string picks which write QuickmindDBService performs; the update and delete
        // senders below differ mainly in this action.
        intent.setAction("com.baidu.quickmind.ACTION_INSERT_DB");
        context.startService(intent);
	}

	/**
	 * 更新记录信息
	 *
	 * @param syncBeans
	 * @param context
	 * @return
	 */
	public void updateLDBSync(ArrayList<QuickmindNote> syncBeans, Context context,
							  ResultReceiver receiver) {
		// Like insertLDBSync, this returns quietly on a null context or list and leaves the
		// receiver uncalled.
		if (context == null || syncBeans == null) {
			QuickmindLog.e(TAG, "updateLDBSync error context is " + context + "syncbean ="
                    + syncBeans);
			return;
		}
		Intent intent = new Intent(context, QuickmindDBService.class);
		intent.putExtra("com.baidu.netdisk.extra.RECEIVER", receiver);
		// Uses putExtra for the list, where the insert path uses putParcelableArrayListExtra.
		intent.putExtra("com.baidu.quickmind.EXTRA_RECORDS_DATA", syncBeans);
		intent.putExtra("com.baidu.quickmind.EXTRA_ACCOUNT_ID", AccountManager.getInstance()
				.getAccountId());
        intent.setAction("com.baidu.quickmind.ACTION_UPDATE_DB");
		context.startService(intent);
	}

	/**
	 * 删除记录信息
	 *
	 * @param syncBeans
     * @param context
     * @param receiver
	 * @return
	 */
	public void deleteLDBSync(ArrayList<QuickmindNote> syncBeans, Context context,
							  ResultReceiver receiver) {
		// Unlike the insert and update senders, no account id is attached; deletes are matched by
		// note id only.
		if (context == null || syncBeans == null) {
			QuickmindLog.e(TAG, "deleteLDBSync error context is " + context
                    + "syncbean =" + syncBeans);
			return;
		}
		Intent intent = new Intent(context, QuickmindDBService.class);
		intent.putExtra("com.baidu.netdisk.extra.RECEIVER", receiver);
		intent.putExtra("com.baidu.quickmind.EXTRA_RECORDS_DATA", syncBeans);
		intent.setAction("com.baidu.quickmind.ACTION_DELETE_DB");
		context.startService(intent);
	}

	/**
	 * 插入记录信息
	 *
	 * @param syncBeans
	 * @param context
	 * @return
	 */
	public boolean insertLDBWithTransaction(List<QuickmindNote> syncBeans, Context context,
			long accountid) {
		// An empty or null batch, or a null context, counts as success because there is nothing to
		// write. A negative account id is rejected before anything is written.
		if (null == syncBeans || syncBeans.size() == 0 || context == null) {
			QuickmindLog.w(TAG, "insertLDB bean is null or size is 0 or context=" + context);
			return true;
		}
		if (accountid < 0) {
			QuickmindLog.w(TAG, "insertLDB accountid is invalid accountid=" + accountid);
			return false;
		}
		// beginTransaction must be paired with endTransaction on every path; the finally block
		// below does this.
		QuickmindSyncDBHandler.getInstance(context).beginTransaction();
		try {
			// For each note: insert the notelist row first, then use the new row id as note_id for
			// that note's attachments.
			for (int i = 0; i < syncBeans.size(); i++) {
				QuickmindNote item = syncBeans.get(i);
				ContentValues cv = new ContentValues();
				cv.put("snote_id", item.note.key);
				cv.put("smtime", item.note.smtime);
				cv.put("sctime", item.note.sctime);
				cv.put("is_delete", item.note.isDelete ? 1 : 0);
				cv.put("title", item.note.title);
				cv.put("abstrace", item.note.abstrace);
				cv.put("content", item.note.content);
				cv.put("show_type", item.note.showType);
				cv.put("resource_path", item.note.resourcePath);
				cv.put("duration", item.note.duration);
				cv.put("account_id", accountid);
				cv.put("local_key", item.note.localKey);
				// 毫秒
				cv.put("lmtime", item.note.lmtime * 1000);
				cv.put("lctime", item.note.lctime * 1000);
				cv.put("SYNC_STATUS", item.note.isSynced ? 1 : 0);
				// The return value of insert is passed straight on as note_id and is not checked.
				long noteid = QuickmindSyncDBHandler.getInstance(context).insert("notelist",
						null, cv);
				// insert attachment
				QuickmindLog.v(TAG, "insertLDB attachments size="
                        + syncBeans.get(i).attachments.size());
				insertAttachTable(syncBeans.get(i).attachments, context, noteid);
			}
			// Reached only when every note and attachment insert returned without throwing. An
			// exception skips this call, so the batch is not marked successful before
			// endTransaction.
			QuickmindSyncDBHandler.getInstance(context).setTransactionSuccessful();
		} catch (Exception e) {
			QuickmindLog.e(TAG, e.getMessage(), e);
			return false;
		} finally {
			QuickmindSyncDBHandler.getInstance(context).endTransaction();
		}
		return true;
	}

	/**
	 * 插入记录信息
	 *
	 * @param syncBeans
	 * @param context
	 * @return
	 */
	public boolean insertLDB(List<QuickmindNote> syncBeans, Context context, long accountid) {
		// Same checks and row layout as insertLDBWithTransaction, but with no transaction: if note
		// 3 of 5 throws, notes 1 and 2 stay written and false is returned.
		if (null == syncBeans || syncBeans.size() == 0 || context == null) {
			QuickmindLog.w(TAG, "insertLDB bean is null or size is 0 or context=" + context);
			return true;
		}
		if (accountid < 0) {
			QuickmindLog.w(TAG, "insertLDB accountid is invalid accountid=" + accountid);
			return false;
		}
		try {
			for (int i = 0; i < syncBeans.size(); i++) {
				QuickmindNote item = syncBeans.get(i);
				ContentValues cv = new ContentValues();
				cv.put("snote_id", item.note.key);
				cv.put("smtime", item.note.smtime);
				cv.put("sctime", item.note.sctime);
				cv.put("is_delete", item.note.isDelete ? 1 : 0);
				cv.put("title", item.note.title);
				cv.put("abstrace", item.note.abstrace);
				cv.put("content", item.note.content);
				cv.put("show_type", item.note.showType);
				cv.put("resource_path", item.note.resourcePath);
				cv.put("duration", item.note.duration);
				cv.put("account_id", accountid);
				cv.put("local_key", item.note.localKey);
				// 毫秒
				cv.put("lmtime", item.note.lmtime * 1000);
				cv.put("lctime", item.note.lctime * 1000);
				cv.put("SYNC_STATUS", item.note.isSynced ? 1 : 0);
				long noteid = QuickmindSyncDBHandler.getInstance(context).insert("notelist",
						null, cv);
				// insert attachment
				QuickmindLog.v(TAG, "insertLDB attachments size="
                        + syncBeans.get(i).attachments.size());
				insertAttachTable(syncBeans.get(i).attachments, context, noteid);
			}
		} catch (Exception e) {
			QuickmindLog.e(TAG, e.getMessage(), e);
			return false;
		} 
		return true;
	}

	/**
	 * 插入附件表信息
	 *
	 * @param attachments
	 * @param context
	 * @param noteid
	 * @return
	 */
	private boolean insertAttachTable(List<Attachment> attachments, Context context, long noteid)
            throws Exception {
		// A note with no attachments counts as success.
		if (null == attachments || attachments.size() == 0) {
			QuickmindLog.w(TAG, "insertAttachTable bean is null or size is 0");
			return true;
		}

		// Attachment times come from the clock at insert time, not from the attachment object, and
		// are stored in milliseconds like the notelist columns.
		for (int i = 0; i < attachments.size(); i++) {
			Attachment attachment = attachments.get(i);
			ContentValues cv = new ContentValues();
			cv.put("size", attachment.size);
			cv.put("type", attachment.type);
			cv.put("path", attachment.path);
			// note_id is the parameter, which is the notelist row id just inserted, not
			// attachment.noteid.
			cv.put("note_id", noteid);
			long currentTime = System.currentTimeMillis();
			cv.put("lctime", currentTime);
			cv.put("lmtime", currentTime);
			QuickmindSyncDBHandler.getInstance(context).insert("note_attachment", null, cv);
		}
		return true;
	}

	/**
	 * 更新笔记表
	 * 
	 * @param syncBeans
	 * @param context
	 * @param accountId
	 * @return
	 */
	public boolean updateLDBWithTransaction(List<QuickmindNote> syncBeans, Context context,
                                            long accountId) {
		// accountId is only checked for sign here. Rows are matched by _id alone, account_id and
		// local_key are not written, and those columns keep their stored values.
		if (null == syncBeans || syncBeans.size() == 0 || context == null) {
			QuickmindLog.w(TAG, "updateLDB bean is null or size is 0 or context="
                    + context);
			return true;
		}
		if (accountId < 0) {
			QuickmindLog.w(TAG, "accountid is invalid accountid=" + accountId);
			return false;
		}
		// Same transaction pattern as the insert path: any exception returns false before
		// setTransactionSuccessful is reached.
		QuickmindSyncDBHandler.getInstance(context).beginTransaction();
		try {
			for (int i = 0; i < syncBeans.size(); i++) {
				Note note = syncBeans.get(i).note;
				QuickmindNote item = syncBeans.get(i);
				ContentValues cv = new ContentValues();
				cv.put("snote_id", item.note.key);
				cv.put("smtime", item.note.smtime);
				cv.put("sctime", item.note.sctime);
				cv.put("is_delete", item.note.isDelete ? 1 : 0);
				cv.put("title", item.note.title);
				cv.put("abstrace", item.note.abstrace);
				QuickmindLog.v(TAG, "update content=" + item.note.content);
				cv.put("content", item.note.content);
				cv.put("show_type", item.note.showType);
				cv.put("resource_path", item.note.resourcePath);
				cv.put("duration", item.note.duration);
				// An lmtime of 0 means "not set", so the current time in milliseconds is stored
				// instead; any other value is seconds and is multiplied by 1000.
				if (item.note.lmtime != 0) {
					cv.put("lmtime", item.note.lmtime * 1000);
				} else {
					cv.put("lmtime", System.currentTimeMillis());
				}
				cv.put("SYNC_STATUS", item.note.isSynced ? 1 : 0);
				// The update is matched on the local _id from note.noteid, so the note must
				// already have been loaded from this table.
				QuickmindSyncDBHandler.getInstance(context).update("notelist", cv, "_id=?",
						new String[] { String.valueOf(note.noteid) });
				updateAttachTable(syncBeans.get(i).attachments, context, note.noteid);
			}
			QuickmindSyncDBHandler.getInstance(context).setTransactionSuccessful();
		} catch (Exception e) {
			QuickmindLog.e(TAG, e.getMessage(), e);
			return false;
		} finally {
			QuickmindSyncDBHandler.getInstance(context).endTransaction();
		}
		return true;
	}

    /**
     * 更新笔记表
     *
     * @param syncBeans
     * @param context
     * @param accountId
     * @return
     */
    public boolean updateLDB(List<QuickmindNote> syncBeans, Context context,
                                             long accountId) {
        // Non-transactional version of updateLDBWithTransaction with the same checks and row
        // layout; rows updated before an exception stay changed.
        if (null == syncBeans || syncBeans.size() == 0 || context == null) {
            QuickmindLog.w(TAG, "updateLDB bean is null or size is 0 or context="
                    + context);
            return true;
        }
        if (accountId < 0) {
            QuickmindLog.w(TAG, "accountid is invalid accountid=" + accountId);
            return false;
        }
        try {
            for (int i = 0; i < syncBeans.size(); i++) {
                Note note = syncBeans.get(i).note;
                QuickmindNote item = syncBeans.get(i);
                ContentValues cv = new ContentValues();
                cv.put("snote_id", item.note.key);
                cv.put("smtime", item.note.smtime);
                cv.put("sctime", item.note.sctime);
                cv.put("is_delete", item.note.isDelete ? 1 : 0);
                cv.put("title", item.note.title);
                cv.put("abstrace", item.note.abstrace);
                QuickmindLog.v(TAG, "update content=" + item.note.content);
                cv.put("content", item.note.content);
                cv.put("show_type", item.note.showType);
                cv.put("resource_path", item.note.resourcePath);
                cv.put("duration", item.note.duration);
                // Same rule as the transactional version: 0 falls back to the current time, and
                // other values go from seconds to milliseconds.
                if (item.note.lmtime != 0) {
                    cv.put("lmtime", item.note.lmtime * 1000);
                } else {
                    cv.put("lmtime", System.currentTimeMillis());
                }
                cv.put("SYNC_STATUS", item.note.isSynced ? 1 : 0);
                QuickmindSyncDBHandler.getInstance(context).update("notelist", cv, "_id=?",
                        new String[] { String.valueOf(note.noteid) });
                updateAttachTable(syncBeans.get(i).attachments, context, note.noteid);
            }
        } catch (Exception e) {
            QuickmindLog.e(TAG, e.getMessage(), e);
            return false;
        }
        return true;
    }

	/**
	 * 更新笔记附件表
	 *
	 * @param attachments
	 * @param context
	 * @param noteid
	 * @return
	 */
	private boolean updateAttachTable(List<Attachment> attachments, Context context, long noteid)
            throws Exception {
		// An empty or null list counts as success.
		if (null == attachments || attachments.size() == 0) {
			QuickmindLog.w(TAG, "updatetAttachTable bean is null or size is 0");
			return true;
		}
		// Each attachment row is matched by the attachment's own noteid and path. Update adds no
		// rows, so an attachment with no stored row is not added and its path cannot be changed
		// this way.
		for (int i = 0; i < attachments.size(); i++) {
			Attachment attachment = attachments.get(i);
			ContentValues cv = new ContentValues();
			cv.put("size", attachment.size);
			cv.put("type", attachment.type);
			cv.put("path", attachment.path);
			cv.put("note_id", attachment.noteid);
			// Only lmtime is refreshed with the clock; lctime keeps the value set at insert.
			cv.put("lmtime", System.currentTimeMillis());
			QuickmindSyncDBHandler.getInstance(context).update("note_attachment", cv,
					"note_id=? AND path=?", new String[] { String.valueOf(attachment.noteid), attachment.path });
		}
		return true;
	}

	/**
	 * @param syncBeans
	 * @param context
	 * @return 删除笔记表
	 */
	public boolean deleteLDBWithTransaction(List<QuickmindNote> syncBeans, Context context) {
		// Deletes notes by local _id; there is no account check, and the warning text reuses the
		// update method's wording.
		if (null == syncBeans || syncBeans.size() == 0 || context == null) {
			QuickmindLog.w(TAG, "updateLDB bean is null or size is 0 or context="
                    + context);
			return true;
		}
		QuickmindSyncDBHandler.getInstance(context).beginTransaction();
		try {
			for (int i = 0; i < syncBeans.size(); i++) {
				Note note = syncBeans.get(i).note;
				long affect = QuickmindSyncDBHandler.getInstance(context).delete("notelist",
						"_id=?", new String[] { String.valueOf(note.noteid) });
				// Attachments are removed only when the note row was actually deleted, so a
				// missing note leaves any orphan attachment rows as they are.
				if (affect > 0) {
					deleteAttachTable(note.noteid, context);
				}
			}
			QuickmindSyncDBHandler.getInstance(context).setTransactionSuccessful();
		} catch (Exception e) {
			QuickmindLog.e(TAG, e.getMessage(), e);
			return false;
		} finally {
			QuickmindSyncDBHandler.getInstance(context).endTransaction();
		}
		return true;
	}

    /**
     * @param syncBeans
     * @param context
     * @return 删除笔记表
     */
    public boolean deleteLDB(List<QuickmindNote> syncBeans, Context context) {
        // Non-transactional version of deleteLDBWithTransaction; notes deleted before an exception
        // stay deleted.
        if (null == syncBeans || syncBeans.size() == 0 || context == null) {
            QuickmindLog.w(TAG, "updateLDB bean is null or size is 0 or context="
                    + context);
            return true;
        }
        try {
            for (int i = 0; i < syncBeans.size(); i++) {
                Note note = syncBeans.get(i).note;
                long affect = QuickmindSyncDBHandler.getInstance(context).delete("notelist",
                        "_id=?", new String[] { String.valueOf(note.noteid) });
                if (affect > 0) {
                    deleteAttachTable(note.noteid, context);
                }
            }
        } catch (Exception e) {
            QuickmindLog.e(TAG, e.getMessage(), e);
            return false;
        }
        return true;
    }

	/**
	 * 删除附件表
	 * 
	 * @param noteid
	 * @param context
	 * @return
	 * @throws Exception
	 */
	private boolean deleteAttachTable(long noteid, Context context) throws Exception {
		// Returns true only when at least one attachment row was removed, so a note with no
		// attachments gives false.
		return QuickmindSyncDBHandler.getInstance(context).delete("note_attachment",
				"note_id=?", new String[] { String.valueOf(noteid) }) > 0;
	}

	/**
	 * 根据用户id获取最后的同步标记
	 *
	 * @param uid
	 * @param context
	 * @return
	 */
	public String getCursor(String uid, Context context) {
		// Returns the stored sync cursor string for the user, or null when there is no row or the
		// column is empty.
		String diffCursor = null;
				// String.valueOf turns a null uid into the text "null", which is then used as the
				// query argument.
				Cursor cursor = QuickmindSyncDBHandler.getInstance(context).query(
                "account", new String[] { "cursor" }, "user_id=?",
                new String[] { String.valueOf(uid) }, null, null, null);
        try {
			if (cursor != null) {
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					diffCursor = cursor.getString(0);
				}
			}
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return diffCursor;
	}

	/***
	 * 根据用户id存储最后拉取到的标记
	 *
	 * @param cursor
	 * @param uid
	 * @param context
	 */
	public void setCursor(String cursor, String uid, Context context) {
		ContentValues cv = new ContentValues();
		// Overwrites the stored cursor. If no account row has this uid, nothing is written and
		// nothing reports it.
		cv.put("cursor", cursor);
		QuickmindSyncDBHandler.getInstance(context).update("account", cv, "user_id=?",
				new String[] { String.valueOf(uid) });
	}

	/**
	 * 根据noteid得到附件地址
	 * 
	 * @param noteid
	 * @param context
	 * @return
	 */
	public String getAttachmentLocalPathByNoteId(long noteid, Context context) {
		String localpath = null;
		// No ORDER BY is given, so when a note has several attachments the path returned is
		// whichever row the cursor gives first.
		Cursor cursor = QuickmindSyncDBHandler.getInstance(context).query("note_attachment",
				new String[] { "path" }, "note_id=?", new String[] { String.valueOf(noteid) },
				null, null, null);
		try {
            // Returns null for a note without attachments and also after an exception.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                localpath = cursor.getString(0);
                QuickmindLog.v(TAG, "localpath=" + localpath);
            }
        } catch (Exception e) {
            QuickmindLog.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            cursor.close();
        }
		return localpath;
	}

	/**
	 * 根据noteKey查询得到notelist表的自增
	 * 
	 * @param noteKey
	 * @param context
	 * @return
	 */
	public long getNoteIDByNoteKey(String noteKey, Context context) {
		long noteid = -1;
		// snote_id is the server key; the result is the local _id, or -1 when the key is not
		// stored.
		Cursor cursor = QuickmindSyncDBHandler.getInstance(context).query("notelist",
				new String[] { "_id" }, "snote_id=?", new String[] { String.valueOf(noteKey) },
				null, null, null);
		try {
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                noteid = cursor.getLong(0);
                QuickmindLog.v(TAG, "noteid=" + noteid);
            }
		} catch (Exception e) {
			QuickmindLog.e(TAG, e.getMessage(), e);
        } finally {
            cursor.close();
        }
        return noteid;
    }

	/**
	 * 根据同步状态来删除笔记
	 * 
	 * @param noteid
	 * @param context
	 * @return
	 */
	public long deleteNoteBySyncStatus(long noteid, Context context) {
		QuickmindLog.v(TAG, "delete noteid=" + noteid);
		// Tries a hard delete first, which matches only notes with SYNC_STATUS 0.
		long affect = QuickmindSyncDBHandler.getInstance(context).delete("notelist",
				"_id =? and SYNC_STATUS =?",
                new String[] { String.valueOf(noteid), String.valueOf(0) });
		// No row deleted means the note is synced or does not exist. A synced note is soft-deleted
		// instead: is_delete = 1, SYNC_STATUS = 0 and a fresh lmtime in milliseconds. The update
		// count is returned, for example 1 for an existing synced note and 0 for an unknown id.
		if (affect == 0) {
			ContentValues cv = new ContentValues();
			cv.put("lmtime", System.currentTimeMillis());
			cv.put("is_delete", 1);
			cv.put("SYNC_STATUS", 0);
			long updateid = QuickmindSyncDBHandler.getInstance(context).update("notelist", cv,
					"_id = ?", new String[] { String.valueOf(noteid) });
			QuickmindLog.v(TAG, "delte update need_delete updateid=" + updateid);
            return updateid;
        } else {
			// The hard-delete branch also removes the note's attachment rows and returns the
			// notelist delete count.
			QuickmindLog.v(TAG, "noteid=" + noteid + "delte directly");
			long attachAffect = QuickmindSyncDBHandler.getInstance(context).delete(
					"note_attachment", "note_id =? ", new String[] { String.valueOf(noteid) });
			return affect;
		}

	}

	/**
	 * 比较操作数据库的时候要调用一下query的方法
	 * 
	 * @param context
	 * @param table
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @return
	 */
	public Cursor query(Context context, String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having, String orderBy) {
		// Passes all arguments through unchanged; the caller owns the returned Cursor and must
		// close it.
		return QuickmindSyncDBHandler.getInstance(context).query(table, columns, selection,
				selectionArgs, groupBy, having, orderBy);
	}

	/**
	 * 通过noteid得到attachment 这里面可能有新增的字段
	 * 
	 * @param noteid
	 * @return
	 */
	public ArrayList<Attachment> getAttachmentsByNoteid(long noteid, Context context) {
		// Reads all attachment rows of one note in the order the cursor gives.
		Cursor attachCursor = QuickmindSyncDBHandler.getInstance(context).query(
                "note_attachment", null, "note_id=?", new String[] { String.valueOf(noteid) },
                null, null, null);
        ArrayList<Attachment> attachments = new ArrayList<Attachment>();
        try {
			while (attachCursor.moveToNext()) {
				Attachment attachment = new Attachment();
				attachment.size = attachCursor.getLong(attachCursor.getColumnIndex("size"));
				attachment.path = attachCursor.getString(attachCursor.getColumnIndex("path"));
				attachment.type = attachCursor.getInt(attachCursor.getColumnIndex("type"));
				attachment.noteid = attachCursor.getLong(attachCursor.getColumnIndex("note_id"));
                QuickmindLog.v(TAG, "attachment noteid=" + attachment.noteid);
				attachments.add(attachment);
			}
		} catch (Exception e) {
			QuickmindLog.e(TAG, e.getMessage(), e);
			// An exception gives null, while a note with no attachments gives an empty list, so
			// callers must handle both.
			return null;
		} finally {
			attachCursor.close();
		}
        return attachments;
    }

    /***
	 * 统计notelist 中未删除的笔记数量
	 * 
	 * @param accountid
	 * @param context
	 * @return
	 */
	public int getNotelistCount(long accountid, Context context) {

		// Counts the account's rows whose is_delete equals Constants.NO_NEED_DELETE, loading full
		// rows only to read getCount.
		Cursor countCursor = QuickmindSyncDBHandler.getInstance(context).query("notelist", null,
				"account_id=? and is_delete =?",
                new String[] { String.valueOf(accountid), String.valueOf(Constants.NO_NEED_DELETE) },
                null, null, null);
        try {
            // moveToFirst is false when nothing matches, so that case falls through to return 0.
            if (countCursor.moveToFirst()) {
                return countCursor.getCount();
            }
        } catch (Exception e) {
            QuickmindLog.v(TAG, e.getMessage(), e);
        } finally {
            countCursor.close();
        }
        return 0;
    }

	/**
	 * 临时同步
	 * 
	 * @param accountid
	 * @param context
	 */
	public void getNoteListCountSync(long accountid, Context context) {
	}

	/**
	 * 通过uid去更新数据库，这里的accountid已经是0，更新account_id为新的accoutid
	 * 
	 * @param context
	 * @param account
	 * @return
	 */
	public long updateNoLoginToLogin(Context context, Account account) {
		// Runs inside one transaction: register or update the account, then move notes stored
		// under account_id 0 to the returned id.
		QuickmindSyncDBHandler.getInstance(context).beginTransaction();
		try {
			long accountAffect = addAccoutIfNotExists(context, account);
			// A result of 0 or less skips both the note update and setTransactionSuccessful, and
			// that result is still returned to the caller.
			if (accountAffect > 0) {
				QuickmindLog.v(TAG, "accountid=" + accountAffect);
				ContentValues cv = new ContentValues();
				cv.put("account_id", accountAffect);
				long updateAffect = QuickmindSyncDBHandler.getInstance(context).update(
						"notelist", cv, "account_id=?", new String[] { String.valueOf(0) });
				QuickmindSyncDBHandler.getInstance(context).setTransactionSuccessful();
            }
            return accountAffect;
        } catch (Exception e) {
            QuickmindLog.e(TAG, e.getMessage(), e);
            return -1;
        } finally {
            QuickmindSyncDBHandler.getInstance(context).endTransaction();
        }
    }

    /**
     * Raw-SQL overload that passes sql and selectionArgs to the handler; the caller must close the
     * returned Cursor.
     */
    public Cursor query (String sql, Context context, String[] selectionArgs) {
        Cursor cursor  = QuickmindSyncDBHandler.getInstance(context).query(sql, selectionArgs);
        return cursor;
    }
}
