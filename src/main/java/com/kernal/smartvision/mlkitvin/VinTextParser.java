/*
 * Turns raw OCR text into VIN candidates: extractVinCandidates collects every 17-character run of
 * allowed characters, and pickFirstChecksumValid returns the first one that VinChecksum.isValid
 * accepts, or null.
 */
package com.kernal.smartvision.mlkitvin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 从 OCR 文本中提取 VIN 候选串。
 */
public final class VinTextParser {

    /**
     * 17 位 VIN 仅包含 [A-HJ-NPR-Z0-9]（排除 I/O/Q）。
     */
    private static final Pattern VIN_BODY = Pattern.compile("[A-HJ-NPR-Z0-9]{17}");

    private VinTextParser() {
    }

    /**
     * 从整段文本中枚举所有子串位置的 VIN 候选（不过滤校验位）。
     *
     * @return 候选列表；保留首次出现顺序，大写且去掉空格后的字符串
     */
    @NonNull
    public static List<String> extractVinCandidates(@Nullable String fullText) {
        if (fullText == null || fullText.isEmpty()) {
            return new ArrayList<>();
        }
        // Whitespace is removed before scanning, so a VIN split by spaces or line breaks is joined
        // again; upper-casing lets lowercase letters match.
        String cleaned = fullText.replaceAll("\\s+", "").toUpperCase(Locale.US);
        Set<String> seen = new LinkedHashSet<>();
        // 滑动窗口：捕获所有 17 字符位置的子串进行正则匹配
        for (int i = 0; i + 17 <= cleaned.length(); i++) {
            String window = cleaned.substring(i, i + 17);
            if (VIN_BODY.matcher(window).matches()) {
                seen.add(window);
            }
        }
        return new ArrayList<>(seen);
    }

    /**
     * 从候选列表中选择第一个校验位合法的 VIN。
     */
    @Nullable
    public static String pickFirstChecksumValid(@NonNull List<String> candidates) {
        for (String c : candidates) {
            if (VinChecksum.isValid(c)) {
                return c;
            }
        }
        return null;
    }
}
