// Stand-in for a JSON library, for the stand-in server: reads and writes maps, lists and values.
package com.galsavik.media.stubserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Objects read as LinkedHashMap, arrays as ArrayList, whole numbers as Long and other numbers as
 * Double. Malformed input throws IllegalArgumentException.
 */
final class Json {
    private final String text;
    private int pos;

    private Json(String text) {
        this.text = text;
    }

    static Object parse(String text) {
        Json json = new Json(text);
        Object value = json.readValue();
        json.skipSpace();
        if (json.pos != text.length()) throw json.error();
        return value;
    }

    static String write(Object value) {
        StringBuilder out = new StringBuilder();
        write(value, out);
        return out.toString();
    }

    private static void write(Object value, StringBuilder out) {
        if (value instanceof Map) {
            out.append('{');
            Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) value).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<?, ?> e = it.next();
                writeString(String.valueOf(e.getKey()), out);
                out.append(':');
                write(e.getValue(), out);
                if (it.hasNext()) out.append(',');
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) out.append(',');
                write(list.get(i), out);
            }
            out.append(']');
        } else if (value instanceof String) {
            writeString((String) value, out);
        } else {
            // Numbers, booleans and null print as themselves.
            out.append(value);
        }
    }

    private static void writeString(String s, StringBuilder out) {
        out.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        out.append('"');
    }

    private IllegalArgumentException error() {
        return new IllegalArgumentException("Bad JSON at " + pos);
    }

    private void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    }

    private char next() {
        skipSpace();
        if (pos >= text.length()) throw error();
        return text.charAt(pos);
    }

    private void expect(char c) {
        if (next() != c) throw error();
        pos++;
    }

    private Object readValue() {
        char c = next();
        if (c == '{') {
            pos++;
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            if (next() == '}') {
                pos++;
                return map;
            }
            do {
                String key = readString();
                expect(':');
                map.put(key, readValue());
            } while (more('}'));
            return map;
        } else if (c == '[') {
            pos++;
            List<Object> list = new ArrayList<Object>();
            if (next() == ']') {
                pos++;
                return list;
            }
            do {
                list.add(readValue());
            } while (more(']'));
            return list;
        } else if (c == '"') {
            return readString();
        } else if (text.startsWith("true", pos)) {
            pos += 4;
            return Boolean.TRUE;
        } else if (text.startsWith("false", pos)) {
            pos += 5;
            return Boolean.FALSE;
        } else if (text.startsWith("null", pos)) {
            pos += 4;
            return null;
        }
        return readNumber();
    }

    // After an item: true on a comma, false on the closing bracket.
    private boolean more(char close) {
        char c = next();
        pos++;
        if (c == ',') return true;
        if (c == close) return false;
        throw error();
    }

    private String readString() {
        expect('"');
        StringBuilder sb = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == '"') return sb.toString();
            if (c == '\\') {
                char e = text.charAt(pos++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u':
                        sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                        pos += 4;
                        break;
                    // A quote, backslash or slash lands here as itself, and so does any other
                    // escaped character, such as x in \x, which standard JSON does not allow.
                    default: sb.append(e);
                }
            } else {
                sb.append(c);
            }
        }
        throw error();
    }

    private Object readNumber() {
        int start = pos;
        while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) pos++;
        // The run takes any mix of these characters, so forms that standard JSON does not allow,
        // such as +1 or 01, are read too; a malformed run such as 1-2 fails in valueOf with
        // NumberFormatException.
        String num = text.substring(start, pos);
        if (num.isEmpty()) throw error();
        if (num.indexOf('.') < 0 && num.indexOf('e') < 0 && num.indexOf('E') < 0) {
            // Whole numbers that do not fit in a long throw NumberFormatException here rather than
            // being read as Double.
            return Long.valueOf(num);
        }
        return Double.valueOf(num);
    }
}
