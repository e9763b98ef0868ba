/*
 * Scales a bitmap so it fully covers a target box, then crops the overflow, keeping the horizontal
 * crop centred and taking the vertical crop from the crop type. Glide calls transform with a
 * source bitmap, and the result is drawn into a bitmap taken from the pool. equals, hashCode and
 * updateDiskCacheKey all use width, height and cropType, so Glide treats two instances with the
 * same settings as one cache entry.
 */
package com.ixvotor.core.renewal.utils.glide.transformation;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.security.MessageDigest;

/**
 * Glide 이미지를 설정값(상단/중앙/하단)에 따라 Crop하는 Transformation (가로 위치는 항상 중앙, 세로 위치만 설정값을 따름)
 */
public class CropTransformation extends BaseBitmapTransformation {
    /**
     * cropping 시 위치에 대한 옵션값 (TOP / CENTER / BOTTOM)
     */
    public enum CropType {
        TOP, CENTER, BOTTOM
    }

    /**
     * Zero means "use the source size": each bitmap is then cropped to its own size.
     */
    private int width;
    private int height;
    /**
     * Both constructors assign this field, so the two-argument form ends up with CENTER, not this
     * initial TOP.
     */
    private CropType cropType = CropType.TOP;

    public CropTransformation(int width, int height) {
        this(width, height, CropType.CENTER);
    }

    public CropTransformation(int width, int height, CropType cropType) {
        this.width = width;
        this.height = height;
        this.cropType = cropType;
    }

    /**
     * Returns the y position of the scaled image's top edge. With a box height of 100 and a scaled
     * height of 200, CENTER gives -50, BOTTOM gives -100 and TOP gives 0.
     */
    private float cropOffset(int height, float scaledHeight) {
        switch (cropType) {
            case CENTER:
                return (height - scaledHeight) / 2;
            case BOTTOM:
                return height - scaledHeight;
            case TOP:
            default:
                return 0;
        }
    }

    @Override
    protected Bitmap transform(Context context,
                               BitmapPool pool,
                               Bitmap toTransform,
                               int outWidth,
                               int outHeight) {
        // 크기가 0이면 원본 크기를 사용
        int width = this.width == 0 ? toTransform.getWidth() : this.width;
        int height = this.height == 0 ? toTransform.getHeight() : this.height;

        Bitmap.Config config =
                toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = pool.get(width, height, config);
        bitmap.setHasAlpha(true);

        float scaleX = (float) width / toTransform.getWidth();
        float scaleY = (float) height / toTransform.getHeight();
        // Taking the larger factor makes the scaled image at least as big as the box on both axes,
        // so nothing is left uncovered. For a 100x200 source in a 100x100 box, scaleX is 1 and
        // scaleY is 0.5, so the scale is 1 and the image becomes 100x200.
        float scale = Math.max(scaleX, scaleY);

        float scaledWidth = scale * toTransform.getWidth();
        float scaledHeight = scale * toTransform.getHeight();
        // A negative left value shifts the image past the edge so that both sides are cut equally.
        float left = (width - scaledWidth) / 2;
        float top = cropOffset(height, scaledHeight);

        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        setCanvasBitmapDensity(toTransform, bitmap);

        Canvas canvas = new Canvas(bitmap);
        // A null source rect draws the whole source, stretched into targetRect; the canvas clips
        // whatever falls outside the pooled bitmap.
        canvas.drawBitmap(toTransform, null, targetRect, null);
        return bitmap;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CropTransformation
                && ((CropTransformation) other).width == width
                && ((CropTransformation) other).height == height
                && ((CropTransformation) other).cropType == cropType;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal instances always get equal
        // hash codes.
        return -827768136
                + (width * (100 * 1000))
                + (height * 1000)
                + (cropType.ordinal() * 10);
    }

    @Override
    public String toString() {
        return "CropTransformation(width=" + width + ", height=" + height + ", cropType=" + cropType + ")";
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Puts all three settings into the key, so bitmaps cropped with different settings are
        // stored separately in the disk cache.
        String key = "com.ixvotor.core.renewal.utils.glide.transformation.CropTransformation.1" + width + height + cropType;
        messageDigest.update(key.getBytes(Key.CHARSET));
    }
}
