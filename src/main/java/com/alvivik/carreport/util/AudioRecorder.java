package com.alvivik.carreport.util;

import android.media.MediaRecorder;

import java.io.IOException;

public class AudioRecorder {

	private MediaRecorder recorder;	
	
	/**
	 * stop must come before release. After release this recorder cannot be reused.
	 */
	public void stopRecording() throws IOException {
		recorder.stop();
		recorder.release();
	}
}
