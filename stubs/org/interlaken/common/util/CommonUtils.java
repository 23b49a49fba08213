// Stand-in for the common library's CommonUtils: AES/ECB/PKCS5 request-body cipher with Base64, and deep-link opening.
package org.interlaken.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CommonUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** AES/ECB/PKCS5Padding of text with the first 16 bytes of key (zero padded); null on failure. */
    public static byte[] encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF8), 16), "AES"));
            return cipher.doFinal(text.getBytes(UTF8));
        } catch (Exception e) {
            return null;
        }
    }

    public static String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static void openDeepLink(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
