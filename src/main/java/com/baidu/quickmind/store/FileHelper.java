/*
 * Keeps note fragments as files in one folder under the external storage root, and builds the
 * local and remote paths and URLs for attachments. getQuickmindDir resolves that folder and
 * creates it on demand, and most methods build their paths from it, returning null or doing
 * nothing when it cannot be made. Saved text gets a new hex-timestamp file name each time. The
 * draft is a single fixed-name file that each save overwrites and each read consumes. Attachments
 * left in an older per-app cache folder can be moved into the current folder by renaming.
 */
package com.baidu.quickmind.store;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.quickmind.QuickmindApplication;
import com.baidu.quickmind.io.ServerURL;
import com.baidu.quickmind.utils.QuickmindLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

/**
 * fragment storogy. one fragment is a file(text,picture,audio). all fragment is
 * stored by dir, using fragment store filename as key. store fragment in dir
 * "BaiduNote".
 * 
 */
public class FileHelper {
	/**
	 * Log tag passed to every QuickmindLog call in this class.
	 */
	private static final String TAG = "FileHandler";
    public static final String QUICKMIND_DIR = "QuickMind";
    /**
     * Folder name under the external storage root that getQuickmindDir resolves; the fragment,
     * thumb and download paths here are built beneath it.
     */
    public static final String BAIDUNOTE_DIR = "BaiduNote";
    

    public static void savePictureFragment(String url) {
    }

    /**
     * An empty type makes createStoreDir return the root folder itself, so pictures share the root
     * with text fragments.
     */
    public static String createPicDir() {
        return createStoreDir("");
    }

