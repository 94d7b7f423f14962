package com.car.nwbd.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/**
 * Draws QR codes with ZXing.
 */
public class QRCodeUtil {

    /**
     * Draws content as a square QR code of sizePx pixels.
     *
     * @param content          the text to encode; null or empty gives null
     * @param sizePx           width and height in pixels
     * @param charset          e.g. "utf-8"; empty leaves ZXing's default
     * @param errorCorrection  "L", "M", "Q" or "H"; anything else leaves ZXing's default
     * @param margin           quiet zone in modules, e.g. "1"; empty leaves ZXing's default
     * @param colorBlack       colour of the dark modules
     * @param colorWhite       colour of the light modules
     * @param targetBitmap     when not null, the dark modules take this picture's pixels instead of colorBlack
     * @param logo             when not null, drawn in the centre
     * @param logoPercent      logo width as a share of the code's width (0 to 1; outside that 0.2 is used)
     * @return the bitmap, or null when the code cannot be drawn
     */
    public static Bitmap createQRCodeBitmap1(String content, int sizePx, String charset, String errorCorrection,
                                             String margin, int colorBlack, int colorWhite, Bitmap targetBitmap,
                                             Bitmap logo, float logoPercent) {
        if (content == null || content.length() == 0 || sizePx <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            if (charset != null && charset.length() > 0) {
                hints.put(EncodeHintType.CHARACTER_SET, charset);
            }
            if (errorCorrection != null && errorCorrection.length() > 0) {
                try {
                    hints.put(EncodeHintType.ERROR_CORRECTION,
                            ErrorCorrectionLevel.valueOf(errorCorrection.trim().toUpperCase(Locale.US)));
                } catch (IllegalArgumentException ignored) {
                    // unknown level: ZXing's default
                }
            }
            if (margin != null && margin.length() > 0) {
                hints.put(EncodeHintType.MARGIN, margin.trim());
            }
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, sizePx, sizePx, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();

            Bitmap pattern = null;
            if (targetBitmap != null) {
                pattern = Bitmap.createScaledBitmap(targetBitmap, width, height, false);
            }
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = pattern != null ? pattern.getPixel(x, y) : colorBlack;
                    } else {
                        pixels[y * width + x] = colorWhite;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                addLogo(bitmap, logo, logoPercent);
            }
            return bitmap;
        } catch (WriterException e) {
            LogUtils.e("QR code not drawn: " + e.getMessage());
            return null;
        } catch (IllegalArgumentException e) {
            LogUtils.e("QR code not drawn: " + e.getMessage());
            return null;
        }
    }

    /**
     * Draws logo in the middle of the code, logoPercent of its width wide, keeping the logo's aspect.
     */
    private static void addLogo(Bitmap code, Bitmap logo, float logoPercent) {
        if (logo.getWidth() <= 0 || logo.getHeight() <= 0) {
            return;
        }
        float percent = (logoPercent <= 0 || logoPercent > 1) ? 0.2F : logoPercent;
        float logoWidth = code.getWidth() * percent;
        float logoHeight = logoWidth * logo.getHeight() / logo.getWidth();
        float left = (code.getWidth() - logoWidth) / 2;
        float top = (code.getHeight() - logoHeight) / 2;
        Canvas canvas = new Canvas(code);
        canvas.drawBitmap(logo, new Rect(0, 0, logo.getWidth(), logo.getHeight()),
                new RectF(left, top, left + logoWidth, top + logoHeight), null);
    }
}
