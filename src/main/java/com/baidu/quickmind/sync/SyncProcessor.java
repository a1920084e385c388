/*
 * Runs one note sync round as a chain of asynchronous service calls. It fetches a page of server
 * changes from the saved cursor, loads local notes, merges the two into local and server operation
 * lists, applies local operations, then sends server operations. Each step's ResultReceiver starts
 * the next step, and a page flagged hasMore loops back to fetch the following page. Shared fields
 * hold the round's diff, local notes and pending operations. isRunning and doMoreSync keep rounds
 * from overlapping and queue at most one rerun. Listeners hear running, success and failure
 * events.
 */
package com.baidu.quickmind.sync;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.baidu.quickmind.BaseActivity;
import com.baidu.quickmind.R;
import com.baidu.quickmind.database.helper.QuickmindSyncDBHelper;
import com.baidu.quickmind.io.ErrorCode;
import com.baidu.quickmind.model.Diff;
import com.baidu.quickmind.model.Operate;
import com.baidu.quickmind.model.QuickmindNote;
import com.baidu.quickmind.service.QuickmindSyncService;
import com.baidu.quickmind.service.QuickmindSyncServiceHelper;
import com.baidu.quickmind.ui.helper.ToastHelper;
import com.baidu.quickmind.utils.AccountManager;
import com.baidu.quickmind.utils.CollectionUtils;
import com.baidu.quickmind.utils.PersonalConfig;
import com.baidu.quickmind.utils.QuickmindLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SyncProcessor {
	private static final String TAG = "SyncProcessor";
	/**
	 * True from round start until syncSuccess or syncEnd; while set, a new syncProcess call only
	 * queues a rerun.
	 */
	private boolean isRunning = false;
	/**
	 * Set when syncProcess is called mid-round; several such calls still yield a single rerun
	 * after the round finishes.
	 */
	private boolean doMoreSync = false;
	private Context context;
	private static SyncProcessor _INSTANCE;
	/**
	 * Guarded by this object's lock; the notify methods call listeners while still holding it.
	 */
	private List<SyncListener> listeners;
	/**
	 * Preference key holding the time of the last success event.
	 */
	public static final String LAST_SYNC_TIME = "last_sync_time";
	/**
	 * Preference key for the uid that started the current round, which isSameSync checks before
	 * any write.
	 */
	public static final String SYNC_OWNER = "sync_owner";
	private static final String NOTELIST_TABLE = "notelist";
	/**
	 * Cursor read at round start. getServerDiff's parameter shadows it, so later pages never
	 * change it and merge always receives this starting value.
	 */
	private String cursor = null;

	/**
	 * Local notes, loaded on the first page of a round and reused by the merges of later pages.
	 */
	private ArrayList<QuickmindNote> ldbBeans;
	/**
	 * Operations produced by merge for the local store and for the server; they accumulate until
	 * applied or cleared.
	 */
	private Operate ldbOperate;
	private Operate serverOperate;
	/**
	 * Latest server page, reused across rounds: its hasMore flag chooses between paging and
	 * finishing, and its cursor is the one saved.
	 */
	private Diff serverDiff;

	private SyncProcessor(Context context) {
		this.context = context;
		listeners = new LinkedList<SyncListener>();
	}

	/**
	 * A null context is rejected on every call, but only the first call's context is kept;
	 * contexts passed later are ignored.
	 */
	public static SyncProcessor getInstance(Context context) {
		if (context == null) {
			throw new NullPointerException();
		}
		if (_INSTANCE == null) {
			synchronized (SyncProcessor.class) {
				if (_INSTANCE == null) {
					_INSTANCE = new SyncProcessor(context);
				}
			}
		}
		return _INSTANCE;
	}

	/**
	 * The contains check drops duplicates, so each listener is notified once per event.
	 */
	public synchronized void addListener(SyncListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeListener(SyncListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	/**
	 * Stores the current time as LAST_SYNC_TIME before notifying, so the event's endTime matches
	 * the stored value. It is also called mid-round after a page of local writes.
	 */
	protected synchronized void notifySuccessListeners() {
		long lastTime = System.currentTimeMillis();
		PersonalConfig.putLong(LAST_SYNC_TIME, lastTime);
		PersonalConfig.commit();
		SyncEvent event = new SyncEvent(lastTime, SyncEvent.SYNC_SUCCESS);
		for (SyncListener listener : listeners) {
			if (listener != null)
				listener.onStateChange(event);
		}
	}

	protected synchronized void notifyFailedListeners() {
		// Failure and running events carry endTime 0.
		SyncEvent event = new SyncEvent(0, SyncEvent.SYNC_FAILED);
		for (SyncListener listener : listeners) {
			if (listener != null)
				listener.onStateChange(event);
		}
	}

	protected synchronized void notifyRunningListener() {
		SyncEvent event = new SyncEvent(0, SyncEvent.SYNC_RUNNING);
		for (SyncListener listener : listeners) {
			if (listener != null)
				listener.onStateChange(event);
		}
	}

	/*
	 * 多线程保护，如果调用时sync正在运行并不会重复运行，
	 * 同步结束后启动重新同步
	 */
	public synchronized void syncProcess() {
		if (isRunning) {
			QuickmindLog.v(TAG, "syncProcess is running");
			doMoreSync = true;
			return;
		}
		// Without a login token the call returns without notifying listeners or queueing a rerun.
		if (TextUtils.isEmpty(AccountManager.getInstance().getBduss())) {
			QuickmindLog.v(TAG, "bduss is null syncprocess can not start");
			return;
		}
		QuickmindLog.v(TAG, "start sync");
		// Records which account owns this round, so writes are skipped if the account changes
		// before they run.
		PersonalConfig.putString(SYNC_OWNER, AccountManager.getInstance()
				.getUid());
		PersonalConfig.commit();
		notifyRunningListener();
		isRunning = true;
		// The previous round's containers are reset in place; ldbBeans must end up empty so the
		// first diff page triggers a local load.
		if (serverDiff == null) {
			serverDiff = new Diff();
		} else {
			serverDiff.init();
		}
		if (ldbBeans == null) {
			ldbBeans = new ArrayList<QuickmindNote>();
		} else {
			ldbBeans.clear();
		}
		if (serverOperate == null) {
			serverOperate = new Operate();
		} else {
			serverOperate.clearAll();
		}
		if (ldbOperate == null) {
			ldbOperate = new Operate();
		} else {
			ldbOperate.clearAll();
		}
		// The round resumes from the cursor saved for this uid after its last committed page.
		cursor = (new QuickmindSyncDBHelper()).getCursor(AccountManager
				.getInstance().getUid(), context);
		QuickmindLog.v(TAG, "cursor=" + cursor);
		getServerDiff(cursor);
	}

	private void getServerDiff(String cursor) {
		QuickmindSyncServiceHelper qsHelper = new QuickmindSyncServiceHelper();
		qsHelper.diff(NOTELIST_TABLE, cursor, diffReceiver, context);
	}

	private void getLDB() {
		QuickmindLog.i(TAG, "getLDB");
		QuickmindSyncServiceHelper qsHelper = new QuickmindSyncServiceHelper();
		qsHelper.getLDB(context, AccountManager.getInstance().getAccountId(),
				getLDBReceiver);
	}

	private void merge(Diff diff, ArrayList<QuickmindNote> ldbBeans,
			Context context) {
		QuickmindLog.v(TAG, "merge start ldbBeans size=" + ldbBeans.size());
		QuickmindSyncServiceHelper qsHelper = new QuickmindSyncServiceHelper();
		qsHelper.merge(diff, ldbBeans, context, cursor, mergeReceiver);
	}

	private void operateServer(Operate serverOperate) {
		// If another account has logged in since the round began, the round ends as failed instead
		// of writing to the server.
		if (!isSameSync()) {
			syncEnd();
		} else {
			QuickmindLog.i(TAG, "operateServer");
			QuickmindSyncServiceHelper qsHelper = new QuickmindSyncServiceHelper();
			qsHelper.operateServer(serverOperate, context, operateServerReceiver);
		}

	}

	private void operateLDB(Operate ldbOperate) {
		// The same owner check guards local writes.
		if (!isSameSync()) {
			syncEnd();
		} else {
			QuickmindLog.i(TAG, "operateLDB");
			QuickmindSyncServiceHelper qsHelper = new QuickmindSyncServiceHelper();
			qsHelper.DAOLDB(ldbOperate, context, operateLDBReceiver);
		}

	}

	/**
	 * Saving after each committed page lets a later round start from here instead of from the
	 * previous round's start.
	 */
	private void saveCursor() {
		(new QuickmindSyncDBHelper()).setCursor(serverDiff.cursor,
				AccountManager.getInstance().getUid(), context);
	}

	public synchronized void syncEnd() {
		QuickmindLog.v(TAG, "suyncend");
		// Must be cleared before the queued rerun, or syncProcess would just set doMoreSync again
		// and return. Listeners hear of the failure before the rerun announces itself.
		isRunning = false;
		notifyFailedListeners();
		if (doMoreSync) {
			doMoreSync = false;
			syncProcess();
		}
	}

	/**
	 * Unlike syncEnd, this stores the final cursor before clearing isRunning and announcing
	 * success, then runs any queued rerun.
	 */
	private synchronized void syncSuccess() {
		QuickmindLog.v(TAG, "save cursor =" + serverDiff.cursor);
		(new QuickmindSyncDBHelper()).setCursor(serverDiff.cursor,
				AccountManager.getInstance().getUid(), context);
		isRunning = false;
		notifySuccessListeners();
		if (doMoreSync) {
			doMoreSync = false;
			syncProcess();
		}
	}

	/**
	 * STATUS_SUCCESS and STATUS_FAILED are handled; any other code leaves the round running. new
	 * Handler() binds callbacks to the looper of the thread that first builds this singleton.
	 */
	final ResultReceiver diffReceiver = new ResultReceiver(new Handler()) {
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			super.onReceiveResult(resultCode, resultData);
			switch (resultCode) {
			case QuickmindSyncService.STATUS_SUCCESS:
				Diff diffBean = resultData
						.<Diff> getParcelable("com.baidu.quickmind.EXTRA_RESULT");
				// Replaces the previous page's contents rather than appending to them.
				serverDiff.clearAll();
				serverDiff.addAll(diffBean.diff);
				serverDiff.hasMore = diffBean.hasMore;
				serverDiff.cursor = diffBean.cursor;
				QuickmindLog.v(TAG, "diff=" + diffBean.diff.size());
				// Local notes are fetched only while the list is empty, which is the first page of
				// a round; later pages merge against the same list.
				if (CollectionUtils.isEmpty(ldbBeans)) {
					getLDB();
				} else {
					merge(serverDiff, ldbBeans, context);
				}
				break;
			case QuickmindSyncService.STATUS_FAILED:
				int errorcode = resultData.getInt("com.baidu.quickmind.EXTRA_ERROR");
				// Error handling runs before syncEnd; for an invalid token it deletes the account
				// and closes the app.
				handleErrorCode(errorcode);
				syncEnd();
				QuickmindLog.v(TAG, "diff failed");
				break;
			default:
				break;
			}
		}
	};

	final ResultReceiver getLDBReceiver = new ResultReceiver(new Handler()) {
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			super.onReceiveResult(resultCode, resultData);
			switch (resultCode) {
			case QuickmindSyncService.STATUS_SUCCESS:
				ldbBeans = resultData
						.<QuickmindNote> getParcelableArrayList("com.baidu.quickmind.EXTRA_RESULT");
				// With no server changes and no local notes there is nothing to merge, so the
				// round ends as a success at once.
				if (serverDiff.diff.size() == 0 && ldbBeans.size() == 0) {
					syncSuccess();
				} else {
					merge(serverDiff, ldbBeans, context);
				}
				QuickmindLog.v(TAG, "ldbbean size=" + ldbBeans.size());
				break;
			case QuickmindSyncService.STATUS_FAILED:
				syncEnd();
				QuickmindLog.v(TAG, "getldb failed");
				break;
			default:
				break;
			}
		}
	};

	final ResultReceiver mergeReceiver = new ResultReceiver(new Handler()) {
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			super.onReceiveResult(resultCode, resultData);
			switch (resultCode) {
			case QuickmindSyncService.STATUS_SUCCESS:
				Operate cacheLdbOperate = resultData
						.<Operate> getParcelable("com.baidu.quickmind.EXTRA_OPERATE_LDB");
				Operate cacheServerOperate = resultData
						.<Operate> getParcelable("com.baidu.quickmind.EXTRA_OPERATE_SERVER");
				// Appends to the pending lists instead of replacing them, since they may still
				// hold earlier operations.
				ldbOperate.addAll(cacheLdbOperate);
				serverOperate.addAll(cacheServerOperate);
				QuickmindLog.v(TAG,
						"ldbbean size=" + ldbOperate.size() + " serverOperate="
								+ serverOperate.size());
				// Example: 0 local, 0 server and no more pages ends the round. 2 local goes to
				// local writes first. 0 local, 3 server and no more pages saves the cursor, then
				// uploads the 3.
				if (ldbOperate.size() == 0 && serverOperate.size() == 0
						&& !serverDiff.hasMore) {
					QuickmindLog.v(TAG, "merge end operate is all 0");
					syncSuccess();
				} else {
					if (ldbOperate.size() > 0) {
						operateLDB(ldbOperate);
					} else {
						saveCursor();
						QuickmindLog.v(TAG,"operateldb size = 0, operate server");
						if (!serverDiff.hasMore) {
							operateServer(serverOperate);
						} else {
							serverOperate.clearAll();
							// Fetches the next page from the cursor just saved.
							getServerDiff(serverDiff.cursor);
						}
					}
				}
				break;
			case QuickmindSyncService.STATUS_FAILED:
				syncEnd();
				QuickmindLog.i(TAG, "merge failed");
				break;
			default:
				break;
			}
		}
	};

	final ResultReceiver operateLDBReceiver = new ResultReceiver(new Handler()) {
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			super.onReceiveResult(resultCode, resultData);
			switch (resultCode) {
			case QuickmindSyncService.STATUS_SUCCESS:
				// The boolean result is only logged; any success code moves on.
				boolean operateResult = resultData
						.getBoolean("com.baidu.quickmind.EXTRA_RESULT");
				QuickmindLog.v(TAG, "operateldb" + operateResult);
				// With more pages, this page is committed: the cursor is saved, operations are
				// cleared and success is announced. isRunning stays true and the next page is
				// requested.
				if (serverDiff.hasMore) {
					saveCursor();
					serverOperate.clearAll();
					ldbOperate.clearAll();
					notifySuccessListeners();
					getServerDiff(serverDiff.cursor);
				} else {
					operateServer(serverOperate);
				}
				break;
			case QuickmindSyncService.STATUS_FAILED:
				syncEnd();
				QuickmindLog.v(TAG, "operateldb failed");
				break;
			default:
				break;
			}
		}
	};

	final ResultReceiver operateServerReceiver = new ResultReceiver(
			new Handler()) {
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			super.onReceiveResult(resultCode, resultData);
			// STATUS_FAILED ends the round as failed, so the cursor and last sync time stay and the
			// failed uploads are sent again; it also runs error handling. Any other code ends
			// the round as a success and saves the cursor.
			if (resultCode == QuickmindSyncService.STATUS_FAILED) {
				syncEnd();
			} else {
				syncSuccess();
			}
			// This switch only logs or handles errors; the round's outcome was already decided
			// above.
			switch (resultCode) {
			case QuickmindSyncService.STATUS_SUCCESS:
			    boolean operateResult = resultData
                        .getBoolean("com.baidu.quickmind.EXTRA_RESULT");
                QuickmindLog.v(TAG, "operate server "+operateResult);
				break;
			case QuickmindSyncService.STATUS_FAILED:
			    int errorcode = resultData.getInt("com.baidu.quickmind.EXTRA_ERROR");
	            // Runs after syncEnd, so any queued rerun has already started before the token or
	            // quota error is handled.
	            handleErrorCode(errorcode);
				QuickmindLog.v(TAG, "operateserver failed");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Re-sends the running event so listeners added mid-round learn that a sync is in progress; it
	 * reads isRunning without taking the lock.
	 */
	public void startObserver() {
		if (isRunning) {
			notifyRunningListener();
		} else {
			QuickmindLog.i(TAG, "sync is not running");
		}
	}

	/**
	 * False when no uid is logged in; otherwise true only if the current uid matches the one
	 * stored at round start.
	 */
	public boolean isSameSync() {
		String syncUid = PersonalConfig.getString(SYNC_OWNER, "");
		String uid = AccountManager.getInstance().getUid();
		if (TextUtils.isEmpty(uid)) {
			return false;
		} else {
			return uid.equals(syncUid);
		}
	}

	/**
	 * Returns whether the code was recognised. An invalid token also deletes the account and
	 * closes the app, while a quota error only shows a toast.
	 */
	private boolean handleErrorCode(int errorcode) {
		boolean hasHandle = true;
		if (errorcode == ErrorCode.ERROR_RECORDS_INVALID_BDUSS
				|| errorcode == ErrorCode.ERROR_RECORDS_INVALID_BDUSS_PCS) {
			QuickmindLog.i(TAG, "bduss invalid");
			ToastHelper.showLengthLongToast(context, R.string.bduss_invalid);
			AccountManager.getInstance().deleteAccout();
			BaseActivity.closeApplication();
		} else if (errorcode == ErrorCode.ERROR_RECORDS_EXCEED_QUOTA) {
			QuickmindLog.i(TAG, "exceed num");
			ToastHelper.showLengthLongToast(context, R.string.full_space);
		} else {
			hasHandle = false;
		}
		return hasHandle;
	}
}
