/*
 * Turns an encoded string back into text: the input is read either as a run of 'l' and 'I'
 * characters or as Base64, each byte is XORed with a repeating key, and the bytes are read as
 * UTF-8. Results are cached per input in a concurrent map, so later calls skip decoding.
 */
package app.hud;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class StringCodec {
    private static final byte[] KEY_BYTES = "".getBytes(StandardCharsets.UTF_8);

    private static final Map<String, String> cache = new ConcurrentHashMap<>();

    private StringCodec() {}

    static String decode(String s) {
        // A null input returns null and is never cached.
        if (s == null) return null;
        String r = cache.get(s);
        if (r != null) return r;
        byte[] data;
        // Strings that fail the 'l'/'I' test go to the Base64 decoder, which throws
        // IllegalArgumentException on characters it cannot read.
        if (isLiEncoded(s)) {
            data = decodeLi(s);
        } else {
            data = Base64.getDecoder().decode(s);
        }
        // Byte i is XORed with key byte i modulo the key length, so the key repeats across longer
        // data.
        for (int i = 0; i < data.length; i++) data[i] ^= KEY_BYTES[i % KEY_BYTES.length];
        r = new String(data, StandardCharsets.UTF_8);
        cache.put(s, r);
        return r;
    }

    private static boolean isLiEncoded(String s) {
        // Needs a non-empty length that is a multiple of 8 and no other characters; "lIllllll"
        // passes, and decodeLi reads it as 01000000, which is 64.
        if (s == null || s.isEmpty() || s.length() % 8 != 0) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != 'l' && c != 'I') return false;
        }
        return true;
    }

    // Every 8 characters form one byte, most significant bit first; 'I' is a set bit, 'l' a clear one
    private static byte[] decodeLi(String s) {
        byte[] data = new byte[s.length() / 8];
        for (int i = 0; i < data.length; i++) {
            int v = 0;
            int o = i * 8;
            for (int b = 0; b < 8; b++) {
                v <<= 1;
                char c = s.charAt(o + b);
                if (c == 'I') v |= 1;
            }
            data[i] = (byte) v;
        }
        return data;
    }
}
