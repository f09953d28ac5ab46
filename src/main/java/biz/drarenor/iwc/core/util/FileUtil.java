/*
 * Small file helpers: one extracts the text after the last dot of a path, and the others compute a
 * lowercase hex SHA-256 of a file or stream. The SHA-256 helpers return an empty string on
 * failure.
 */
package biz.drarenor.iwc.core.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtil {

    public static String getFileExtension(String filePath) {
        String ext;
        int i = filePath.lastIndexOf(".");
        // Requires a dot after position 0, so "archive.tar.gz" gives "gz", while "README" and
        // ".profile" give an empty string.
        if (i > 0) {
            ext = filePath.substring(i + 1, filePath.length());
        } else {
            ext = "";
        }

        return ext;
    }

    public static String getFileSha256(String filePath) {
        try {
            return computeSha256(new FileInputStream(filePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String computeSha256(InputStream is) {
        MessageDigest md;
        String str = "";
        try {
            md = MessageDigest.getInstance("SHA-256");

            byte[] buffer = new byte[1024];
            int n;
            while ((n = is.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }

            byte[] digest = md.digest();


            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Adding 0x100 forces three hex digits so that substring(1) keeps a zero-padded
                // pair: byte 0x0a becomes "10a", then "0a".
                sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }

            str = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return str;
    }
}
