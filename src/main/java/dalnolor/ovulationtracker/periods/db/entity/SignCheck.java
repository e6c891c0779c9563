/*
 * Computes the SHA1 digest of the first signature the package manager reports for this app's own
 * package, and formats it as colon-separated upper-case hex.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Reads the SHA1 fingerprint of the certificate the app is signed with.
 */
public class SignCheck {

    private final Context context;

    public SignCheck(Context context) {
        this.context = context;
    }

    /**
     * Upper-case hex pairs joined by ':', e.g. "AB:01:…"; null when the signature cannot be read.
     */
    public String getCertificateSHA1Fingerprint() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            // Only the first signature is hashed; any further signatures are ignored.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // A colon goes before every pair except the first, so a 20-byte SHA1 digest yields
                // 20 pairs and 19 colons.
                if (hex.length() > 0) {
                    hex.append(':');
                }
                // %02X pads each byte to two upper-case digits, treating it as unsigned: byte 10
                // gives 0A and byte -1 gives FF.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Throwable e) {
            return null;
        }
    }
}
