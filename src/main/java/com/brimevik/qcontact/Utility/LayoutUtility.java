/*
 * Holds one process-wide cache of a bitmap decoded from a file path: callers set the path,
 * loadBitmap decodes it on first use and returns the same bitmap afterwards, and reset clears
 * both. A decode failure is logged, the cache and path are cleared, and the broken file is deleted
 * if present.
 */
package com.brimevik.qcontact.Utility;

import android.content.Context;
import android.graphics.Bitmap;

import com.brimevik.brimevikLibv4.Utility.StringUtility;

import java.io.File;

public class LayoutUtility {

	// --------------------------------------------------------------------------
	// ビットマップのパスをセットする
	// --------------------------------------------------------------------------
	public void setPath(String path) {
		// Does not drop a bitmap already loaded, so call reset before switching files or
		// loadBitmap keeps returning the old one.
		this.path = path;
	}

	private String path = "";
	private Bitmap bitmap = null;

	private LayoutUtility() {
	}

	private static LayoutUtility instance = new LayoutUtility();

	public static LayoutUtility getInstance() {
		return LayoutUtility.instance;
	}

	public Bitmap loadBitmap(final Context context) {
		try {
			// A missing or unreadable file leaves bitmap null, and it is tried again on the next
			// call.
			if ((bitmap == null) && !StringUtility.isEmpty( path )) {
	            final File file = new File(path);
	            if (file.exists() && file.canRead()) {
	                bitmap = ImageUtility.decodeFile(file);
	            }
			}
		} catch(final Exception e) {
			LogUtility.logException(context, e);

			// -- 壊れたファイルは削除を試みる。
			final File file = new File(path);
			// Clearing the path stops later calls from retrying the same broken file.
			path = "";
			bitmap = null;

			try {
				if (file.exists()) {
				    file.delete();
				}
			} catch (final Exception e2) {
				LogUtility.logException(context, e2);
			}
		}

		return bitmap;
	}
	
	public void reset() {
		bitmap = null;
		path = "";
	}

}
