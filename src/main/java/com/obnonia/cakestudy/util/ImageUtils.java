package com.obnonia.cakestudy.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Images;

import com.obnonia.cakestudy.app.CakeStudyApplication;
import com.obnonia.cakestudy.common.constant.StoreConstant;
import com.obnonia.cakestudy.common.datasource.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 与图片相关的帮助类 <br />
 * <br />
 */
public class ImageUtils {
    private static final String PREFIX_DRAWABLE_ID = "drawableId://";

    /**
     * 将给定的Bitmap以JPEG格式保存在压缩目录中, 文件名为当前系统的时间, 然后返回读取该文件的inputStream.<br />
     * 
     * @throws FileNotFoundException
     */
    public static InputStream bitmapToInputStream(Context context, Bitmap bitmap)
        throws FileNotFoundException {
      
    	// The file name is the current time in milliseconds, so separate calls normally write
    	// separate files in the compress directory.
    	File compressedImage = new File(StoreConstant.getBitmapCompressDirectory(),
            System.currentTimeMillis() + ".jpg");
    	FileOutputStream fileOutputStream = new FileOutputStream(compressedImage);
    	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
    	// The stream is closed before the file is reopened so the whole JPEG (quality 100) is on
    	// disk when it is read back; the returned stream is left open for the caller to close.
    	try {
    		fileOutputStream.close();
    	} catch (IOException e) {
    		// ignore
    	}
        Uri uri = Uri.fromFile(compressedImage);
        InputStream inputStream = context.getContentResolver()
            .openInputStream(uri);  // 读取文件了
        
        return inputStream;
    }

    /**
     * 按比例缩小图片
     */
    public static Bitmap compressImage(Bitmap bitmap, int canvasWidth, int canvasHeight) {
        // Example with a 1500x2000 bitmap and a 1280x1280 canvas: scaleHeight is 1280/2000 = 0.64
        // and scaleWidth is 1280/1500 ≈ 0.853, so the smaller one, 0.64, wins and the result is
        // 960x1280. When canvasWidth is smaller than canvasHeight the scale stays 1 and the bitmap
        // keeps its size.
        int bitmapWidth = bitmap.getWidth();
        int bitmapheight = bitmap.getHeight();
        float scale = 1f;
        Matrix matrix = new Matrix();
        if (canvasWidth >= canvasHeight) {
            if (bitmapheight > canvasWidth || bitmapWidth > canvasWidth) {
                float scaleHeight = (float) canvasWidth / bitmapheight;
                float scaleWidth = (float) canvasHeight / bitmapWidth;
                scale = scaleHeight < scaleWidth ? scaleHeight : scaleWidth;
            }
        }
        // The same factor is applied to both axes, so the aspect ratio is kept. The factor is only
        // below 1 when canvasWidth is at least canvasHeight and the bitmap exceeds canvasWidth on
        // some side.
        matrix.postScale(scale, scale);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The last argument turns on filtering, which smooths the pixels when the matrix scales
        // them.
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return resizeBmp;
    }

    public static Bitmap decodeBitmap(Uri uri, int screenWidth, int screenHeight)
        throws FileNotFoundException {
        // Fills in shrink as true and passes on to the four-argument overload.
        return decodeBitmap(uri, screenWidth, screenHeight, true);
    }

    public static Bitmap decodeBitmap(final Uri uri, final int screenWidth, final int screenHeight, final boolean shrink)
        throws FileNotFoundException {
        return decodeBitmap(uri, screenWidth, screenHeight, shrink, false);
    }

    public static Bitmap decodeBitmap(final Uri uri, final int screenWidth, final int screenHeight,
        final boolean shrink, final boolean randomAccess) throws FileNotFoundException {

		return null;

	}

	/**
     * 根据FileDescriptor得到图片
     */
    public static Bitmap getBitmapFromFileDescriptor(FileDescriptor fileDescriptor) {
        // -1 tells the two-argument overload to use the screen height saved in the preference
        // store.
        return getBitmapFromFileDescriptor(fileDescriptor, -1);
    }

