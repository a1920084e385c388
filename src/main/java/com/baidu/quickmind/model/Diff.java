/*
 * A batch of note changes with a cursor, table name and reset and hasMore flags, transferable
 * between Android components as a Parcelable.
 */
package com.baidu.quickmind.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Diff implements Parcelable {

    public boolean reset;

    public boolean hasMore;

    public String cursor;

    public String table;

    public ArrayList<QuickmindNote> diff = new ArrayList<QuickmindNote>();
    
    public Diff() {
    }

    /**
     * Fields are read in the exact order writeToParcel writes them: hasMore, cursor, reset, table,
     * list.
     */
    public Diff(Parcel src) {
        this();
        // Booleans travel inverted: writeToParcel writes 0 for true, so reading 0 yields true;
        // both sides must change together.
        hasMore = src.readInt() == 0 ? true : false;
        cursor = src.readString();
        this.reset = src.readInt() == 0 ? true : false;
        this.table = src.readString();
        // Replaces the list made by the field initializer; QuickmindNote's class loader lets its
        // entries be rebuilt.
        diff = src.readArrayList(QuickmindNote.class.getClassLoader());
    }

    public void addAll(ArrayList<QuickmindNote> d) {
        this.diff.addAll(d);
    }

    public void clearAll() {
        this.diff.clear();
    }

    /**
     * Returns the object to its freshly constructed state so one instance can be reused, keeping
     * the same list.
     */
    public void init() {
        diff.clear();
        reset = false;
        hasMore = false;
        cursor = null;
        table = null;
    }

    @Override
    public String toString() {
        // No separator between parts: after init() this yields cursor=nulltable=null.
        StringBuffer buffer = new StringBuffer();
        return buffer.append("cursor=" + cursor).append("table=" + table)
                .toString();
    }

    public static final Parcelable.Creator<Diff> CREATOR = new Creator<Diff>() {

        @Override
        public Diff[] newArray(int size) {
            return new Diff[size];
        }

        @Override
        public Diff createFromParcel(Parcel source) {
            return new Diff(source);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hasMore ? 0 : 1);
        dest.writeString(cursor);
        dest.writeInt(reset ? 0 : 1);
        dest.writeString(table);
        dest.writeList(diff);
    }
}
