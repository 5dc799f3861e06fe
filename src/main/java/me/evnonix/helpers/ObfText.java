/*
 * Turns an encoded string back into text by reading it either as a bit string of 'l' and 'I'
 * characters or as Base64, XORing each byte with a repeating key, then reading the bytes as UTF-8.
 * Results are cached by input string in a concurrent map, so repeated lookups skip decoding and
 * several threads can share the cache. decodeText is a plain alias for d.
 */
package me.evnonix.helpers;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Decodes XOR-obfuscated text stored as Base64 or as an l/I bit string, caching the results. */
public final class ObfText {
   private static final byte[] KEY = "hv_tg_k".getBytes(StandardCharsets.UTF_8);
   private static final Map<String, String> CACHE = new ConcurrentHashMap<>();

   private ObfText() {
   }

   public static String d(String encoded) {
      // Null in gives null out, and null is never put in the cache.
      if (encoded == null) {
         return null;
      } else {
         String cached = CACHE.get(encoded);
         if (cached != null) {
            return cached;
         } else {
            byte[] raw;
            // Only strings made entirely of 'l' and 'I' with a length that is a multiple of 8 take
            // the bit path; anything else goes to Base64, which throws IllegalArgumentException on
            // invalid input.
            if (isLiEncoded(encoded)) {
               raw = decodeLi(encoded);
            } else {
               raw = Base64.getDecoder().decode(encoded);
            }

            for (int i = 0; i < raw.length; i++) {
               // The key index wraps with modulo, so byte i always uses key byte i mod key length.
               raw[i] ^= KEY[i % KEY.length];
            }

            String result = new String(raw, StandardCharsets.UTF_8);
            CACHE.put(encoded, result);
            return result;
         }
      }
   }

   public static String decodeText(String encoded) {
      return d(encoded);
   }

   private static boolean isLiEncoded(String s) {
      if (s != null && !s.isEmpty() && s.length() % 8 == 0) {
         for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != 'l' && c != 'I') {
               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   /** Each group of 8 chars is one byte, most significant bit first; 'I' is 1, 'l' is 0. */
   private static byte[] decodeLi(String s) {
      byte[] out = new byte[s.length() / 8];

      for (int i = 0; i < out.length; i++) {
         int val = 0;
         int base = i * 8;

         for (int b = 0; b < 8; b++) {
            // Shifting before setting the low bit builds the byte most significant bit first:
            // "lllllIlI" gives binary 00000101, which is 5.
            val <<= 1;
            if (s.charAt(base + b) == 'I') {
               val |= 1;
            }
         }

         out[i] = (byte)val;
      }

      return out;
   }
}
