package com.baidu.quickmind.store;

/**
 * A fragment belong to an idea, it is the atom information of a idea. one idea
 * may composed by multiple fragments
 * 
 */
public abstract class Fragment {
    /**
     * Set once from TEXT_FRAGMENT, AUDIO_FRAGMENT or PICTURE_FRAGMENT (1 to 3) by the subclass
     * constructor.
     */
    protected final int mType;
    protected int mId;

    public static final int TEXT_FRAGMENT = 1;
    public static final int AUDIO_FRAGMENT = 2;
    public static final int PICTURE_FRAGMENT = 3;

    /**
     * Get the total size of data.
     * 
     * @return
     */
    public abstract int Size();

    protected Fragment(int type) {
        mType = type;
    }

    /**
     * return id of fragment in the collection;
     * 
     * @return
     */
    public int Id() {
        return mId;
    }
}
