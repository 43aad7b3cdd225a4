/*
 * Keeps the song list in a text file under the app's temp-directory root. Writes append UTF-8 text
 * to folder/name, deleteFile removes that file, and ReadFile2String reads a whole file back by
 * path.
 */
package util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 歌曲列表文件的读写
 */
public class FileUtils {
    public static final String APP_LOG = "MusicList";      //文件夹
    public static final String fileName = "music.txt";     //歌曲列表文件

    /**
     * 应用可写的根目录: Android sets java.io.tmpdir to the app's own cache folder.
     */
    public static String getRootFilePath() {
        return System.getProperty("java.io.tmpdir");
    }

    /**
     * 把文本追加到 getRootFilePath()/folder/name, 没有的文件夹会被创建
     */
    public static void writeString2File(String folder, String name, String text) {
        File dir = new File(getRootFilePath(), folder);
        dir.mkdirs();
        // The true flag appends, so a file is only emptied by deleting it.
        try (OutputStream out = new FileOutputStream(new File(dir, name), true)) {
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(String folder, String name) {
        // The boolean result is ignored, so a missing file is not an error.
        new File(new File(getRootFilePath(), folder), name).delete();
    }

    /**
     * 读出整个文件; 读不到时返回 ""
     */
    public static String ReadFile2String(String path, String charset) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            // Decoding once at the end keeps a multi-byte character that spans two 4096-byte reads
            // intact.
            return buf.toString(charset);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
