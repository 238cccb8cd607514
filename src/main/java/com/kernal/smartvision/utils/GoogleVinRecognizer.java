/*
 * Runs ML Kit's Latin text recognizer on a bitmap, an image file or URI, or an NV21 camera frame,
 * and returns the first checksum-valid VIN found in the recognized text, or null. Each public
 * entry point checks its inputs, builds an InputImage and hands it to recognizeFromInputImage.
 * That method blocks on the recognition task and passes the text to extractVinFromPlainText.
 * Failures, including caught exceptions, come back as null, so callers cannot tell a bad input
 * from an image without a VIN.
 */
package com.kernal.smartvision.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.kernal.smartvision.mlkitvin.VinTextParser;

import java.io.File;
import java.util.List;

/**
 * VIN识别工具类 - 用于从图片中识别VIN码
 */
public final class GoogleVinRecognizer {
    private static final String TAG = "GoogleVinRecognizer";

    private GoogleVinRecognizer() { }

    /**
     * 输入：任意一段带噪 OCR 字符串。<br>
     * 输出：校验位通过的 17 位 VIN；失败返回 null。
     */
    @Nullable
    static String extractVinFromPlainText(@Nullable String fullText) {
        if (fullText == null || fullText.isEmpty()) {
            return null;
        }
        // The log lists every candidate before the checksum filter picks the first valid one, or
        // null when none passes.
        List<String> candidates = VinTextParser.extractVinCandidates(fullText);
        Log.d(TAG, "extractVinCandidates size=" + candidates.size() + ", candidates=" + TextUtils.join(",", candidates));
        return VinTextParser.pickFirstChecksumValid(candidates);
    }

    /**
     * 从 InputImage 中识别 VIN
     */
    @Nullable
    private static String recognizeFromInputImage(@NonNull InputImage image) {
        // A new recognizer is created for each call and closed in finally, so no client is shared
        // between calls.
        TextRecognizer recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        try {
            // Tasks.await blocks until recognition finishes; called on the main thread it throws,
            // and the catch below returns null, so these methods are meant for a background
            // thread.
            Text result = Tasks.await(recognizer.process(image));
            if (result == null) {
                return null;
            }
            String fullText = result.getText() == null ? "" : result.getText();
            // Block texts are checked one by one after the full text, so candidates from the
            // full text keep priority and no candidate spans two texts.
            String vin = extractVinFromPlainText(fullText);
            if (vin != null) {
                return vin;
            }
            for (Text.TextBlock block : result.getTextBlocks()) {
                if (block != null && block.getText() != null) {
                    vin = extractVinFromPlainText(block.getText());
                    if (vin != null) {
                        return vin;
                    }
                }
            }
            return null;
        } catch (Exception ignored) {
            return null;
        } finally {
            recognizer.close();
        }
    }

    /**
     * 从 Bitmap 识别 VIN
     */
    @Nullable
    public static String recognizeVinFromBitmap(@Nullable Context context, @Nullable Bitmap bitmap) {
        // Context is only null-checked here; a recycled bitmap is rejected because its pixels can
        // no longer be read, and rotation 0 treats the bitmap as already upright.
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        try {
            return recognizeFromInputImage(InputImage.fromBitmap(bitmap, 0));
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * 从文件路径识别 VIN
     */
    @Nullable
    public static String recognizeVinFromFile(@Nullable Context context, @Nullable String path) {
        if (context == null || path == null) {
            return null;
        }
        Uri uri;
        // Strings starting with content: or file: are parsed as URIs without further checks; any
        // other string is treated as a plain path and must name a readable, non-empty file.
        if (path.startsWith("content:") || path.startsWith("file:")) {
            uri = Uri.parse(path);
        } else {
            File file = new File(path);
            if (!file.isFile() || !file.canRead() || file.length() <= 0L) {
                return null;
            }
            uri = Uri.fromFile(file);
        }
        try {
            return recognizeFromInputImage(InputImage.fromFilePath(context, uri));
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * 从 NV21 字节数组识别 VIN
     */
    @Nullable
    public static String recognizeVinFromNv21(@Nullable Context context,
                                              byte[] nv21,
                                              int width,
                                              int height,
                                              int rotationDegrees) {
        if (context == null || nv21 == null || width <= 0 || height <= 0) {
            return null;
        }
        // NV21 uses 12 bits per pixel, so a 640x480 frame needs 640*480*12/8 = 460800 bytes;
        // shorter arrays are rejected and longer ones are accepted.
        int expectedBytes = width * height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
        if (nv21.length < expectedBytes) {
            return null;
        }
        try {
            // rotationDegrees goes to ML Kit unchanged, and any exception while building the image
            // is caught and returns null.
            return recognizeFromInputImage(
                    InputImage.fromByteArray(nv21, width, height, rotationDegrees, ImageFormat.NV21)
            );
        } catch (Exception ignored) {
            return null;
        }
    }
}
