/*
 * QR helpers on top of ZXing. Encoding turns text into a black-and-white bitmap, optionally with a
 * centred logo, and the overload saves that bitmap as a JPEG file. Decoding converts a bitmap's
 * pixels into a luminance source and runs the multi-format reader over it. Errors come back as
 * null or false instead of exceptions: empty text, non-positive sizes and encoder errors give
 * null, a failed save gives false, and an image with no readable code gives null.
 */
package com.velrerel.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成与识别
 */
public class QRCodeUtil {

    /**
     * 生成二维码图片，logo不为空时画在中间(占宽度的1/5)
     *
     * @return 二维码图片，内容为空或生成失败时为null
     */
    public static Bitmap createQRImage(String content, int width, int height, Bitmap logo) {
        // Empty text or a size of zero or less returns null before any encoding work.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // The highest error-correction level, which recovers about 30% of codewords, so modules
        // hidden under the centred logo can be tolerated.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // The quiet zone is one module wide instead of ZXing's default of four.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // QRCodeWriter scales the matrix to the requested width and height, so each matrix
            // cell read below maps to one output pixel.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            return null;
        }
        // Row-major ARGB buffer, with pixel (x, y) at index y * width + x.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            // The logo is a fifth of the image width and keeps its aspect ratio: a 300 px code
            // with a 200x100 logo draws it at 60x30 in the middle.
            float logoWidth = width / 5f, logoHeight = logoWidth * logo.getHeight() / logo.getWidth();
            // A null source rect draws the whole logo scaled into the destination rect.
            new Canvas(bitmap).drawBitmap(logo, null, new RectF((width - logoWidth) / 2, (height - logoHeight) / 2,
                    (width + logoWidth) / 2, (height + logoHeight) / 2), null);
        }
        return bitmap;
    }

    /**
     * 生成二维码并保存为JPEG文件
     *
     * @return 是否保存成功
     */
    public static boolean createQRImage(String content, int width, int height, Bitmap logo, String filePath) {
        Bitmap bitmap = createQRImage(content, width, height, logo);
        if (bitmap == null) {
            return false;
        }
        // Written as JPEG at quality 100; try-with-resources closes the file, and I/O errors
        // report false.
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 识别图片中的二维码/条码
     *
     * @return 识别出的文字，未识别到时为null
     */
    public static String decode(Bitmap bitmap) {
        // Images with a longest side over 1024 px are scaled down, for example 4000x3000 to
        // 1024x768, which limits the size of the pixel array.
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max > 1024) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 1024 / max, bitmap.getHeight() * 1024 / max, true);
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER lets the reader spend more time searching, which helps with arbitrary photos.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        try {
            // HybridBinarizer thresholds luminance locally, and getText returns the decoded
            // payload.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
