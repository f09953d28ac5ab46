/*
 * Loads images from a content Uri or a byte array as bitmaps downsampled against a pixel limit,
 * and re-encodes bitmaps as JPEG under a size limit. Each public decoder opens two separate
 * streams over the same data and passes both to decodeSampledStream, which reads only the
 * dimensions from the first and the pixels from the second. Both decoders return null when
 * decoding cannot proceed.
 */
package biz.drarenor.iwc.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
    public static Bitmap decodeSampledBitmap(Context context, Uri path, float max) {
        try {
            // Two streams are needed because the bounds-only pass consumes the first one; a Uri
            // that cannot be opened lands in the catch and yields null.
            InputStream temp1 = context.getContentResolver().openInputStream(path);
            InputStream temp2 = context.getContentResolver().openInputStream(path);

            return decodeSampledStream(context, temp1, temp2, max);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Bitmap decodeSampledBytes(Context context, byte[] content, float max) {
        InputStream temp1 = new ByteArrayInputStream(content);
        InputStream temp2 = new ByteArrayInputStream(content);

        return decodeSampledStream(context, temp1, temp2, max);
    }

    private static Bitmap decodeSampledStream(Context context, InputStream temp1, InputStream temp2, float max) {
        if (temp1 == null || temp2 == null)
            return null;


        Bitmap tempBitmap = null;
        BitmapFactory.Options option = null;
        try {

            int insampleSize = 0;
            option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(temp1, null, option);

            // The factor is the longer side divided by max, truncated: a 4000x3000 image with max
            // 1000 gives 4000/1000 = 4, while a 2500-wide image gives 2, leaving a 1250-pixel
            // side.
            insampleSize =
                (option.outHeight > option.outWidth)
                    ? ((option.outHeight > max)
                    ? (int) (option.outHeight / max)
                    : 1)
                    : ((option.outWidth > max)
                    ? (int) (option.outWidth / max)
                    : 1);

            // Keeps the factor at 1 or more, since 1 means no downsampling.
            insampleSize = (insampleSize < 1 ? 1 : insampleSize);


            option.inJustDecodeBounds = false;
            option.inSampleSize = insampleSize;


            temp1.close();
            tempBitmap = BitmapFactory.decodeStream(temp2, null, option);
            temp2.close();
        } catch (IOException e) {
            e.printStackTrace();
            tempBitmap = null;
        }

        return tempBitmap;

    }

    /**
     * Retries JPEG compression from quality 100 downward in steps of 5 until the size in whole
     * kilobytes, by integer division, is within sizeKb or quality 0 has been tried. The last
     * attempt is returned even if it is still too big.
     */
    public static byte[] compressToSizeKb(Bitmap bitmap, int sizeKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        do {
            baos.reset(); // Reset output stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG,
                quality, baos);
            quality -= QUALITY_IN_CREMENT;
        } while ((baos.toByteArray().length / 1024) > sizeKb && quality >= 0);

        return baos.toByteArray();
    }

    private static final int QUALITY_IN_CREMENT = 5;
}
