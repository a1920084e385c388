/*
 * Provides bitmap helpers for making note thumbnails, rotating pictures and shrinking JPEG data.
 * CropBitmap decodes an image file, stretches it to the screen's pixel size, cuts a centered
 * region of the requested dp size and writes that region as a JPEG to the thumbnail path for an
 * idea ID. The rotate methods return new bitmaps built through a rotation matrix. compressImage
 * re-encodes at falling JPEG quality and then decodes the result back into a Bitmap.
 */
package com.baidu.quickmind.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.baidu.quickmind.store.FileHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageHelper {
    private static final String TAG = "ImageHelper";

    public void CropBitmap(String fileName, int w, int h, String ideaId, Context context) {
        if (context == null) {
            QuickmindLog.w(TAG, "CropBitmap context is null");
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(fileName);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int screenH = context.getResources().getDisplayMetrics().heightPixels;
        int screenW = context.getResources().getDisplayMetrics().widthPixels;

        Matrix matrix = new Matrix();
        // Scales each axis separately to match the screen exactly, so the aspect ratio is not
        // kept. For example, a 540x960 image on a 1080x1920 screen scales by 2 on both axes.
        matrix.setScale((float) screenW / width, (float) screenH / height);
        Bitmap tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
        int widthT = tempBitmap.getWidth();
        int heigthT = tempBitmap.getHeight();

        // Center-crop the screen-sized bitmap to the requested size
        Rect src = new Rect();
        Rect dst = new Rect();
        int pxW = QuickmindUtil.dip2px(context, w);
        int pxH = QuickmindUtil.dip2px(context, h);
        // dst starts at 0,0, so its right and bottom edges are the crop width and height. With
        // widthT 1080 and pxW 600, src.left is 240 and the crop is 600 wide; a narrower image
        // keeps its full width from 0.
        if (widthT > pxW) {
            src.left = (widthT - pxW) / 2;
            dst.right = pxW;
        } else {
            dst.right = widthT;
        }
        if (heigthT > pxH) {
            src.top = (heigthT - pxH) / 2;
            dst.bottom = pxH;
        } else {
            dst.bottom = heigthT;
        }

        // Any older thumbnail is deleted and a fresh empty file is created. A createNewFile
        // failure is only printed, and writing is still attempted.
        File idea = new File(FileHelper.getThumbPicturePath(ideaId));
        if(idea.exists()) {
            idea.delete();
        }
        try {
            idea.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap tranBitmap = Bitmap.createBitmap(tempBitmap, src.left, src.top,
                dst.width(), dst.height());
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(idea);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // Quality 100 gives the least JPEG loss. Failures in the flush and close that follow are
        // only printed.
        tranBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
        try {
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always turns the picture 90 degrees clockwise, so width and height swap in the returned
     * bitmap.
     */
    public Bitmap rotateIOSImage(Bitmap mPicture){
        Matrix m = new Matrix();
            m.setRotate(90);
        return Bitmap.createBitmap(mPicture, 0, 0, mPicture.getWidth(),
                mPicture.getHeight(), m, true);
    }

    public Bitmap rotateInRotate(Bitmap mPicture, int rotate){
        Matrix m = new Matrix();
            m.setRotate(rotate);
        return Bitmap.createBitmap(mPicture, 0, 0, mPicture.getWidth(),
                mPicture.getHeight(), m, true);
    }

    /**
     * The first encode at quality 100 happens before the loop, and the loop's first pass repeats
     * 100, then 90 and so on down to 0. The loop stops once length/1024 is at most 100, that is
     * below 103424 bytes, or after quality 0 has run, even if the data is still larger.
     */
    public Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Lower JPEG quality until the data is at most 100 KB
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());
        // The size limit applies only to the encoded data; the returned Bitmap has the input's
        // pixel dimensions.
        return BitmapFactory.decodeStream(isBm, null, null);
    }

}
