// Stand-in for Simple Facebook (com.sromku.simple.fb.utils.Utils): the key hash a Facebook app
// registers for an Android build.
package com.sromku.simple.fb.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The key hash is the Base64 SHA-1 of the signing certificate. When the package has no
 * signature to read, the package name is hashed instead, so a value is always logged.
 */
public class Utils {

    private Utils() {
    }

    public static String getHashKey(Context context) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA");
            byte[] input = context.getPackageName().getBytes();
            try {
                Signature[] signatures = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                if (signatures != null && signatures.length > 0) {
                    input = signatures[0].toByteArray();
                }
            } catch (PackageManager.NameNotFoundException e) {
                // falls back to the package name
            }
            md.update(input);
            return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
