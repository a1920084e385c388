/*
 * A batch of pending note changes split into add, update and delete lists. Batches are merged with
 * addAll, counted with size and passed between Android components as a Parcelable.
 */
package com.baidu.quickmind.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Operate implements Parcelable {

    private static final String TAG = "Operate";

    public List<QuickmindNote> add = new ArrayList<QuickmindNote>();

    public List<QuickmindNote> update = new ArrayList<QuickmindNote>();

    public List<QuickmindNote> delete = new ArrayList<QuickmindNote>();

    /**
     * Appends the other batch's three lists onto this one's; entries are shared references, not
     * copies, and duplicates are kept.
     */
    public void addAll(Operate o) {
        this.add.addAll(o.add);
        this.update.addAll(o.update);
        this.delete.addAll(o.delete);
    }

    public void clearAll() {
        this.add.clear();
        this.update.clear();
        this.delete.clear();
    }

    /**
     * Total across all three lists, e.g. 2 adds, 1 update and 0 deletes gives 3.
     */
    public int size() {
        return add.size() + update.size() + delete.size();
    }

    public Operate() {
    }

    public static final Parcelable.Creator<Operate> CREATOR = new Creator<Operate>() {

        @Override
        public Operate[] newArray(int size) {
            return new Operate[size];
        }

        @Override
        public Operate createFromParcel(Parcel source) {
            return new Operate(source);
        }
    };

    /**
     * Lists are read in add, update, delete order, matching writeToParcel, and replace the initial
     * empty lists.
     */
    public Operate(Parcel src) {
        this();
        add = src.readArrayList(QuickmindNote.class.getClassLoader());
        update = src.readArrayList(QuickmindNote.class.getClassLoader());
        delete = src.readArrayList(QuickmindNote.class.getClassLoader());
    }

    @Override
    public String toString() {
        // No separators, e.g. add size=2update size=1delete size=0.
        StringBuffer buffer = new StringBuffer();

        return buffer.append("add size=" + add.size())
                .append("update size=" + update.size() + "delete size="
                        + delete.size()).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeList(add);
        dest.writeList(update);
        dest.writeList(delete);
    }
}
