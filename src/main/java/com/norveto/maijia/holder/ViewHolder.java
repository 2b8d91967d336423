/*
 * Plain holder of a title text view and an image view, for callers to fill and reuse.
 */
package com.norveto.maijia.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	public TextView title;
	public ImageView image;
}
