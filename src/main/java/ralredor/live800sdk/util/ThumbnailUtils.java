/*
 * Makes a scaled-down PNG copy of an image file in the SDK cache folder and reports its path and
 * size. The image is first measured without decoding pixels, a power-of-two sample size is chosen
 * so both sides fit the limits, then the image is decoded at that size and written through
 * FileUtils into the cache path from LIVConstant. The file name uses the time from LIVChaterData.
 */
package ralredor.live800sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import ralredor.live800sdk.config.LIVConstant;
import ralredor.live800sdk.data.LIVChaterData;
import ralredor.ui.entily.ThumbnailInfo;

/**
 * 类： ThumbnailUtils
 * 描述：缩略图工具类
 * 
 */
public class ThumbnailUtils {

    /**
     * Returns null when the file cannot be opened, cannot be decoded, or writing fails; minWidth
     * and minHeight act as upper bounds for the scaled size.
     */
    public static ThumbnailInfo getThumbnailInfo(String sourcePath, int minWidth,
            int minHeight, Context context) {
        ThumbnailInfo mThumbnailInfo = new ThumbnailInfo();
        String fileName = sourcePath.substring(sourcePath.lastIndexOf("/") + 1,
                sourcePath.length());
        // Assumes the file name has a dot; m[1] throws for a name without one.
        String m[] = fileName.split("\\.");
        String name = m[0];
        String suffix = m[1];
        FileOutputStream fis = null;
        InputStream im = null;
        try {
            int sampleSize = 1;
            // Opening the stream throws FileNotFoundException for a missing file, which the
            // IOException catch turns into a null result.
            im = new FileInputStream(sourcePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourcePath, options);
            // 每次减半，直到宽高都不超过限制
            while (options.outHeight / sampleSize > minHeight
                    || options.outWidth / sampleSize > minWidth) {
                sampleSize = sampleSize * 2;
            }
            // Integer division, so the stored size can differ by a pixel from the decoded bitmap.
            mThumbnailInfo.setWith(options.outWidth / sampleSize);
            mThumbnailInfo.setHight(options.outHeight / sampleSize);
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap cb = BitmapFactory.decodeFile(sourcePath, options);
            if (cb == null) {
                return null;
            }
            // The cache path is relative to the external storage root, since FileUtils prefixes
            // it.
            if (!FileUtils.isFileExist(LIVConstant.getCachePath(context))) {
                FileUtils.creatSDDir(LIVConstant.getCachePath(context));
            }
            File mFile = FileUtils.creatSDFile(LIVConstant.getCachePath(context)
                    + "liv_" + LIVChaterData.getInstance().getTime() + ".png");
            fis = new FileOutputStream(mFile);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            cb.compress(Bitmap.CompressFormat.PNG, 100, fis);
            fis.flush();
            // Frees the bitmap memory right after it has been written, since only the file path is
            // handed back.
            if (cb != null && !cb.isRecycled()) {
                cb.recycle();
                cb = null;
                System.gc();
            }
            mThumbnailInfo.setThumbnailFilePath(mFile.getAbsolutePath());
            return mThumbnailInfo;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (im != null) {
                    im.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
