/*
 * Shrinks a bitmap for upload in two stages: JPEG quality is lowered in steps until the encoded
 * bytes fit the size limit, then those bytes are decoded with a power-of-two sample size so that
 * neither side exceeds the pixel limit.
 */
package com.norveto.maijia.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * @ClassName: BitmapHelper
 * @Description: 图片压缩，用于上传地图截图
 */
public class BitmapHelper {

    private static final int MAX_KB = 100;// 压缩后最大KB数
    private static final int MAX_SIDE = 800;// 最大边长（像素）

    /**
     * 先降低JPEG质量直到不大于MAX_KB，再按比例缩小到MAX_SIDE以内
     */
    public static Bitmap comp(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Integer division floors, so up to 1023 bytes over 100 KB still passes; the quality never
        // goes below 10, even if the result is still too large.
        while (baos.size() / 1024 > MAX_KB && options > 10) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        int be = 1;
        // Example: a 3000x2000 image tries be = 1, 2, 4 and stops at 4 because 3000/4 = 750, so
        // the result is about 750x500.
        while (image.getWidth() / be > MAX_SIDE || image.getHeight() / be > MAX_SIDE) {
            be *= 2;
        }
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inSampleSize = be;
        byte[] data = baos.toByteArray();
        return BitmapFactory.decodeByteArray(data, 0, data.length, newOpts);
    }
}
