/*
 * Turns an image Uri from the gallery into a filesystem path. selectImage handles plain content or
 * file Uris, and getPath handles document Uris by their authority. Both end in getDataColumn,
 * which reads the MediaStore DATA column, or returns a file Uri's path directly.
 */
package com.norveto.maijia.ui;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 把相册返回的图片Uri转成文件路径
 */
public class GetPicPathTool {

	/**
	 * 普通Uri（content://media/... 或 file://...）
	 */
	public static String selectImage(Context context, Intent data) {
		return getDataColumn(context, data.getData(), null, null);
	}

	/**
	 * 4.4以后的文档Uri（DocumentsContract.isDocumentUri为true）
	 */
	public static String getPath(Context context, Uri uri) {
		String docId = DocumentsContract.getDocumentId(uri);
		String authority = uri.getAuthority();
		if ("com.android.externalstorage.documents".equals(authority)) {
			// 例如 "primary:DCIM/Camera/1.jpg"
			String[] split = docId.split(":");
			// The volume name before the colon is not used; the part after it is appended to the
			// external storage root.
			return Environment.getExternalStorageDirectory() + "/" + split[1];
		} else if ("com.android.providers.downloads.documents".equals(authority)) {
			Uri contentUri = ContentUris.withAppendedId(
					Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
			return getDataColumn(context, contentUri, null, null);
		} else if ("com.android.providers.media.documents".equals(authority)) {
			// 例如 "image:1234"
			String[] split = docId.split(":");
			return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Images.Media._ID + "=?", new String[] { split[1] });
		}
		// Any other authority gives null, and so does a query that finds no row.
		return null;
	}

	/**
	 * 查MediaStore的_data列；file://直接取路径
	 */
	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, selection, selectionArgs, null);
		// The cursor is closed whether or not a row was found.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}
}
