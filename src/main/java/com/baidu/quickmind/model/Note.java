/*
 * A single note record that moves between three forms: a database row through the Cursor
 * constructor, server JSON through parse and build with keys from NoteKey, and an Android Parcel.
 * Fields are public and filled by whichever source is read. parse assigns a fresh GUID when the
 * JSON has no local key and turns duration from whole seconds into milliseconds. build turns
 * milliseconds back into seconds, rounding up.
 */
package com.baidu.quickmind.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.quickmind.store.FileHelper;
import com.baidu.quickmind.utils.QuickmindLog;
import com.baidu.quickmind.utils.QuickmindUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Note implements Parcelable {

    private static final String TAG = "Notes";

    /**
     * Server-side id: read from the snote_id column or the _key field, and left out of build's
     * output when empty.
     */
    public String key;

    /**
     * smtime and sctime come from the JSON _mtime and _ctime fields and are never written back by
     * build.
     */
    public long smtime;

    public long sctime;

    // For store data
    public long noteid;

    public String title;

    public String abstrace;

    public String content;

    public String showType;

    public String resourcePath;

    public boolean isDelete;

    public long lctime;

    public long lmtime;

    public String localKey;

    /**
     * Only carried through the Parcel; the Cursor constructor, parse and build leave it untouched.
     */
    public boolean isSynced;

    /**
     * Milliseconds; the JSON form carries whole seconds.
     */
    public long duration;

    public Note() {
    }

    /**
     * Reads the current row by column name, so the query must select every column used here;
     * lmtime is not read and stays 0, and isSynced stays false.
     */
    public Note(Cursor c) {
        key = c.getString(c.getColumnIndex("snote_id"));
        smtime = c.getLong(c.getColumnIndex("smtime"));
        sctime = c.getLong(c.getColumnIndex("sctime"));
        // Only the value 1 counts as deleted.
        isDelete = c.getInt(c.getColumnIndex("is_delete")) == 1;
        noteid = c.getLong(c.getColumnIndex("_id"));
        title = c.getString(c.getColumnIndex("title"));
        abstrace = c.getString(c
                .getColumnIndex("abstrace"));
        content = c
                .getString(c.getColumnIndex("content"));
        showType = c.getString(c
                .getColumnIndex("show_type"));
        resourcePath = c.getString(c
                .getColumnIndex("resource_path"));
        duration = c.getLong(c.getColumnIndex("duration"));
        lctime = c.getLong(c.getColumnIndex("lctime"));
        localKey = c.getString(c.getColumnIndex("local_key"));
    }

    /**
     * Fills this object in place and returns it for chaining; a null json logs a warning and
     * returns null. The opt getters give empty strings or 0 for missing keys instead of throwing.
     */
    public Note parse(JSONObject json) throws JSONException {

        if (json == null) {
            QuickmindLog.w(TAG, "parse Note json is null");
            return null;
        }

        key = json.optString(NoteKey._KEY);
        sctime = json.optLong(NoteKey._CTIME);
        smtime = json.optLong(NoteKey._MTIME);
        title = json.optString(NoteKey.TITLE);
        abstrace = json.optString(NoteKey.ABSTRACE);
        content = json.optString(NoteKey.CONTENT);
        showType = json.optString(NoteKey.SHOWTYPE);
        // Only the file name of the server path is kept; build maps it back through
        // getUploadPathByName.
        resourcePath = FileHelper
                .getNameByPath(json.optString(NoteKey.RESOURCE_PATH));
        // Any non-zero _isdelete counts as deleted, unlike the Cursor constructor, which accepts
        // only 1.
        isDelete = json.optInt(NoteKey._ISDEL) == 0 ? false : true;
        noteid = json.optLong(NoteKey.NOTEID);
        lctime = json.optLong(NoteKey.LCTIME);
        lmtime = json.optLong(NoteKey.LMTIME);
        localKey = json.optString(NoteKey.LOCAL_KEY);
        // A note without lkey gets a freshly generated GUID, so parsed notes carry a local key.
        if (TextUtils.isEmpty(localKey)) {
            localKey = QuickmindUtil.generateGUID();
        }

        if (isDelete) {
            QuickmindLog.v(TAG, "delete note title=" + title + " key=" + key);
        }
        // Seconds to milliseconds, e.g. 12 becomes 12000.
        duration = json.optLong(NoteKey.DURATION) * 1000;

        QuickmindLog.v(TAG, "key=" + key);
        return this;
    }

    /**
     * Serialises for upload; _key is omitted when empty, while the remaining fields are put
     * unconditionally.
     */
    public JSONObject build() throws JSONException {

        JSONObject result = new JSONObject();

        if (!TextUtils.isEmpty(key)) {
            result.put(NoteKey._KEY, key);
        }
        result.put(NoteKey.NOTEID, noteid);
        result.put(NoteKey.LCTIME, lctime);
        result.put(NoteKey.LMTIME, lmtime);
        result.put(NoteKey.TITLE, title);
        result.put(NoteKey.ABSTRACE, abstrace);
        result.put(NoteKey.CONTENT, content);
        result.put(NoteKey.SHOWTYPE, showType);
        result.put(NoteKey.LOCAL_KEY, localKey);
        result.put(NoteKey.RESOURCE_PATH,
                FileHelper.getUploadPathByName(resourcePath));

        // duration is stored in milliseconds and sent in whole seconds, rounded up
        if (duration % 1000 != 0) {
            result.put(NoteKey.DURATION, duration / 1000 + 1);
        } else {
            result.put(NoteKey.DURATION, duration / 1000);
        }

        return result;
    }
    
    public static final Parcelable.Creator<Note> CREATOR = new Creator<Note>() {

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }

        @Override
        public Note createFromParcel(Parcel source) {
            return new Note(source);
        }
    };

    /**
     * Reads fields in the exact order writeToParcel writes them, so adding a field means changing
     * both together.
     */
    public Note(Parcel source) {
        key = source.readString();
        smtime = source.readLong();
        sctime = source.readLong();
        // Here booleans travel as 1 for true and 0 for false, the opposite of Diff's convention.
        isDelete = source.readInt() == 1;
        noteid = source.readLong();
        title = source.readString();
        abstrace = source.readString();
        content = source.readString();
        showType = source.readString();
        resourcePath = source.readString();
        duration = source.readLong();
        // lmtime comes before lctime in the parcel, the reverse of the field declaration order.
        lmtime = source.readLong();
        lctime = source.readLong();
        localKey = source.readString();
        isSynced = source.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeLong(smtime);
        dest.writeLong(sctime);
        dest.writeInt(isDelete ? 1 : 0);
        dest.writeLong(noteid);
        dest.writeString(title);
        dest.writeString(abstrace);
        dest.writeString(content);
        dest.writeString(showType);
        dest.writeString(resourcePath);
        dest.writeLong(duration);
        dest.writeLong(lmtime);
        dest.writeLong(lctime);
        dest.writeString(localKey);
        dest.writeInt(isSynced ? 1 : 0);
    }

    /**
     * JSON field names for parse and build; ABSTRACE maps to abstract, and _CTIME, _MTIME and
     * _ISDEL are only read, never written.
     */
    interface NoteKey {
        String _KEY = "_key";

        String _CTIME = "_ctime";

        String _MTIME = "_mtime";

        String NOTEID = "noteid";

        String LCTIME = "lctime";

        String LMTIME = "lmtime";

        String TITLE = "title";

        String ABSTRACE = "abstract";

        String CONTENT = "content";

        String SHOWTYPE = "showtype";

        String RESOURCE_PATH = "resourcepath";

        String _ISDEL = "_isdelete";

        String LOCAL_KEY = "lkey";

        String DURATION = "duration";
    }
}
