/*
 * Process-wide singleton that holds one font path and the Typeface loaded from it. setFontPath
 * checks and stores a path and resets the cached Typeface. getTypeface loads the font from that
 * path on first use and reuses it afterwards. A load failure shows a toast, clears the state and
 * deletes the font file.
 */
package com.brimevik.brimevikLibv4.Utility;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Toast;

import com.brimevik.brimevikLibv4.R;

import java.io.File;

public class FontUtility {

	private static FontUtility instance = new FontUtility();
	/**
	 * An empty path means no custom font, and getTypeface then returns null.
	 */
	private String fontPath = "";
	
	private FontUtility() {}
	

	/**
	 * Font Path Getter インスタンス
	 * @return Font Path Getter システムで保持しているインスタンス
	 */
	public static FontUtility getInstance(){
		return instance;
	}
	
	
	//メンバ
	private Typeface typeface = null;

	/**
	 * タイプフェースを取得する
	 * @param context コンテキスト
	 * @return タイプフェースオブジェクト（見つからない場合はnull）
	 */
	public Typeface getTypeface(Context context){

		try {
			// The font is loaded only when nothing is cached and the stored path is readable, so
			// each path is read from disk once.
			if (typeface==null){
				if (!StringUtility.isEmpty(fontPath)){
					File cnf=new File(fontPath);
					if(cnf.exists() && cnf.canRead()){
						typeface = Typeface.createFromFile(cnf.getAbsolutePath());
					}
				}
			}

		} catch (Exception e){
        	LogUtilityBase.logException(context, e);
			Toast.makeText(context, 
					context.getString(R.string.mesFontLoadError), 
					Toast.LENGTH_SHORT).show();
			
			// After a failed load the path is cleared and the file is deleted, so later calls
			// return null without trying the same file again.
			File del=new File(fontPath);
			this.fontPath = "";
			this.typeface = null;
			
			try {
				if (del.exists()) del.delete();
			} catch (Exception e2){
	        	LogUtilityBase.logException(context, e2);
			}
		}
		
		return typeface;
	}

	/**
	 * フォントパスを設定する
	 * @param patch フォントパス
	 * @return 設定成功（存在した）：true / 失敗（存在しなかった）：false
	 */
	public boolean setFontPath(String patch){
		
		// An empty path turns off the custom font and counts as success.
		if (StringUtility.isEmpty(patch)) {
			typeface = null;
			this.fontPath = "";
			return true;
		}
		
		File cnf=new File(patch);
		// Only an existing, readable file is accepted. Otherwise the current path and cached font
		// stay as they were and the call returns false.
		if(cnf.exists() && cnf.canRead()){
			// The cache is reset so that the next getTypeface call loads the new file.
			typeface = null;
			this.fontPath = patch;
			return true;
		}
		
		return false;
	}
}
