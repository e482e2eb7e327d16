/*
 * Helpers for user-selected files: classifying a name by its extension into one of the LIV_TYPE
 * codes, turning a byte count into a short readable size, and asking the system to open a local
 * file in a viewer app. getType relies on getExtension, while openFile extracts the extension
 * separately and looks up its MIME type before starting an ACTION_VIEW activity. All methods are
 * static and keep no state.
 */
package ralredor.live800sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

/**
 * 类： FileTypeUitl
 * 描述：文件类型工具类
 */
public class FileTypeUitl {
    /**
     * The LIV_TYPE values are only distinct codes compared by callers; getType returns one of them
     * and never its initial -1.
     */
    public static final int LIV_TYPE_EXCEL = 991;// EXCEL
    public static final int LIV_TYPE_WORD = 469;// WORD
    public static final int LIV_TYPE_PDF = 24;// PDF
    public static final int LIV_TYPE_PPT = 11;// PPT
    public static final int LIV_TYPE_TXT = 227;// TXT
    public static final int LIV_TYPE_ZIP = 620;// ZIP
    public static final int LIV_TYPE_UNKNOWN = 493;// UNKNOWN

    /**
     * Returns the text after the last dot with a dot prepended, e.g. "a.b.pdf" gives ".pdf"; a
     * name without a dot yields "." plus the whole name, such as "readme" giving ".readme".
     */
    public static String getExtension(String filename) {
        String[] m = filename.split("\\.");
        return "." + m[m.length - 1];
    }

    /**
     * Matches on the extension from getExtension, e.g. "report.PDF" gives LIV_TYPE_PDF. All
     * checks ignore case, and both .rar and .zip map to LIV_TYPE_ZIP.
     */
    public static int getType(String filename) {
        int type = -1;
        String endname = getExtension(filename);
        if (TextUtils.isEmpty(endname)) {
            return LIV_TYPE_UNKNOWN;
        }
        /** Excel文件 */
        if (endname.equalsIgnoreCase(".xlsx") || endname.equalsIgnoreCase(".xls")) {
            type = LIV_TYPE_EXCEL;
        }
        /** Word文件 */
        else if (endname.equalsIgnoreCase(".docx")
                || endname.equalsIgnoreCase(".doc")) {
            type = LIV_TYPE_WORD;
        }
        /** PPT文件 */
        else if (endname.equalsIgnoreCase(".pptx")
                || endname.equalsIgnoreCase(".ppt")) {
            type = LIV_TYPE_PPT;
        }
        /** PDF文件 */
        else if (endname.equalsIgnoreCase(".pdf")) {
            type = LIV_TYPE_PDF;
        }
        /** 文本文件 */
        else if (endname.equalsIgnoreCase(".txt")) {
            type = LIV_TYPE_TXT;
        } else if (endname.equalsIgnoreCase(".zip")
                || endname.equalsIgnoreCase(".rar")) {
            type = LIV_TYPE_ZIP;
        } else {
            type = LIV_TYPE_UNKNOWN;
        }
        return type;
    }

    /**
     * 文件格式化
     * 
     * @param size
     * @return
     */
    public static String convertFileSize(long size) {
        long mb = 1024 * 1024;
        long gb = mb * 1024;
        String formatString;
        // GB always keeps one decimal whatever the magnitude, unlike the MB and KB branches.
        if (size >= gb) {
            float f = (float) size / gb;
            return String.format("%.1f GB", f);

        } else if (size >= mb) {
            float f = (float) size / mb;
            // Exactly 100.0 is not above 100, so it still prints as "100.0 MB".
            if (f > 100) {
                formatString = "%.0f MB";
            } else {
                formatString = "%.1f MB";
            }
            return String.format(formatString, f);
        } else if (size >= 1024) {
            float f = (float) size / 1024;
            if (f > 100) {
                formatString = "%.0f KB";
            } else {
                formatString = "%.1f KB";
            }
            return String.format(formatString, f);
        } else {
            return String.format("%d B", size);
        }
    }

    /**
     *  打开文件
     * @param filePath
     * @param context
     */
    public static void openFile(String filePath, Context context) {
        File file;
        String end = filePath.substring(filePath.lastIndexOf(".")).toLowerCase(
                Locale.US);
        try {
            MimeTypeMap myMime = MimeTypeMap.getSingleton();
            // Unknown extensions give a null type, which still goes into the intent.
            String type = myMime.getMimeTypeFromExtension(end.substring(1));
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            file = new File(filePath);
            intent.setDataAndType(Uri.fromFile(file), type);
            // If no activity can handle the intent, startActivity throws; the catch below turns
            // that into a long toast instead of a crash.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "无法打开后缀名为." + end + "的文件！", Toast.LENGTH_LONG)
                    .show();
        }
    }
}
