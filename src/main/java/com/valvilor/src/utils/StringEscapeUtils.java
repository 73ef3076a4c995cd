package com.valvilor.src.utils;

import java.util.Locale;

/**
 * Java-style escaping of comment and event texts: the server stores emoji and line breaks as
 * "\\uD83D\\uDE00" and "\\n" sequences. Same contract as commons-lang3's StringEscapeUtils for
 * escapeJava/unescapeJava.
 */
public class StringEscapeUtils {

    /**
     * Escapes backslash, double quote, control characters and every non-ASCII char (as \\uXXXX).
     * Null gives null.
     */
    public static String escapeJava(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': out.append("\\\\"); break;
                case '"': out.append("\\\""); break;
                case '\n': out.append("\\n"); break;
                case '\t': out.append("\\t"); break;
                case '\r': out.append("\\r"); break;
                case '\b': out.append("\\b"); break;
                case '\f': out.append("\\f"); break;
                default:
                    if (c < 0x20 || c > 0x7e) {
                        String hex = Integer.toHexString(c).toUpperCase(Locale.US);
                        out.append("\\u0000", 0, 6 - hex.length()).append(hex);
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.toString();
    }

    /**
     * Reverses escapeJava; also reads \\' and octal escapes. An unknown escape keeps the escaped
     * char, a trailing lone backslash is kept. Null gives null.
     */
    public static String unescapeJava(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i++);
            if (c != '\\' || i >= text.length()) {
                out.append(c);
                continue;
            }
            char e = text.charAt(i++);
            switch (e) {
                case 'n': out.append('\n'); break;
                case 't': out.append('\t'); break;
                case 'r': out.append('\r'); break;
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                case 'u':
                    while (i < text.length() && text.charAt(i) == 'u') {
                        i++;
                    }
                    if (i + 4 <= text.length() && text.substring(i, i + 4).matches("[0-9a-fA-F]{4}")) {
                        out.append((char) Integer.parseInt(text.substring(i, i + 4), 16));
                        i += 4;
                    } else {
                        out.append("\\u");
                    }
                    break;
                default:
                    if (e >= '0' && e <= '7') {
                        // Up to three octal digits, value at most \377.
                        int end = i - 1;
                        int max = e <= '3' ? 3 : 2;
                        while (end < text.length() && end - (i - 1) < max
                                && text.charAt(end) >= '0' && text.charAt(end) <= '7') {
                            end++;
                        }
                        out.append((char) Integer.parseInt(text.substring(i - 1, end), 8));
                        i = end;
                    } else {
                        out.append(e);
                    }
            }
        }
        return out.toString();
    }
}
