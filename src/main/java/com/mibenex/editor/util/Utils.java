package com.mibenex.editor.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

public class Utils {

    /**
     * The app's signing key hashes, Base64 of the SHA digest of each signature, one a line. Empty
     * when the package has no signature.
     */
    public static String getKeyHashes(Context context) {
        StringBuilder hashes = new StringBuilder();
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null) {
                for (Signature signature : signatures) {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    hashes.append(Base64.encodeToString(md.digest(), Base64.DEFAULT));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashes.toString();
    }
}
