/*
 * Creates and checks files and folders under the external storage root, joining every given name
 * onto a path captured once with a trailing slash. Names passed in are therefore relative to that
 * root.
 */
package ralredor.live800sdk.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 类： FileUtils
 * 描述：文件操作的工具类
 * 
 */
public class FileUtils {
    /**
     * Computed when the class loads, so later changes to the storage location are not picked up.
     */
    private static String SDPATH = Environment.getExternalStorageDirectory() + "/";

    /** 在SD卡上创建资源文件夹 **/
    public static File creatSDDir(String dirName) {
        File dir = new File(SDPATH + dirName);
        // The boolean from mkdirs is dropped; the File is returned whether or not creation
        // succeeded or the folder already existed.
        dir.mkdirs();
        return dir;
    }

    /** 在SD卡上创建文件 **/
    public static File creatSDFile(String fileName) throws IOException {
        // Parent folders are not created here, so createNewFile throws IOException when they are
        // missing, which is why callers create the folder first.
        File file = new File(SDPATH + fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /** 获取SD下的文件目录 **/
    public static String getSDPATH() {
        return SDPATH;
    }

    /** 判断文件是否存在 **/
    public static boolean isFileExist(String fileName) {
        File file = new File(SDPATH + fileName);
        return file.exists();
    }
}
