/*
 * Keeps one process-wide list of listeners, created lazily under the class lock, and hands each
 * notifications call's five values to every listener registered at that moment. register,
 * unregister and the copy in notifications lock the instance; the listeners run outside the lock,
 * on the calling thread.
 */
package com.baidu.quickmind.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a screen's notification to every registered listener, so one screen can tell another
 * that it is done.
 */
public class UIEvent {

    private static UIEvent mInstance = null;

    private final List<OnUIEventListener> mListeners = new ArrayList<OnUIEventListener>();

    public interface OnUIEventListener {
        void onUIEvent(int what, int arg1, int arg2, Object obj1, Object obj2);
    }

    public static synchronized UIEvent getInstance() {
        if (mInstance == null) {
            mInstance = new UIEvent();
        }
        return mInstance;
    }

    public synchronized void register(OnUIEventListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void unregister(OnUIEventListener listener) {
        mListeners.remove(listener);
    }

    public void notifications(int what, int arg1, int arg2, Object obj1, Object obj2) {
        List<OnUIEventListener> listeners;
        synchronized (this) {
            // The copy lets a listener register or unregister during the loop without a
            // ConcurrentModificationException; such changes count from the next call.
            listeners = new ArrayList<OnUIEventListener>(mListeners);
        }
        for (OnUIEventListener listener : listeners) {
            listener.onUIEvent(what, arg1, arg2, obj1, obj2);
        }
    }
}
