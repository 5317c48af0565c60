// Stand-in for the app's server, which can't be had (stubs/server): see the class comment.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's server (stubs/server): the wire formats it needs, JDK only.
 * JSON writing and reading (Map = object, List = array, String, Number, Boolean, null), HTML-form
 * and multipart/form-data request bodies as the app's JsonRpcClient sends them, and the push frame
 * of com.net.connection.packet (MessageReader / Message / MessageItem, big-endian).
 */
final class Wire {

    private Wire() {
    }

    /** An ordered JSON object from key, value pairs. */
    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        write(sb, value);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof Map) {
            sb.append('{');
            Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) value).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<?, ?> e = it.next();
                quote(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
                if (it.hasNext()) {
                    sb.append(',');
                }
            }
            sb.append('}');
        } else if (value instanceof List) {
            sb.append('[');
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(',');
                }
                write(sb, list.get(i));
            }
            sb.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            sb.append(value);
        } else {
            quote(sb, value.toString());
        }
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append('"');
    }

    /** Parses JSON text; throws IllegalArgumentException when it is not JSON. */
    static Object parse(String text) {
        int[] pos = { 0 };
        Object value = parseValue(text, pos);
        skipSpace(text, pos);
        if (pos[0] != text.length()) {
            throw new IllegalArgumentException("trailing text at " + pos[0]);
        }
        return value;
    }

    private static void skipSpace(String s, int[] pos) {
        while (pos[0] < s.length() && Character.isWhitespace(s.charAt(pos[0]))) {
            pos[0]++;
        }
    }

    private static Object parseValue(String s, int[] pos) {
        skipSpace(s, pos);
        if (pos[0] >= s.length()) {
            throw new IllegalArgumentException("unexpected end");
        }
        char c = s.charAt(pos[0]);
        if (c == '{') {
            Map<String, Object> map = new LinkedHashMap<>();
            pos[0]++;
            skipSpace(s, pos);
            if (s.startsWith("}", pos[0])) {
                pos[0]++;
                return map;
            }
            while (true) {
                skipSpace(s, pos);
                String key = parseString(s, pos);
                skipSpace(s, pos);
                expect(s, pos, ':');
                map.put(key, parseValue(s, pos));
                skipSpace(s, pos);
                if (s.startsWith(",", pos[0])) {
                    pos[0]++;
                } else {
                    expect(s, pos, '}');
                    return map;
                }
            }
        }
        if (c == '[') {
            List<Object> list = new ArrayList<>();
            pos[0]++;
            skipSpace(s, pos);
            if (s.startsWith("]", pos[0])) {
                pos[0]++;
                return list;
            }
            while (true) {
                list.add(parseValue(s, pos));
                skipSpace(s, pos);
                if (s.startsWith(",", pos[0])) {
                    pos[0]++;
                } else {
                    expect(s, pos, ']');
                    return list;
                }
            }
        }
        if (c == '"') {
            return parseString(s, pos);
        }
        for (String word : new String[] { "true", "false", "null" }) {
            if (s.startsWith(word, pos[0])) {
                pos[0] += word.length();
                return word.equals("null") ? null : Boolean.valueOf(word);
            }
        }
        int start = pos[0];
        while (pos[0] < s.length() && "+-0123456789.eE".indexOf(s.charAt(pos[0])) >= 0) {
            pos[0]++;
        }
        if (start == pos[0]) {
            throw new IllegalArgumentException("unexpected '" + c + "' at " + start);
        }
        // Every number comes back as a Double, so an integer such as 1 reads as 1.0. The scan
        // takes any run of sign, digit, dot and exponent characters and leaves the check to
        // Double.valueOf. That is looser than the JSON number grammar: "+1" and "1." parse here,
        // where a strict JSON parser rejects them. A failed parse throws NumberFormatException,
        // which is still an IllegalArgumentException.
        return Double.valueOf(s.substring(start, pos[0]));
    }

    private static void expect(String s, int[] pos, char c) {
        if (pos[0] >= s.length() || s.charAt(pos[0]) != c) {
            throw new IllegalArgumentException("expected '" + c + "' at " + pos[0]);
        }
        pos[0]++;
    }

    private static String parseString(String s, int[] pos) {
        expect(s, pos, '"');
        StringBuilder sb = new StringBuilder();
        while (true) {
            if (pos[0] >= s.length()) {
                throw new IllegalArgumentException("unterminated string");
            }
            char c = s.charAt(pos[0]++);
            if (c == '"') {
                return sb.toString();
            }
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            char e = s.charAt(pos[0]++);
            switch (e) {
            case 'n': sb.append('\n'); break;
            case 'r': sb.append('\r'); break;
            case 't': sb.append('\t'); break;
            case 'b': sb.append('\b'); break;
            case 'f': sb.append('\f'); break;
            case 'u':
                sb.append((char) Integer.parseInt(s.substring(pos[0], pos[0] + 4), 16));
                pos[0] += 4;
                break;
            // Any other escaped character is kept as itself, so the escaped slash and quote decode
            // as JSON defines. An escape that JSON does not define, such as \x, is also accepted
            // here as "x", where a strict JSON parser rejects the text.
            default: sb.append(e);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Fields of an application/x-www-form-urlencoded body (or query string), UTF-8. */
    static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) {
            return fields;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    /**
     * Parts of a multipart/form-data body: text parts go into fields, file parts (those with a
     * filename) into files, both by part name.
     */
    static void multipart(byte[] body, String contentType, Map<String, String> fields, Map<String, byte[]> files) {
        String boundary = param(contentType, "boundary");
        if (boundary == null) {
            throw new IllegalArgumentException("multipart without boundary");
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next - 2; // CRLF before the next delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > end) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = null;
            String filename = null;
            Charset charset = StandardCharsets.UTF_8;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = param(line, "name");
                    filename = param(line, "filename");
                } else if (lower.startsWith("content-type:") && param(line, "charset") != null) {
                    charset = Charset.forName(param(line, "charset"));
                }
            }
            int dataStart = headerEnd + 4;
            if (name != null) {
                if (filename != null) {
                    byte[] data = new byte[end - dataStart];
                    System.arraycopy(body, dataStart, data, 0, data.length);
                    files.put(name, data);
                } else {
                    fields.put(name, new String(body, dataStart, end - dataStart, charset));
                }
            }
            at = next;
        }
    }

    /** A parameter of a header value, such as boundary=... or name="...". */
    private static String param(String header, String key) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * One frame as MessageReader reads it: short 0, short header length, int items length, the
     * header text, then per item a long id, an int length and the bytes. No headers are sent.
     */
    static byte[] frame(long[] ids, byte[][] items) {
        int itemsLength = 0;
        for (byte[] item : items) {
            itemsLength += 12 + item.length;
        }
        java.nio.ByteBuffer buf = java.nio.ByteBuffer.allocate(8 + itemsLength);
        buf.putShort((short) 0).putShort((short) 0).putInt(itemsLength);
        for (int i = 0; i < items.length; i++) {
            buf.putLong(ids[i]).putInt(items[i].length).put(items[i]);
        }
        return buf.array();
    }
}
