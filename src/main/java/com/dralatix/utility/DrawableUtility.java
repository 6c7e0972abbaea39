package com.dralatix.utility;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dralatix.core.tools.file.QPFileManager;
import com.dralatix.core.tools.file.QPFileManagerCore;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.io.File;

public class DrawableUtility {

	/**
	 * I look the drawable up by name: first as an image in the event's artifacts folder (the name as it is, or with
	 * ".png" added, the extension the configuration strips), then among the app's drawables.
	 *
	 * @return the drawable, or null if there is none of that name
	 */
	public static Drawable getDrawable(Context context, String name, QPQuickEvent qpQuickEvent) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		Drawable drawable = null;
		if (qpQuickEvent != null) {
			QPFileManager fileManager = new QPFileManagerCore(context);
			File artifact = fileManager.getFile(qpQuickEvent.getQPContext(), QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.Artifacts, name);
			if (!artifact.isFile()) {
				artifact = fileManager.getFile(qpQuickEvent.getQPContext(), QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.Artifacts, name + ".png");
			}
			if (artifact.isFile()) {
				drawable = Drawable.createFromPath(artifact.getAbsolutePath());
			}
		}
		if (drawable == null) {
			int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			if (resId != 0) {
				drawable = context.getResources().getDrawable(resId);
			}
		}
		return drawable;
	}

	/**
	 * As {@link #getDrawable(Context, String, QPQuickEvent)}, falling back to the given drawable resource.
	 */
	public static Drawable getDrawable(Context context, String name, int defaultResId, QPQuickEvent qpQuickEvent) {
		Drawable drawable = getDrawable(context, name, qpQuickEvent);
		if (drawable == null) {
			drawable = context.getResources().getDrawable(defaultResId);
		}
		return drawable;
	}

}
