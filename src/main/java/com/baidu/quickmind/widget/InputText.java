/*
 * An EditText subclass with no behavior of its own; each of its three constructors passes its
 * arguments unchanged to the matching EditText constructor.
 */
package com.baidu.quickmind.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class InputText extends EditText {
    
    private static final String TAG = "InputText";
    
	public InputText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public InputText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputText(Context context) {
        super(context);
    }
    
}