    /**
     * 根据FileDescriptor得到图片
     */
    public static Bitmap getBitmapFromFileDescriptor(FileDescriptor fileDescriptor, int screenHeight) {
        Bitmap bitmap = null;
        if (screenHeight < 0) {
            // 未指定高度时使用保存的屏幕高度
            screenHeight = DataSource.getInstance().getPrefStore().getScreenHeight();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels; the flag
        // must be cleared again before the real decode or no bitmap would be returned.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        options.inJustDecodeBounds = false;
        // Example: a 3000x4000 source with screenHeight 1280 gives 3000/1280 = 2 and 4000/1280 = 3
        // in integer division, so inSampleSize is 2 and the decoder returns about 1500x2000. A
        // source smaller than screenHeight gives 0, which the decoder treats as no subsampling.
        options.inSampleSize = (int) Math.min(Math.floor(options.outWidth / screenHeight),
            Math.floor(options.outHeight / screenHeight));
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        if (bitmap != null) {
            // Sampling only shrinks by whole factors, so a side can still be above screenHeight;
            // compressImage with a square canvas then brings the longer side down to screenHeight,
            // e.g. 1500x2000 becomes 960x1280.
            if (options.outHeight > screenHeight || options.outWidth > screenHeight) {
                bitmap = compressImage(bitmap, screenHeight, screenHeight);
            }
        }
        return bitmap;
    }

    /**
     * @throws FileNotFoundException
     */
    public static Bitmap getBitmapFromUri(Uri uri) throws FileNotFoundException {
        // -1 falls through to the screen height stored in preferences.
        return getBitmapFromUri(uri, -1);
    }

    /**
     * 根据Uri返回bitmap
     */
    public static Bitmap getBitmapFromUri(Uri uri, int screenHeight) {

        Bitmap bitmap = null;
        ContentResolver cr = CakeStudyApplication.getInstance().getContentResolver();
        try {
            // Any IOException, such as a missing file, is swallowed and the method returns null,
            // as it does for a null descriptor or a failed decode.
            ParcelFileDescriptor pfd = cr.openFileDescriptor(uri, "r");
            if (pfd != null) {
                bitmap = getBitmapFromFileDescriptor(pfd.getFileDescriptor(), screenHeight);
                pfd.close();
            }
        } catch (IOException e) {
            // ignore
        }
        return bitmap;
    }

    private static int getExifDegree(String path) {
        int degree = 90;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case 3:
                case 6:
                case 8:
                    degree = 180;
                    break;
                case 4:
                case 5:
                case 7:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
            }
        } catch (IOException e) {
            // ignore
        }
        return degree;
    }

    private static int getImageDegree(Context context, Uri uri) {
        int degree = -1;
        String[] proj = { Images.Media.ORIENTATION, Images.ImageColumns.DATA };
        Cursor cursor = CakeStudyApplication.getInstance().getContentResolver()
            .query(uri, proj, null, null, null);
        if (cursor == null) {
            return degree;
        } else {
            cursor.moveToFirst();

            String imgPath = cursor.getString(1); // image data in column 1
            degree = cursor.getInt(0); // orientation in column 0
        }
        return degree;
    }

    /**
     * Builds a local:// URL that encodes the uri, the given size and the shrink flag.
     */
    public static String getImageUrlFromLocalUri(Uri uri, int screenWidth, int screenHeight,
            boolean shrink) {
        return String.format("local://%s_%d*_%d_%b", uri.toString(), screenWidth, screenHeight, shrink);
    }

    /**
     * 回收尚未回收的Bitmap
     */
    public static void recycleBitmapIfNecessary(Bitmap bitmap) {
        // Null and already recycled bitmaps are skipped, so calling this twice on the same bitmap
        // does nothing the second time.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private static Bitmap rotate(Bitmap bitmap, float rotate) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return bitmap;
    }

    //彩色转灰色
	   public static Bitmap toGrayImage(Bitmap bitMap){
		   Bitmap newbit =null;
		   // The copy has the source's size, but RGB_565 has no alpha channel, so any transparency
		   // in the source is lost.
		   newbit = Bitmap.createBitmap( bitMap.getWidth(), bitMap.getHeight( ), Bitmap.Config.RGB_565);   
		   Canvas canvas = new Canvas(newbit);   
		   Paint paint = new Paint( );   
		   ColorMatrix cm = new ColorMatrix( );   

		   //set saturation   
		   cm.setSaturation(0.0f);   

		   // Saturation 0 maps every colour to a gray of matching brightness; the filter is
		   // applied while the source is drawn at the origin, and the source bitmap itself is not
		   // changed.
		   ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);   
		   paint.setColorFilter(f);   

		   canvas.drawBitmap(bitMap, 0, 0, paint);   
		   return newbit;  
	} 
	    
    
}
