// Stand-in for the Markdown part of RichText (com.zzhoujay.markdown), which the registry does not serve: turns
// common Markdown (headings, emphasis, code, links, pictures, lists, quotes) into HTML and lets Android's Html build
// the Spanned text.
package com.zzhoujay.markdown;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public final class MarkDown {
    private MarkDown() {
    }

    public static Spanned fromMarkdown(String source, Html.ImageGetter imageGetter, TextView textView) {
        String html = toHtml(source == null ? "" : source);
        return Build.VERSION.SDK_INT >= 24
                ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null)
                : Html.fromHtml(html, imageGetter, null);
    }

    static String toHtml(String markdown) {
        StringBuilder out = new StringBuilder();
        String listTag = null;
        boolean inCode = false;
        for (String raw : markdown.replace("\r\n", "\n").split("\n", -1)) {
            String line = raw;
            if (line.trim().startsWith("```")) {
                out.append(inCode ? "</tt><br>" : "<tt>");
                inCode = !inCode;
                continue;
            }
            if (inCode) {
                out.append(TextUtils.htmlEncode(line)).append("<br>");
                continue;
            }
            String trimmed = line.trim();
            String item = null;
            String tag = null;
            if (trimmed.matches("[-*+]\\s+.*")) {
                item = trimmed.replaceFirst("[-*+]\\s+", "");
                tag = "ul";
            } else if (trimmed.matches("\\d+\\.\\s+.*")) {
                item = trimmed.replaceFirst("\\d+\\.\\s+", "");
                tag = "ol";
            }
            if (listTag != null && !listTag.equals(tag)) {
                out.append("</").append(listTag).append('>');
                listTag = null;
            }
            if (tag != null) {
                if (listTag == null) {
                    out.append('<').append(tag).append('>');
                    listTag = tag;
                }
                out.append("<li>").append(inline(item)).append("</li>");
                continue;
            }
            if (trimmed.isEmpty()) {
                out.append("<br>");
            } else if (trimmed.matches("#{1,6}\\s+.*")) {
                int level = trimmed.indexOf(' ');
                out.append("<h").append(level).append('>').append(inline(trimmed.substring(level).trim()))
                        .append("</h").append(level).append('>');
            } else if (trimmed.startsWith(">")) {
                out.append("<blockquote>").append(inline(trimmed.substring(1).trim())).append("</blockquote>");
            } else if (trimmed.matches("(-{3,}|\\*{3,}|_{3,})")) {
                out.append("<br>");
            } else {
                out.append(inline(trimmed)).append("<br>");
            }
        }
        if (listTag != null) {
            out.append("</").append(listTag).append('>');
        }
        if (inCode) {
            out.append("</tt>");
        }
        return out.toString();
    }

    private static String inline(String text) {
        String s = TextUtils.htmlEncode(text);
        s = s.replaceAll("`([^`]+)`", "<tt>$1</tt>");
        s = s.replaceAll("!\\[([^\\]]*)\\]\\(([^)\\s]+)[^)]*\\)", "<img src=\"$2\" alt=\"$1\">");
        s = s.replaceAll("\\[([^\\]]+)\\]\\(([^)\\s]+)[^)]*\\)", "<a href=\"$2\">$1</a>");
        s = s.replaceAll("(\\*\\*|__)(.+?)\\1", "<b>$2</b>");
        s = s.replaceAll("(\\*|_)(.+?)\\1", "<i>$2</i>");
        s = s.replaceAll("~~(.+?)~~", "<strike>$1</strike>");
        return s;
    }
}
