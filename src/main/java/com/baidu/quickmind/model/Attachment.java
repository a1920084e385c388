package com.baidu.quickmind.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.quickmind.store.FileHelper;
import com.baidu.quickmind.utils.QuickmindLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A file that belongs to a note. Locally path is the file name; on the wire it is the remote
 * path, as with Note.resourcePath.
 */
public class Attachment implements Parcelable {

    private static final String TAG = "Attachment";

    public String path;

    public long size;

    public int type;

    public long noteid;

    public Attachment() {
    }

    /**
     * Reads the joined attachment columns path, note_id, size and type.
     */
    public Attachment(Cursor c) {
        path = c.getString(c.getColumnIndex("path"));
        noteid = c.getLong(c.getColumnIndex("note_id"));
        size = c.getLong(c.getColumnIndex("size"));
        type = c.getInt(c.getColumnIndex("type"));
    }

    public Attachment(Parcel source) {
        path = source.readString();
        size = source.readLong();
        type = source.readInt();
        noteid = source.readLong();
    }

    /**
     * Returns null for a null object; otherwise fills this instance and returns it.
     */
    public Attachment parse(JSONObject json) throws JSONException {
        if (json == null) {
            QuickmindLog.w(TAG, "parse Attachment json is null");
            return null;
        }
        path = FileHelper.getNameByPath(json.optString(AttachmentKey.PATH));
        size = json.optLong(AttachmentKey.SIZE);
        type = json.optInt(AttachmentKey.TYPE);
        return this;
    }

    public JSONObject build() throws JSONException {
        JSONObject result = new JSONObject();
        result.put(AttachmentKey.PATH, FileHelper.getUploadPathByName(path));
        result.put(AttachmentKey.SIZE, size);
        result.put(AttachmentKey.TYPE, type);
        return result;
    }

    public static final Parcelable.Creator<Attachment> CREATOR = new Creator<Attachment>() {

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }

        @Override
        public Attachment createFromParcel(Parcel source) {
            return new Attachment(source);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeInt(type);
        dest.writeLong(noteid);
    }

    /**
     * JSON field names on the wire.
     */
    interface AttachmentKey {
        String PATH = "path";

        String SIZE = "size";

        String TYPE = "type";
    }
}
