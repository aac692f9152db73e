/*
 * File helpers for an app's storage. They write a text file with an encoding and an overwrite
 * rule, check that a path exists, give the cache directory path and extract a zip archive. Writing
 * reports errors as a message string, where "" means success. Unzipping returns a boolean and logs
 * exceptions through LogUtilityBase. Each zip entry is checked against the target directory before
 * anything is written.
 */
package com.brimevik.brimevikLibv4.Utility;

import android.content.Context;

import com.brimevik.brimevikLibv4.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtility {
	
	public static String writeText(Context context, String path, String strContent, boolean isOverWrite) {
		// Writes with UTF-8 when the caller gives no encoding.
		return writeText(context, path, strContent, isOverWrite, "UTF-8");
	}
	///////////////////////////////////////////////////
	/**
	 * strContentをpathに書きだします。
	 * 
	 * エラー発生時はエラーメッセージを返します。
	 * 正常時のリターンはブランクです。
	 * 
	 * @param context コンテキスト
	 * @param path 書き出しパス
	 * @param isOverWrite 上書きの可否
	 * @param strContent 内容
	 * @param encoding エンコード（指定しない場合：UTF-8）
	 * @return ブランクは成功、ブランク以外は失敗でメッセージを返す
	 */
	public static String writeText(Context context, String path, String strContent, boolean isOverWrite, String encoding) {
    	File wFile =new File(path);
    	
    	//ファイルの存在チェックを行う
    	if (wFile.exists()==true) {
    		// An existing file is refused unless overwriting is allowed. When it is allowed, the
    		// file is deleted first, so a file that cannot be deleted is reported before any write
    		// starts.
    		if (isOverWrite==false) {
    			//ファイルは存在するし、この時点で上書きOKではないのでファイルあり
    			//のエラーメッセージを返す
    			return context.getString(R.string.mesFileExists);
    		} 
    		if (wFile.delete()==false) {
    			//ファイルを削除して上書きするから、ファイル削除エラーが出るようなら
    			//上書きエラーのメッセージを返す
    			return context.getString(R.string.mesFileOverwriteError);
    		}
    	}
    	//ファイル書き込み
    	try {

			FileOutputStream fos = new FileOutputStream(wFile,false);
	        // An empty encoding falls back to UTF-8. An unknown encoding name throws
	        // UnsupportedEncodingException, which the catch below returns as its message.
	        OutputStreamWriter osw = new OutputStreamWriter(fos,
	        		StringUtility.isEmpty(encoding) ? "UTF-8" : encoding);
	        PrintWriter   pw = new PrintWriter(osw);
	        pw.append(strContent);

			pw.close();
			// PrintWriter swallows I/O errors, so checking checkError after close is the only way
			// to see that the write failed. Throwing here sends that failure to the catch, which
			// returns the message.
			if (pw.checkError()) throw new IOException("write failed: " + path);
    	} catch (Exception e) {
    		return e.getMessage();
    	}
    	return "";
	}
	
	
	public static Boolean fileExists(String path) {
		if (StringUtility.isEmpty(path)) return true;
		
		File f = new File(path);
		if (f.exists()==false) return false;
		
		return true;
	}
	
	public static String getCachePath(Context context) {
		// Returns the absolute path of the app's private cache directory.
		return context.getCacheDir().getAbsolutePath();
	}
	
	/**
	 * 解凍
	 * @param context コンテキスト
	 * @param path 解凍元ファイルのフルパス
	 * @param zipDir 解凍先ディレクトリのフルパス
	 * @return 成功:true エラー発生またはファイル無し:false
	 */
	public static boolean unzip (Context context, String path, String zipDir) {
		
		// Stays false unless the archive opens and at least one file entry is written.
		boolean    rtn = false;

	    File f = new File(path);

		// A missing file, or one that is neither readable nor writable, returns false before the
		// archive is opened.
		if ((f.exists()==false) || (f.canRead()==false && f.canWrite()==false)) return rtn;

	    ZipInputStream zis = null;

	    try
	    {

	        zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(f)));
	        ZipEntry ze;
	        int vFiles = 0;
	        while ((ze = zis.getNextEntry()) != null)
	        {
	            // Directory entries are skipped. The folders they describe are created from the
	            // paths of the file entries below.
	            if (ze.isDirectory()==false)
	            {
	            
	            	// Entries whose resolved path falls outside zipDir, such as "../x.txt", are
	            	// skipped without being counted.
	            	if (isInsideDir(zipDir, ze.getName())==false) continue;
	            	
	            	String fname = zipDir;
	            	
	            	// For an entry "a/b/c.txt" the split gives ["a","b","c.txt"]. The loop creates
	            	// zipDir/a and then zipDir/a/b, and the file is written to zipDir/a/b/c.txt.
	            	String[] dirs = ze.getName().split("/");
	            	
	            	//ディレクトリを生成し、そこに置くファイルを編集し出力ファイルを生成
	            	for(int i = 0; i < dirs.length - 1; i++) {
	            		fname += "/" + dirs[i];
	            		//ディレクトリを生成
	            		(new File(fname)).mkdir();
	            	}
	            	
	            	//ファイル実生成
	            	vFiles ++;
	                BufferedOutputStream bos = new BufferedOutputStream(
	                        new FileOutputStream(zipDir +"/" + ze.getName()));
	                try {
	                int c;
	                // ZipInputStream returns -1 at the end of the current entry, so this loop
	                // copies exactly one entry, one byte at a time.
	                while ((c = zis.read()) != -1)
	                {
		                    bos.write((byte) c);
	                }
		            bos.flush();
	                } finally {
		            bos.close();
	                }
	            }
	        }
	        if (zis!=null) {
	        	zis.closeEntry();
	        }
	        
	        // vFiles counts written files, so an archive that has only directories or only skipped
	        // entries gives false.
	        if (vFiles > 0) rtn = true;
	    }
	    catch (Exception e) {
			// Any exception, including one from isInsideDir, is logged and leaves rtn false, even
			// if some files were already written.
			LogUtilityBase.logException(context, e);
		} 
	    finally {
			if (zis!=null) {
				try {
					zis.close();
				} catch (IOException e) {
					LogUtilityBase.logException(context, e);
				}
			}
		}

	    return rtn;
	}
	
	private static boolean isInsideDir(String baseDir, String name) throws IOException {
		// Canonical paths resolve ".." and symbolic links, so both paths are compared in their
		// resolved form.
		String base = new File(baseDir + "/").getCanonicalPath();
		String target = new File(baseDir + "/" + name).getCanonicalPath();
		// A trailing separator keeps a sibling such as /data/outside/x from matching the base
		// /data/out.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}
}
