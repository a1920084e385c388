/*
 * Pairs a Note with its attachments and converts the pair to and from server JSON, a database row
 * and a Parcel. parse reads the attachments array and the note fields from the same JSON object.
 * build merges them back, adding an attachments array beside the note's own fields.
 */
package com.baidu.quickmind.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.quickmind.utils.QuickmindLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickmindNote implements Parcelable {

    private static final String TAG = "SyncRequest";

    public ArrayList<Attachment> attachments;

    public Note note;

    public QuickmindNote() {
        attachments = new ArrayList<Attachment>();
        note = new Note();
    }

    /**
     * this() first creates empty defaults, which the parcel values then replace; the read order
     * must match writeToParcel: list first, then note.
     */
    public QuickmindNote(Parcel src) {
        this();
        attachments = src.readArrayList(Attachment.class.getClassLoader());
        note = src.readParcelable(Note.class.getClassLoader());
    }

    /**
     * A database row yields exactly one attachment, built from the same Cursor as the note.
     */
    public QuickmindNote(Cursor c) {
        note = new Note(c);
        attachments = new ArrayList<Attachment>(1);
        attachments.add(new Attachment(c));
    }

    /**
     * Attachments are appended to the existing list, so parsing twice on one instance accumulates
     * them; a null json returns null.
     */
    public QuickmindNote parse(JSONObject json) throws JSONException {

        if (json == null) {
            QuickmindLog.w(TAG, "parse syncbean json is null");
            return null;
        }

        JSONArray attachJson = json.optJSONArray(JSONKey.ATTACHMENTS);
        if (attachJson != null) {

            for (int i = 0; i < attachJson.length(); i++) {
                // getJSONObject throws JSONException when an entry is not an object, which aborts
                // the whole parse.
                JSONObject temp = attachJson.getJSONObject(i);
                Attachment attach = new Attachment().parse(temp);
                attachments.add(attach);
            }
        }

        // The note is read from the top-level object, so its fields sit beside the attachments key
        // rather than nested.
        note = new Note().parse(json);

        return this;
    }

    /**
     * Always writes an attachments array, which is empty when there are no attachments.
     */
    public JSONObject build() throws JSONException {
        JSONObject ret = note.build();

        JSONArray list = new JSONArray();
        if (attachments.size() > 0) {
            for (int i = 0; i < attachments.size(); i++) {
                JSONObject temp = attachments.get(i).build();
                list.put(i, temp);
            }
        }
        ret.put(JSONKey.ATTACHMENTS, list);
        return ret;
    }

    public static final Parcelable.Creator<QuickmindNote> CREATOR = new Creator<QuickmindNote>() {

        @Override
        public QuickmindNote[] newArray(int size) {
            return new QuickmindNote[size];
        }

        @Override
        public QuickmindNote createFromParcel(Parcel source) {
            return new QuickmindNote(source);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(attachments);
        dest.writeParcelable(note, flags);
    }

    interface JSONKey {
        String ATTACHMENTS = "attachments";
    }
}
