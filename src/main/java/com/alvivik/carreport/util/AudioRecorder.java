package com.alvivik.carreport.util;

import android.media.MediaRecorder;

import java.io.IOException;

public class AudioRecorder {

	private MediaRecorder recorder;	
	
	/**
	 * stop must come before release. After release this recorder cannot be reused. With no
	 * recording started there is nothing to stop.
	 */
	public void stopRecording() throws IOException {
		if (recorder == null) return;
		recorder.stop();
		recorder.release();
	}
}
