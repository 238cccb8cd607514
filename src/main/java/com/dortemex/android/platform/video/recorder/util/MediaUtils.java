package com.dortemex.android.platform.video.recorder.util;

import android.content.Context;

import com.hw.videoprocessor.VideoProcessor;

/**
 * Video helpers for recorded clips.
 */
public final class MediaUtils {

    private MediaUtils() {
    }

    /**
     * Re-encodes the video at inputPath into outputPath with the given size, bit rate and frame
     * rate, keeping at most maxSeconds from the start. Runs synchronously; call it off the main
     * thread.
     */
    public static void compressVideo(Context context, String inputPath, String outputPath,
                                     int outWidth, int outHeight, int bitrate, int frameRate,
                                     int maxSeconds) throws Exception {
        VideoProcessor.Processor processor = VideoProcessor
                .processor(context.getApplicationContext())
                .input(inputPath)
                .output(outputPath)
                .outWidth(outWidth)
                .outHeight(outHeight)
                .bitrate(bitrate)
                .frameRate(frameRate);
        if (maxSeconds > 0) {
            processor.endTimeMs(maxSeconds * 1000);
        }
        processor.process();
    }
}
