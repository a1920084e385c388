package com.baidu.quickmind;

import android.os.ResultReceiver;

import org.robolectric.annotation.Implements;

/**
 * Takes the place of Robolectric's ResultReceiver shadow, which calls onReceiveResult on the
 * sending thread: with no shadow methods, Android's own send runs and posts the result to the
 * receiver's Handler, as on a phone.
 */
@Implements(ResultReceiver.class)
public class AndroidResultReceiver {
}
