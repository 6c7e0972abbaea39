/*
 * Static helpers for Android bitmaps and drawables: resizing and scaling, tinting views and
 * nine-patch backgrounds with multiplicative colour filters, deriving a pressed-state colour from
 * a normal one, cropping to an oval, reading EXIF rotation, and moving bitmaps in and out of the
 * app's cache directory. The helpers keep no shared state and work only on their arguments and the
 * Context passed in. Nine-patch styling runs from the public styleNinepatch overloads into
 * styleStates, and getPressedColor supplies the pressed tint when the caller gives none.
 * exportBitmapToCacheDirectory and getDrawableFromCacheDirector choose the directory by the same
 * external-then-internal rule, so a name written by one can be read back by the other.
 */
package com.dralatix.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dralatix.core.tools.log.QL;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapDrawableUtility {

    private static final String TAG = BitmapDrawableUtility.class.getName();

    public interface BitmapDrawableUtilityCallback {
        void imageViewClicked(String DocumentDbId);
    }

    public static BitmapDrawable resizeBitmapDrawable(int newWidth, BitmapDrawable bdImage) {
        return resizeBitmapDrawable(newWidth, bdImage.getBitmap());
    }

    /**
     * Scales to exactly newWidth and derives the height from the source aspect ratio; for example
     * a 400x200 bitmap with newWidth 100 gives ratio 2.0, height 50, and scale factors 0.25 and
     * 0.25, so the result is 100x50.
     */
    public static BitmapDrawable resizeBitmapDrawable(int newWidth, Bitmap b) {
        //Get the source image's width and height
        Bitmap bitmapOrig = b;
        int drawableWidth = bitmapOrig.getWidth();
        int drawableHeight = bitmapOrig.getHeight();

        float drawableRatio = (float)drawableWidth / drawableHeight;

        float width = newWidth;
        float height = width/drawableRatio;

        Matrix matrix = new Matrix();
        // Resize the bitmap to newWidth, keeping the aspect ratio
        matrix.postScale(width / drawableWidth, height / drawableHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrig, 0, 0, drawableWidth, drawableHeight, matrix, true);

        BitmapDrawable bitmapDrawableResized = new BitmapDrawable(resizedBitmap);
        return bitmapDrawableResized;
    }

    /**
     * The cast needs the resolver to return a FileInputStream for this Uri; any other stream type
     * throws ClassCastException.
     */
    public static FileInputStream getImageFileInputStream(Context context, Uri imageUri) throws FileNotFoundException {
        return (FileInputStream) context.getContentResolver().openInputStream(imageUri);
    }

    /**
     * LightingColorFilter multiplies each channel by the matching channel of styleColor divided by
     * 255 and adds nothing, so white leaves the drawable unchanged and darker colours tint it
     * darker.
     */
    public static void styleDrawable(Drawable drawable, int styleColor) {
        if (drawable != null) {
            LightingColorFilter filter = new LightingColorFilter(styleColor, 0x000000);
            drawable.setColorFilter(filter);
        }
    }

    public static void styleImageView(ImageView imageView, int styleColor) {
        if (imageView != null) {
            LightingColorFilter filter = new LightingColorFilter(styleColor, 0x000000);
            imageView.setColorFilter(filter);
        }
    }

    /**
     * Uses getPressedColor's default shift of 60 to derive the pressed tint.
     */
    public static void styleNinepatchButton(Context context, int drawableResourceId, Button button, int normal) {
        styleNinepatchButton(context, drawableResourceId, button, normal, getPressedColor(normal));
    }

    public static void styleNinepatchButton(Context context, int drawableId, Button button, int normal, int pressed) {
        if (button != null) {
            StateListDrawable states = new StateListDrawable();
            styleStates(context, drawableId, states, normal, pressed);
            button.setBackgroundDrawable(states);
        }
    }

    public static void styleNinepatchEditText(Context context, int drawableId, EditText et, int normal) {
        styleNinepatchEditText(context, drawableId, et, normal, getPressedColor(normal));
    }

    public static void styleNinepatchEditText(Context context, int drawableId, EditText et, int normal, int pressed) {
        if (et != null) {
            StateListDrawable states = new StateListDrawable();
            styleStates(context, drawableId, states, normal, pressed);
            et.setBackgroundDrawable(states);
        }
    }

    /**
     * Loads the resource twice: once as a drawable and once as a raw Bitmap, whose nine-patch
     * chunk is reused so the tinted copies still stretch like the original.
     */
    private static void styleStates(Context context, int drawableId, StateListDrawable states, int normal, int pressed) {
        Drawable dNormal = (NinePatchDrawable) context.getResources().getDrawable(drawableId);

        Paint p = new Paint();
        Bitmap bOrig = BitmapFactory.decodeResource(context.getResources(), drawableId);
        // Both copies are ARGB_8888 at the source size, so the filtered draw at 0,0 covers them
        // exactly.
        Bitmap bNormal = Bitmap.createBitmap(bOrig.getWidth(), bOrig.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap bPress = Bitmap.createBitmap(bOrig.getWidth(), bOrig.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas cNormal = new Canvas(bNormal);
        p.setColorFilter(new LightingColorFilter(normal, 0x00000000));
        cNormal.drawBitmap(bOrig, 0, 0, p);

        Canvas cPressed = new Canvas(bPress);
        p.setColorFilter(new LightingColorFilter(pressed, 0x00000000));
        cPressed.drawBitmap(bOrig, 0, 0, p);

        // StateListDrawable uses the first entry whose states match, so pressed and selected must
        // come before the empty set, which matches every state and acts as the default.
        states.addState(new int[] { android.R.attr.state_pressed }, new NinePatchDrawable(context.getResources(), bPress, bOrig.getNinePatchChunk(), new Rect(), null));
        states.addState(new int[] { android.R.attr.state_selected }, new NinePatchDrawable(context.getResources(), bPress, bOrig.getNinePatchChunk(), new Rect(), null));
        states.addState(new int[] {}, new NinePatchDrawable(context.getResources(), bNormal, bOrig.getNinePatchChunk(), new Rect(), null));
        states.addState(new int[] { android.R.attr.state_last }, dNormal);
    }

    public static int getPressedColor(int normal) {
        // Fixed shift of 60 per channel used when the caller gives no pressed colour.
        int colorDiscrepancy = 60;
        return getPressedColor(normal, colorDiscrepancy);
    }

    public static int getPressedColorByPercentage(int normal, int percentage) {
        //convert the percentage to what the color discrepancy equivalent would be
        int colorDiscrepency = (255*percentage)/100;
        //return the overloaded static method to get the pressed colour value
        return getPressedColor(normal, colorDiscrepency);
    }

    /**
     * Lightens dark colours and darkens light ones so the pressed state always differs visibly.
     * Example: rgb(30,60,90) has brightness 8.97+35.22+10.26 = 54.45, below 128, so it becomes
     * rgb(90,120,150); rgb(200,220,240) has brightness about 216.3, so it becomes
     * rgb(140,160,180).
     */
    public static int getPressedColor(int normal, int discrepancy) {
        int pressed;
        int colorDiscrepancy = discrepancy;

        
        //Get the RGB values for the rgb
        int red = Color.red(normal);
        int green = Color.green(normal);
        int blue = Color.blue(normal);
        
        //Get the brightness of the pixel by multiplying each pixel by a weight and adding them all together
        double brightness = 0.299*red + 0.587*green + 0.114*blue;
        
        if ((int)brightness < 128) {
            // Each channel is clamped to 0..255; Color.rgb makes the result fully opaque, so any
            // alpha in normal is not carried over.
            pressed = Color.rgb(Math.min(255, red + colorDiscrepancy), Math.min(255, green + colorDiscrepancy), Math.min(255, blue + colorDiscrepancy));
        } else {
            pressed = Color.rgb(Math.max(0, red - colorDiscrepancy), Math.max(0, green - colorDiscrepancy), Math.max(0, blue - colorDiscrepancy));
        }
        return pressed;
    }
    
    /**
     * Keeps the RGB channels and replaces the alpha with transparency, which should lie in 0..255.
     */
    public static int addAlphaToColor(int color, int transparency) {
        int redVal = Color.red(color);
        int greenVal = Color.green(color);
        int blueVal = Color.blue(color);
        return Color.argb(transparency, redVal, greenVal, blueVal);
    }

    public static int calculateOpacityByPercentage(int color, double percentage) {
        // Maps 0..100 onto 0..255 alpha; 50 percent gives 127.5, which rounds to 128.
        int transparency = (int) (Math.round(percentage / 100 * 255));
        return addAlphaToColor(color, transparency);
    }

    public static void darkenBackgroundImageColour(ImageView imageToDarken, int percentage) {
        // Dividing by 100.0 keeps the int percentage from truncating to zero; 40 percent gives
        // 102.
        int transparency = (int) (Math.round(percentage / 100.0 * 255.0));
        int darkeningColour = addAlphaToColor(Color.BLACK, transparency);
        // SRC_ATOP draws the translucent black only over the image's opaque pixels, so transparent
        // areas stay transparent.
        imageToDarken.setColorFilter(darkeningColour, android.graphics.PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Draws an opaque oval filling the bitmap's bounds, then draws the bitmap with SRC_IN so only
     * the pixels inside the oval survive; a non-square bitmap gives an ellipse rather than a
     * circle.
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // Clears the new bitmap to fully transparent so everything outside the oval ends up
        // invisible.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.RED);
        canvas.drawOval(rectF, paint);

        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    public static Bitmap getBitmapFromPath(Context context, String imagePath) {
        Bitmap originalBitmap = null;
        // The path is parsed as a Uri, so it needs a scheme the content resolver can open, such as
        // content or file.
        Uri uri = Uri.parse(imagePath);
        try {
            InputStream inputStream = context.getContentResolver()
                    .openInputStream(uri);
            originalBitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            QL.tag(TAG).e("Could not load image to crop", e);
        }
        return originalBitmap;
    }

    public static byte[] getBitmapBytes(Bitmap originalBitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG at quality 70 drops any alpha channel; null signals that compression failed.
        if (originalBitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream)) {
            return stream.toByteArray();
        }
        return null;
    }

    public static Bitmap scaleBitmap(Context context, Bitmap originalBitmap, int maxSizeInDip) {
        float maxSize = ActivityUtility.convertDipToPx(context, maxSizeInDip);
        // Takes the smaller ratio so both sides fit within maxSize; for a 600 wide by 1200 high
        // bitmap and maxSize 300 px, the ratios are 0.25 and 0.5, giving 150x300. A bitmap smaller
        // than maxSize is enlarged.
        double scaleRatio = Math.min(maxSize / originalBitmap.getHeight(), maxSize / originalBitmap.getWidth());

        int newHeight = (int) (originalBitmap.getHeight() * scaleRatio);
        int newWidth = (int) (originalBitmap.getWidth() * scaleRatio);

        return Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true);
    }

    public static BitmapDrawable getDrawableFromCacheDirector(Context context, String cacheName) {
        String cachedFileDirectory = "";
        // External cache is preferred; getExternalCacheDir returns null when external storage is
        // unavailable, so the internal cache is used then.
        if (context.getExternalCacheDir() == null) {
            cachedFileDirectory = context.getCacheDir().getAbsolutePath();
        } else {
            cachedFileDirectory = context.getExternalCacheDir().getAbsolutePath();
        }

        File newBitmapFile = new File(cachedFileDirectory, cacheName);
        boolean fileExists = newBitmapFile.exists();
        if (fileExists) {
            BitmapDrawable newDrawable = new BitmapDrawable(context.getResources(), newBitmapFile.getAbsolutePath());
            return newDrawable;
        }
        // Returns null when no file with that name exists, such as before
        // exportBitmapToCacheDirectory has written it.
        return null;
    }

    public static Uri getTempImageOuputFileUri(Context context) {
        String cachedFileDirectory = "";
        if (context.getExternalCacheDir() == null) {
            cachedFileDirectory = context.getCacheDir().getAbsolutePath();
        } else {
            cachedFileDirectory = context.getExternalCacheDir().getAbsolutePath();
        }

        String tempFileName = null;
        Uri tmpOutputDirectory = null;
        try {
            ContentValues values = new ContentValues();
            // The timestamp gives each call its own title.
            tempFileName = "qm_" + System.currentTimeMillis() + ".temp";
            values.put(MediaStore.Images.Media.TITLE, tempFileName);
            // Inserts a row into the external MediaStore images table and returns its content Uri,
            // or null if the insert throws.
            tmpOutputDirectory = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            QL.tag(TAG).e("Could not create temp file at " + cachedFileDirectory, e);
        }
        return tmpOutputDirectory;
    }

    /**
     * Looks up the file path behind the content Uri and returns its EXIF rotation in degrees; any
     * failure, such as a null cursor, a missing DATA column or an empty result, is logged and
     * gives 0.
     */
    public static int getRotationForImageUri(Context context, Uri imageUri) {
        int rotation = 0;
        Cursor cursor = null;
        try {

            String[] columns = {MediaStore.Images.Media.DATA};
            CursorLoader loader = new CursorLoader(context, imageUri, columns, null, null, null);
            // loadInBackground runs the query on the calling thread, so this method blocks until
            // the query returns.
            cursor = loader.loadInBackground();

            int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            cursor.moveToFirst();

            String realPath = cursor.getString(column_index_data);
            if (realPath != null) {
                rotation = getRotationForImage(realPath);
            }

        } catch (Exception e) {
            QL.with(TAG).w("Could not get photo rotation", e);
        } finally {
            // Closing in finally releases the cursor on both the success and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return rotation;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees; a missing tag, normal orientation and
     * the flipped or transposed values all give 0, as does an unreadable file.
     */
    public static int getRotationForImage(String realPath) {
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(realPath);
            int exifRotation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            if (exifRotation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotation = 90;
            } else if (exifRotation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotation = 180;
            } else if (exifRotation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotation = 270;
            }
        } catch (IOException e) {
            QL.with(TAG).e(String.format("Unable to get photo rotation for image at %s", realPath));
        }

        return rotation;
    }

    /**
     * Returns true only after the PNG bytes have been written and the stream closed; a failed
     * compression or any file error leaves it false.
     */
    public static boolean exportBitmapToCacheDirectory(Context context, Bitmap bitmap, String cacheName) {
        boolean exported = false;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect on the output.
        if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
            byte[] imageBtyes = stream.toByteArray();

            String cachedFileDirectory = "";
            if (context.getExternalCacheDir() == null) {
                cachedFileDirectory = context.getCacheDir().getAbsolutePath();
            } else {
                // Uses the same directory rule as getDrawableFromCacheDirector so the file can be
                // found again by cacheName.
                cachedFileDirectory = context.getExternalCacheDir().getAbsolutePath();
            }
            //write to cache dir
            try {
                File newBitmapFile = new File(cachedFileDirectory, cacheName);
                if (newBitmapFile.exists()) {
                    // An existing file is deleted first; FileOutputStream then creates it again,
                    // so the old contents are replaced.
                    newBitmapFile.delete();
                } else {
                    newBitmapFile.createNewFile();
                }
                Uri tempImageUri = Uri.fromFile(newBitmapFile);
                String filePath = tempImageUri.getPath();
                FileOutputStream fio = new FileOutputStream(filePath);
                fio.write(imageBtyes);
                fio.close();
                exported = true;
            } catch (Exception e) {
                QL.tag(TAG).e("Couldn't scale image", e);
            }
        }
        return exported;
    }
}
