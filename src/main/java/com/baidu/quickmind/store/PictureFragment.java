/*
 * Constructs a fragment tagged with the picture type code; its Size always reports zero.
 */
package com.baidu.quickmind.store;

public class PictureFragment extends Fragment {

	public PictureFragment() {
		super(Fragment.PICTURE_FRAGMENT);
	}

	@Override
	public int Size() {
		return 0;
	}
}