    /**
     * Builds <root>/thumb/<ideaId>, creating any missing parents. mkdirs returns false when the
     * folder already exists, so exists() decides the result instead of that return value.
     */
    public static String getThumbPicturePath(String ideaId) {
        String path = getQuickmindDir();
        if (path == null) {
            return null;
        }
        File thumbDir = new File(path + "/thumb/" + ideaId);
        thumbDir.mkdirs();
        if (thumbDir.exists()) {
            return thumbDir.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Lists only entries whose names contain a dot, so folders such as thumb are left out. Returns
     * null when the root is unavailable, and listFiles may also return null.
     */
    public static File[] getIdeaList() {
        File[] ideas;
        String dir = getQuickmindDir();
        if (dir != null) {
            File fileDir = new File(dir);
            FilenameFilter fileFile = new FilenameFilter() {
                public boolean accept(File dir, String filename) {
                    return (filename != DRAFT_FILE_Name && filename
                            .lastIndexOf(".") != -1);

                }
            };

            ideas = fileDir.listFiles(fileFile);
        } else {
            ideas = null;
        }

        return ideas;
    }

    public static void saveAudioFragment(Uri path) {
    }

    public String getIdFromPath(String path) {
        // never returns
        while (true) {
        }
    }

    /**
     * The name is resolved against the root; nothing happens when the root or the file is missing,
     * and the result of delete is ignored.
     */
    public static void deleteFragment(String fileName) {
        String path = getQuickmindDir();
        if (path != null) {
            File file = new File(path + "/" + fileName);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Get the last modified time by filename of the file on sdcard;
     * 
     * @param fileName
     * @return
     */
    public static long getLastModified(String fileName) {
        // Zero is returned both when the file is missing and when the root is unavailable.
        long modifiedTime = 0;

        String path = getQuickmindDir();
        if (path != null) {
            File file = new File(path + "/" + fileName);
            if (file.exists()) {
                modifiedTime = file.lastModified();
            }
        }

        return modifiedTime;
    }

    /**
     * Save text fragment to sdcard
     * 
     * @param body
     * @return
     * @throws IOException
     */
    public static String saveTextFragment(String body) throws IOException {
        // Ensures the root exists before it is looked up; getQuickmindDir would also create it.
        createStoreDir("");
        String path = getQuickmindDir();
        String reta = null;
        if (path == null) {
            return reta;
        }
        String pathName = path;
        File fPath = new File(pathName);
        // The id is the current time in milliseconds written in base 16, so a time of 255 ms would
        // give the file name tff.txt.
        String id = Long.toString(System.currentTimeMillis(), 16);
        String fileName = pathName + "/" + "t" + id + ".txt";
        File fragment = new File(fileName);
        if (!fPath.exists()) {
            assert (fPath.mkdirs());
        }

        // On a clash within the same millisecond a single '1' is appended (tff becomes tff1). That
        // second name is not checked again, and FileOutputStream truncates any file already there.
        if (fragment.exists()) {
            id = id + '1';
            fileName = pathName + "/" + "t" + id + ".txt";
            fragment = new File(fileName);

        }

        // getBytes() uses the platform default charset. The stream is closed in finally even when
        // write throws.
        FileOutputStream fs = new FileOutputStream(fragment);
        byte[] bytes = body.getBytes();
        try {
            fs.write(bytes);
        } finally {
            fs.close();
        }
        reta = fragment.getAbsolutePath();
        return reta;
    }

    /**
     * Fixed name of the single draft slot in the root folder. It has no dot, so getIdeaList's dot
     * test already leaves it out.
     */
    private static final String DRAFT_FILE_Name = "~draft";

    /**
     * Unlike saveTextFragment, this always reuses the same file; FileOutputStream truncates it, so
     * the new body fully replaces the previous draft.
     */
    public static String saveTextFragmentDraft(String body) throws IOException {
        String path = getQuickmindDir();
        String reta = null;
        if (path == null) {
            return reta;
        }
        String pathName = path;
        File fPath = new File(pathName);
        String fileName = pathName + "/" + DRAFT_FILE_Name;
        File fragment = new File(fileName);
        if (!fPath.exists()) {
            assert (fPath.mkdirs());
        }

        if (!fragment.exists()) {
            fragment.createNewFile();
        }

        FileOutputStream fs = new FileOutputStream(fragment);
        byte[] bytes = body.getBytes();
        try {
            fs.write(bytes);
        } finally {
            fs.close();
        }
        reta = fragment.getAbsolutePath();
        return reta;
    }

    /**
     * Read-once: returns the draft text and then removes it. Returns null when the root is
     * unavailable, no draft exists, or the draft is empty.
     */
    public static String getTextFragmentDraft() throws IOException {
        String path = getQuickmindDir();
        String reta = null;
        if (path == null) {
            return reta;
        }
        String pathName = path;
        File fPath = new File(pathName);
        String fileName = pathName + "/" + DRAFT_FILE_Name;
        File fragment = new File(fileName);
        if (fPath.exists() && fragment.exists()) {
            FileInputStream fs = new FileInputStream(fragment);
            int len = fs.available();
            if (len > 0) {
                byte[] bytes = new byte[len];
                fs.read(bytes);
                fs.close();

                // Removing the draft makes the next call return null. If delete fails, truncating
                // the file to zero bytes has the same effect, because an empty draft takes the len
                // > 0 branch away and yields null.
                boolean ret = fragment.delete();// delete file

                // if delete fails, replace the draft with an empty file
                if (!ret) {
                    FileOutputStream filsOS = new FileOutputStream(fragment);
                    filsOS.write(new byte[0]);
                    filsOS.close();
                }

                // Decoded as UTF-8.
                reta = EncodingUtils.getString(bytes, "UTF-8");
            } else {
                fs.close();
            }
        }

        return reta;
    }

    /**
     * Resolves the name under the root, logs the resolved path and delegates to the File overload.
     * Returns null when the root or the file is missing.
     */
    public static String getTextFragment(String fileName) throws IOException {
        String path = getQuickmindDir();
        String body = null;
        if (path != null) {
            File file = new File(path + "/" + fileName);
            QuickmindLog.v(TAG, "getText path=" + file);
            if (file.exists()) {
                body = getTextFragment(file);
            }
        }

        return body;
    }

    /**
     * get text fragment; the file is deleted only when assertions are enabled.
     * 
     * @param file
     * @return
     * @throws IOException
     */
    public static String getTextFragment(File file) throws IOException {
        // Reads the whole file into one buffer sized by available(); the stream is closed in
        // finally before decoding.
        FileInputStream fs = new FileInputStream(file);
        byte[] bytes;
        try {
            int len = fs.available();
            bytes = new byte[len];
            fs.read(bytes);
        } finally {
            fs.close();
        }

        assert (file.delete());

        return EncodingUtils.getString(bytes, "UTF-8");
    }

    /**
     * Check sdcard exist or not
     * 
     * @return
     */
    public static boolean isSDCardOK() {
        // True only for the MEDIA_MOUNTED state; a read-only mount gives false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Same root folder as createPicDir, since the type is empty.
     */
    public static String createAudioDir() {
        return createStoreDir("");
    }

    /**
     * Appends type as a subfolder of the root and creates it if missing. With an empty type, File
     * drops the trailing separator, so the root path itself is returned.
     */
    private static String createStoreDir(String type) {
        String reta = createStoreDir();

        File fPath = new File(reta + "/" + type);
        if (!fPath.exists()) {
            fPath.mkdirs();
        }

        return fPath.getAbsolutePath();
    }

	/**
	 * Builds Android/data/<package>/cache/QuickMind under external storage. When the cache folder
	 * is absent it creates it and the subfolder, returning null if either step fails. When the
	 * cache folder already exists, the subfolder path is returned without checking that it exists.
	 */
	public static String getOldQuickmindDir() {
		String dir = QUICKMIND_DIR;
		String cacheDir = null;
		File sdCard = new File(
				Environment.getExternalStorageDirectory(), "Android");
		File dataDir = new File(sdCard, "data");
		File appCacheDir = new File(new File(dataDir,
				QuickmindApplication.getInstance().getPackageName()), "cache");
		File dirfile = new File(appCacheDir, dir);
		if (!appCacheDir.exists()) {
			if (!appCacheDir.mkdirs()) {
				QuickmindLog.w(TAG, "Unable to create external cache directory");
				return null;
			} else {
				if (!dirfile.mkdirs()) {
					QuickmindLog.w(TAG, "unable to create dir=" + dirfile
							+ "cache directory");
					return null;
				} else {
					cacheDir = dirfile.getAbsolutePath();
				}
			}
		} else {
			cacheDir = dirfile.getAbsolutePath();
		}
		return cacheDir;
	}

	/**
	 * 将以前的路径下文件移动到新的目录之下
	 */
	public static void moveAttachmentPath() {
		// getOldQuickmindDir may create the old folders as a side effect. Getting the new path
		// also creates the root before the rename is tried, and the result of renameTo is ignored.
		String strOldPath = getOldQuickmindDir();
		String strNewPath = getQuickmindDir();
		if (TextUtils.isEmpty(strOldPath) || TextUtils.isEmpty(strNewPath)) {
			return;
		}
		File oldPath = new File(strOldPath);
		File newPath = new File(strNewPath);
		oldPath.renameTo(newPath);
	}
	
    /**
     * Returns the absolute path of the folder under external storage, creating it on each call
     * when missing. Returns null only when it is absent and mkdirs fails.
     */
    public static String getQuickmindDir() {
    	String dir = BAIDUNOTE_DIR;
    	File el = new File(Environment.getExternalStorageDirectory(), dir);
    	String reta = null;
        if (!el.exists() && !el.mkdirs()) {
            QuickmindLog.w(TAG, "Unable to create external cache directory");
            return reta;
        }
        reta = el.getAbsolutePath();
        return reta;
    }

    /**
     * Same result as getQuickmindDir, with one more exists and mkdirs check on the returned path.
     */
    public static String createStoreDir() {
        String reta = getQuickmindDir();
        if (reta == null) {
            return null;
        }
        File el = new File(reta);
        if (!el.exists()) {
            el.mkdirs();
        }

        return reta;
    }

    /**
     * 解析文件流到指定路径下
     * 
     * @param dir
     *            保存目录
     * @param path
     *            保存路径
     * @param isr
     *            输入文件流
     * @return
     */
    public String parseStreamToPath(final String dir, final String path,
            InputStream isr) {
        // Copies the stream into path, creating dir and the file when missing. Returns the
        // absolute path, or null when dir or path is empty or an IOException occurs. It does not
        // check that path lies inside dir.
        String reta = null;
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(path)) {
            QuickmindLog.v(TAG, "parseStreamToPath dir=" + dir + " path="
                    + path);
            return reta;
        }

        BufferedInputStream is = new BufferedInputStream(isr);
        // Copies in 10 KB chunks until read returns -1.
        byte[] buf = new byte[1024 * 10];

        int count = 0;
        FileOutputStream fos = null;

        File saveDir = new File(dir);
        File apkFile = new File(path);

        QuickmindLog.v(TAG, "PATH=" + path);

        try {
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            if (!apkFile.exists()) {
                apkFile.createNewFile();
                QuickmindLog.v(TAG, "create apk file");
            }

            fos = new FileOutputStream(apkFile);
            int numread = is.read(buf);
            while (numread != -1) {
                fos.write(buf, 0, numread);
                numread = is.read(buf);
            }
            QuickmindLog.v(TAG, "count=" + count);
            reta = apkFile.getAbsolutePath();
        } catch (IOException e) {
            QuickmindLog.e(TAG, e.getMessage(), e);
            reta = null;
        } finally {
            // isr is closed only when the output stream was opened. A failure while closing
            // returns null from finally, overriding a path already set by a successful copy.
            if (fos != null) {
                try {
                    fos.close();
                    isr.close();
                } catch (IOException e) {
                    QuickmindLog.e(TAG, "", e);
                    return null;
                }
            }

        }
        return reta;
    }

    /**
     * 根据所的路径构造远程路径
     * 
     * @param name
     * @return
     */
    public static String getUploadPathByName(String name) {
        // Prefixes UPLOAD_PATH, so "a.jpg" becomes "/apps/note/a.jpg"; a null or empty name is
        // returned unchanged.
        String reta = name;
        if (!TextUtils.isEmpty(name)) {
        	reta = UPLOAD_PATH + name;
        }
        return reta;
    }

    private static final String UPLOAD_PATH = "/apps/note/";

    /**
     * Uri.encode also encodes the slashes, so "/apps/note/a.jpg" becomes "%2Fapps%2Fnote%2Fa.jpg"
     * before it is placed into the ServerURL download format.
     */
    public static String getRemoteUrl(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        } else {
            return String.format(ServerURL.getDownloadAttach(), Uri
                    .encode(getUploadPathByName(name)));
        }
    }

    /**
     * 通过文件名得到本地下载路径
     * 
     * @param name
     * @return
     */
    public static String getDownloadPathByName(String name) {
        // Joins the root and the name, then returns null for names that resolve outside the root,
        // such as "../x". A null or empty name is returned unchanged.
        String reta = name;
        if (!TextUtils.isEmpty(name)) {
            String base = getQuickmindDir();
            reta = base + File.separator + name;
            if (!isInsideDir(base, reta)) {
                QuickmindLog.w(TAG, "getDownloadPathByName invalid name=" + name);
                return null;
            }

        }
        return reta;
    }

    /**
     * Canonicalizes both paths and requires the target to start with the base plus a separator.
     * For example, "/sdcard/notes2/x" is not treated as inside "/sdcard/notes", and the base path
     * itself is rejected. An IOException gives false.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(String.valueOf(dir)).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base
                    : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 根据文件的全路径名获取文件名
     * 
     * @param absolutePath
     * @return
     */
    public static String getNameByPath(String absolutePath) {
        // Takes the text after the last separator, so "/a/b/c.txt" gives "c.txt". Input that is
        // empty or has no separator is returned unchanged.
        String reta = absolutePath;
        if (TextUtils.isEmpty(absolutePath)) {
            QuickmindLog.w(TAG, "getNmaeByPath absolutePath=" + absolutePath);
        } else {
            int index = absolutePath.lastIndexOf(File.separator);
            if (index >= 0) {
                reta = absolutePath.substring(index + 1, absolutePath.length());
            }
        }
        return reta;
    }

    /**
     * Fills the ServerURL thumbnail format with path, quality, width and height in that order;
     * path is not encoded here.
     */
    public static String getThumbailUrl(String path, int quality, int width,
            int height) {
        return String.format(ServerURL.getThumUrl(), path, quality,
                width, height);
    }

    public static boolean isSDCardExists() {
        // The literal equals the value of Environment.MEDIA_MOUNTED, so this gives the same result
        // as isSDCardOK.
        return Environment.getExternalStorageState().equals("mounted");
    }

}
