package com.car.nwbd.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

/**
 * Loads network images into ImageViews through Picasso. Null or empty URLs never reach Picasso
 * (it rejects an empty path); the view then shows the placeholder, or nothing.
 */
public class PicassoUtils {

    private static final int PLACEHOLDER_COLOR = Color.parseColor("#EEEEEE");

    /**
     * Loads url with a light grey placeholder, also shown when the load fails.
     */
    public static void setImageUrl(String url, ImageView imageView) {
        load(url, imageView, new ColorDrawable(PLACEHOLDER_COLOR), false);
    }

    /**
     * Loads url with the given drawable resource as placeholder and error image.
     */
    public static void setImageUrl(String url, ImageView imageView, int placeholderRes) {
        load(url, imageView, ContextCompat.getDrawable(imageView.getContext(), placeholderRes), false);
    }

    /**
     * Loads url with no placeholder: the view stays empty until the image arrives.
     */
    public static void setImageUrlnoPlaceholder(String url, ImageView imageView) {
        load(url, imageView, null, false);
    }

    /**
     * Loads url cropped to a circle (avatars), with a grey circle as placeholder.
     */
    public static void CreateImageCircular(String url, ImageView imageView) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(PLACEHOLDER_COLOR);
        load(url, imageView, circle, true);
    }

    private static void load(String url, ImageView imageView, Drawable placeholder, boolean circular) {
        Picasso picasso = Picasso.with(imageView.getContext());
        if (url == null || url.trim().length() == 0) {
            picasso.cancelRequest(imageView);
            imageView.setImageDrawable(placeholder);
            return;
        }
        RequestCreator request = picasso.load(url.trim());
        if (placeholder != null) {
            request.placeholder(placeholder).error(placeholder);
        } else {
            request.noPlaceholder();
        }
        if (circular) {
            request.transform(new CircleTransform());
        }
        request.into(imageView);
    }

    /**
     * Crops the centre square of a bitmap to a circle.
     */
    private static class CircleTransform implements Transformation {

        @Override
        public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap square = Bitmap.createBitmap(source, x, y, size, size);
            if (square != source) {
                source.recycle();
            }
            Bitmap.Config config = square.getConfig() != null ? square.getConfig() : Bitmap.Config.ARGB_8888;
            Bitmap result = Bitmap.createBitmap(size, size, config);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            square.recycle();
            return result;
        }

        @Override
        public String key() {
            return "circle";
        }
    }
}
