package com.car.nwbd.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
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
     * @param charset          e.g. "utf-8"
     * @param errorCorrection  "L", "M", "Q" or "H"
     * @param margin           quiet zone in modules, e.g. "1"
     * @param colorBlack       colour of the dark modules
     * @param colorWhite       colour of the light modules
     * @param targetBitmap     not used (no caller fills the modules with a picture)
     * @param logo             when not null, drawn in the centre
     * @param logoPercent      logo width as a share of the code's width, e.g. 0.2
     * @return the bitmap, or null when the code cannot be drawn
     */
    public static Bitmap createQRCodeBitmap1(String content, int sizePx, String charset, String errorCorrection,
                                             String margin, int colorBlack, int colorWhite, Bitmap targetBitmap,
                                             Bitmap logo, float logoPercent) {
        if (content == null || content.length() == 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, charset);
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.valueOf(errorCorrection));
            hints.put(EncodeHintType.MARGIN, margin);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, sizePx, sizePx, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? colorBlack : colorWhite;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                addLogo(bitmap, logo, logoPercent);
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            LogUtils.e("QR code not drawn: " + e.getMessage());
            return null;
        }
    }

    /**
     * Draws logo in the middle of the code, logoPercent of its width wide, keeping the logo's aspect.
     */
    private static void addLogo(Bitmap code, Bitmap logo, float logoPercent) {
        float logoWidth = code.getWidth() * logoPercent;
        float logoHeight = logoWidth * logo.getHeight() / logo.getWidth();
        float left = (code.getWidth() - logoWidth) / 2;
        float top = (code.getHeight() - logoHeight) / 2;
        Canvas canvas = new Canvas(code);
        canvas.drawBitmap(logo, null, new RectF(left, top, left + logoWidth, top + logoHeight), null);
    }
}
