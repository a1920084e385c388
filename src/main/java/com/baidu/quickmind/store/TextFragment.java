/*
 * Constructs a fragment tagged with the text type code; its Size always reports zero.
 */
package com.baidu.quickmind.store;

public class TextFragment extends Fragment {

	public TextFragment() {
		super(Fragment.TEXT_FRAGMENT);
	}

	@Override
	public int Size() {
		return 0;
	}
}
