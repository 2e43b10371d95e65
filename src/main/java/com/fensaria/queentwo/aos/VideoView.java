/*
 * Only declares a callback for when a video finishes.
 */
package com.fensaria.queentwo.aos;

public class VideoView {
	public interface OnFinishListener {
		void onVideoFinish();
	}
}
