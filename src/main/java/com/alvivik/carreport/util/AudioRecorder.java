package com.alvivik.carreport.util;

import android.media.MediaRecorder;

public class AudioRecorder {

	private MediaRecorder recorder;	
	
	/**
	 * stop must come before release. After release this recorder cannot be reused.
	 */
	public void stopRecording(){
		recorder.stop();
		recorder.release();
	}
}
