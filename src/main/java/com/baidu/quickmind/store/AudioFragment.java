/*
 * Constructs a fragment tagged with the audio type code; its Size always reports zero.
 */
package com.baidu.quickmind.store;

public class AudioFragment extends Fragment{

	public AudioFragment() {
		super(Fragment.AUDIO_FRAGMENT);
	}

	@Override
	public int Size() {
		return 0;
	}
}
