/*
 * Read-only holder for one photo of a stream item: its ids, photo file id, URI, sort index and
 * decoded bitmap, with Lombok getters and equality. The hand-written toString prints the bitmap
 * through the bitmap's own toString.
 */
package com.brimevik.qcontact.Data;

import android.graphics.Bitmap;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class StreamItemPhotoData {

	private int streamItemId;
	private long rawId;
	private int photoFileId;
	private String photoUri;
	private int sortIndex;
	private Bitmap photo;

	@Override
	public String toString() {
		return "StreamItemPhotoData(streamItemId=" + getStreamItemId() + ", rawId=" + getRawId() + ", photo_file_id="
				+ getPhotoFileId() + ", photo_uri=" + getPhotoUri() + ", sort_index=" + getSortIndex() + ", photo="
				+ getPhoto() + ")";
	}

}
