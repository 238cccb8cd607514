package com.android.tuhukefu.utils;

import android.media.MediaRecorder;

import java.io.File;

/** Records one voice message at a time into an AMR file in the app's cache folder. */
public class VoiceRecorder {

    private MediaRecorder recorder;
    private boolean recording;
    private long startTime;
    private String voiceFileName;
    private File voiceFile;

    public MediaRecorder getRecorder() {
        return recorder;
    }

    public boolean isRecording() {
        return recording;
    }

    /** Starts recording; returns the file path, or null when the recorder cannot start. */
    public String startRecording() {
        if (recording) {
            discardRecording();
        }
        voiceFileName = "voice_" + System.currentTimeMillis() + ".amr";
        File dir = new File(System.getProperty("java.io.tmpdir"), "kefu_voice");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        voiceFile = new File(dir, voiceFileName);
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recording = true;
            startTime = System.currentTimeMillis();
            return voiceFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            release();
            return null;
        }
    }

    /** Stops and deletes what was recorded. */
    public void discardRecording() {
        if (recorder != null) {
            try {
                if (recording) {
                    recorder.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            release();
        }
        if (voiceFile != null && voiceFile.exists()) {
            voiceFile.delete();
        }
        recording = false;
    }

    /** Stops recording; returns the length in seconds, or a negative value when nothing usable was kept. */
    public int stopRecoding() {
        if (recorder == null) {
            return -1;
        }
        recording = false;
        try {
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
            release();
            return -1;
        }
        release();
        if (voiceFile == null || !voiceFile.exists() || voiceFile.length() == 0) {
            return -1;
        }
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    public String getVoiceFileName() {
        return voiceFileName;
    }

    public String getVoiceFilePath() {
        return voiceFile == null ? null : voiceFile.getAbsolutePath();
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
