package cn.rentavo.exgirl.util;

import android.os.Environment;

import java.io.File;
import java.util.Set;

public final class FileUtils {
	/**
	 * Fixed at class load from the external storage root. A later mount change does not update it.
	 */
	public static String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/se_girl";

	/**
	 * Does nothing unless storage is mounted. Deletes the top-level files and every file in
	 * subdirectories, except those named in keepNames (null keeps nothing), but leaves the
	 * directories in place.
	 */
	public static void clearDirectory(String dirName, Set<String> keepNames) throws Exception {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			File dir = new File(dirName);
			if (dir.exists())
			{
				File[] files = dir.listFiles();
				int filesLen = files.length;
				for (int fileIdx = 0; fileIdx < filesLen; fileIdx++)
					if (files[fileIdx].isDirectory())
						clearDirectoryExcept(files[fileIdx].getAbsolutePath(), keepNames);
					else if (files[fileIdx].isFile())
					{
						String fileName = files[fileIdx].getName();
						if (keepNames == null || !keepNames.contains(fileName))
							files[fileIdx].delete();
					}
			}
		}
	}

	/**
	 * Returns false when external storage is not mounted or the folder cannot be made.
	 */
	public static boolean ensureStorageDir() {
		boolean result = false;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			String dirName = storageDir;
			File dir = new File(dirName);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			result = dir.isDirectory();
		}
		return result;
	}

	/**
	 * Recursive. keepNames matches plain file names at any depth, and null keeps nothing.
	 * Directories are never removed.
	 */
	private static void clearDirectoryExcept(String dirName, Set<String> keepNames) throws Exception {

		File dir = new File(dirName);
		if (dir.exists() && dir.isDirectory())
		{
			File files[] = dir.listFiles();
			int filesLen = files.length;
			for (int fileIdx = 0; fileIdx < filesLen; fileIdx++)
			{
				
				if (files[fileIdx].isDirectory())
					clearDirectoryExcept(files[fileIdx].getAbsolutePath(), keepNames);
				else
				{
					String fileName = files[fileIdx].getName();
					if (keepNames == null || !keepNames.contains(fileName))
						files[fileIdx].delete();
				}
			}
		}
	}

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
