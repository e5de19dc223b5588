/*
 * Renders a ring-shaped progress gauge into a square ARGB bitmap: a translucent full circle is
 * drawn as the track, then an arc starting at the top whose length follows a 0–100 progress value,
 * stroked with a vertical linear gradient chosen by a type string. getCachedBitmap is the entry
 * point. It builds a key from its arguments and returns a cached bitmap when one exists and is not
 * recycled; otherwise it calls createProgressBitmap, which asks createGradientShader for the paint
 * shader. The new bitmap is stored in a static map capped at 20 entries. createBitmapForDp
 * converts dp sizes to pixels before the same path, and the cache is shared by every instance
 * because it is static.
 */
package app.camera.characteristics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.welnelia.gpuinfo.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Circular progress rendering service with gradient support
 * Creates circular progress bitmaps for named gradient types
 * Keeps up to 20 rendered bitmaps in a cache
 */
public final class BatteryGaugeRenderer {
    public static final Companion Companion = new Companion();

    /**
     * Default LinkedHashMap keeps insertion order and get does not reorder entries, so the first
     * key is always the earliest inserted one and eviction is first-in, first-out rather than
     * least-recently-used.
     */
    public static final Map<String, Bitmap> bitmapCache = new LinkedHashMap<>();

    public final Context context;

    public BatteryGaugeRenderer(Context ctx) {
        context = ctx;
    }

    public final Bitmap getCachedBitmap(int size, int progress, String gradientType, float strokeWidth) {
        Log.d("CircularProgressDrawer", "Creating bitmap - size: " + size + ", progress: " + progress + ", type: " + gradientType + ", stroke: " + strokeWidth);

        // Every argument becomes part of the key, followed by the sweep in whole degrees; for
        // example size 120, progress 25, "cyan_blue" and stroke 8.0 give
        // "120_25_cyan_blue_8.0_90". The stroke is printed as a float, so it always carries a
        // decimal part.
        String cacheKey = size + "_" + progress + "_" + gradientType + "_" + strokeWidth + "_" + ((int) ((progress * 360.0f) / 100));

        Map<String, Bitmap> cache = bitmapCache;
        Bitmap bitmap = cache.get(cacheKey);
        // A recycled bitmap cannot be drawn, so a recycled entry is dropped and a fresh one is
        // rendered under the same key.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                Log.d("CircularProgressDrawer", "Using cached bitmap for key: " + cacheKey);
                return bitmap;
            }

            Log.d("CircularProgressDrawer", "Cached bitmap was recycled, removing: " + cacheKey);
            cache.remove(cacheKey);
        }
        Bitmap progressBitmap = createProgressBitmap(size, progress, gradientType, strokeWidth);

        // A bitmap that is already recycled is replaced by a blank one of the requested size, and
        // that blank bitmap is returned without being cached.
        if (progressBitmap.isRecycled()) {
            Log.e("CircularProgressDrawer", "Created bitmap is already recycled!");
            Bitmap emptyBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            return emptyBitmap;
        }
        // Only keys that are absent from the map reach this point, because a hit returned early
        // and a recycled hit was removed, so the put below always adds an entry and the size never
        // goes past 20.
        if (cache.size() >= 20) {
            // Evict the oldest cached entry
            String oldestKey = cache.keySet().iterator().next();
            Bitmap oldestBitmap = cache.get(oldestKey);
            if (oldestBitmap != null) {
                // The evicted bitmap is recycled, so any caller still holding it from an earlier
                // call now holds a recycled bitmap.
                oldestBitmap.recycle();
            }

            cache.remove(oldestKey);
        }
        cache.put(cacheKey, progressBitmap);
        Log.d("CircularProgressDrawer", "Created and cached new bitmap for key: " + cacheKey);
        return progressBitmap;
    }

    // The stroke width argument is not used; a fixed 5.5dp stroke is drawn.
    public final Bitmap createBitmapForDp(float sizeDp, int progress, String gradientType, float strokeWidthDp) {
        int sizePx = (int) dpToPx(sizeDp);
        // Both the size and the stroke are scaled by the density; at density 2.0, a 48dp size
        // gives 96px and the stroke gives 11.0px. The cast drops any fraction of the pixel size.
        return getCachedBitmap(sizePx, progress, gradientType, dpToPx(5.5f));
    }

    public final float dpToPx(float dp) {
        // The density comes from the display metrics of the stored context's resources.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public final Bitmap createProgressBitmap(int size, int progress, String gradientType, float strokeWidth) {
        float sweepAngle;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        float center = size / 2.0f;
        // The radius is inset by half the stroke so the stroke stays inside the bitmap; with size
        // 100 and stroke 10, center is 50 and radius is 45, so the stroke covers 40 to 50 pixels
        // from the center and ends exactly at the edges.
        float radius = center - (strokeWidth / 2.0f);
        RectF bounds = new RectF(center - radius, center - radius, center + radius, center + radius);

        // Draw background circle (translucent white)
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.parseColor("#33FFFFFF"));
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The full circle is drawn first as the track, so the progress arc drawn after it paints
        // on top.
        canvas.drawCircle(center, center, radius, paint);

        // Draw progress arc with gradient
        if (progress > 0) {
            Paint progressPaint = new Paint();
            progressPaint.setAntiAlias(true);
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setStrokeWidth(strokeWidth);
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
            progressPaint.setShader(createGradientShader(gradientType, size));

            // Start from top (-90 degrees) and sweep based on progress
            float startAngle = -90f;
            // Positive angles run clockwise on an Android canvas, so progress 25 gives a 90-degree
            // sweep from 12 o'clock to 3 o'clock.
            sweepAngle = (progress * 360f) / 100;
            canvas.drawArc(bounds, startAngle, sweepAngle, false, progressPaint);
        }

        return bitmap;
    }

    /**
     * Each shader runs top to bottom along the vertical center line, from y 0 to y size, and CLAMP
     * holds the end colors past that range. Cases that pass the same color twice draw a flat
     * color. Any unlisted type uses the same colors as "blue_accent". Because this is a switch on
     * a String, a null type throws NullPointerException.
     */
    public final Shader createGradientShader(String gradientType, int size) {
        float half = size / 2.0f;
        switch (gradientType) {
            case "cyan_blue":
                return new LinearGradient(half, 0.0f, half, size, new int[]{ContextCompat.getColor(context, R.color.gradient_cyan), ContextCompat.getColor(context, R.color.gradient_cyan_end)}, null, Shader.TileMode.CLAMP);
            case "yellow_orange":
                return new LinearGradient(half, 0.0f, half, size, new int[]{ContextCompat.getColor(context, R.color.gradient_yellow), ContextCompat.getColor(context, R.color.gradient_yellow_end)}, null, Shader.TileMode.CLAMP);
            case "blue_accent":
                return new LinearGradient(half, 0.0f, half, size, new int[]{ContextCompat.getColor(context, R.color.gradient_blue), ContextCompat.getColor(context, R.color.gradient_blue_end)}, null, Shader.TileMode.CLAMP);
            case "linear_storage":
                return new LinearGradient(half, 0.0f, half, size, new int[]{ContextCompat.getColor(context, R.color.gradient_cyan), ContextCompat.getColor(context, R.color.gradient_cyan_end)}, null, Shader.TileMode.CLAMP);
            case "purple_magenta":
                return new LinearGradient(half, 0.0f, half, size, new int[]{ContextCompat.getColor(context, R.color.gradient_purple), ContextCompat.getColor(context, R.color.gradient_purple_end)}, null, Shader.TileMode.CLAMP);
            case "basic_color":
                return new LinearGradient(half, 0.0f, half, size, new int[]{ContextCompat.getColor(context, R.color.battery_stroke), ContextCompat.getColor(context, R.color.battery_stroke)}, null, Shader.TileMode.CLAMP);
            case "security_red":
                return new LinearGradient(half, 0.0f, half, size, new int[]{ContextCompat.getColor(context, R.color.security_red), ContextCompat.getColor(context, R.color.security_red)}, null, Shader.TileMode.CLAMP);
            case "security_green":
                return new LinearGradient(half, 0.0f, half, size, new int[]{ContextCompat.getColor(context, R.color.green_500), ContextCompat.getColor(context, R.color.green_500)}, null, Shader.TileMode.CLAMP);
            case "security_orange":
                return new LinearGradient(half, 0.0f, half, size, new int[]{ContextCompat.getColor(context, R.color.orange_500), ContextCompat.getColor(context, R.color.orange_500)}, null, Shader.TileMode.CLAMP);
            case "linear_memory":
                return new LinearGradient(half, 0.0f, half, size, new int[]{ContextCompat.getColor(context, R.color.gradient_memory), ContextCompat.getColor(context, R.color.gradient_memory)}, null, Shader.TileMode.CLAMP);
            case "linear_cpu":
                return new LinearGradient(half, 0.0f, half, size, new int[]{ContextCompat.getColor(context, R.color.gradient_cpu), ContextCompat.getColor(context, R.color.gradient_cpu)}, null, Shader.TileMode.CLAMP);
            case "linear_thermal":
                return new LinearGradient(half, 0.0f, half, size, new int[]{ContextCompat.getColor(context, R.color.orange_500), ContextCompat.getColor(context, R.color.orange_500)}, null, Shader.TileMode.CLAMP);
            default:
                return new LinearGradient(half, 0.0f, half, size, new int[]{ContextCompat.getColor(context, R.color.gradient_blue), ContextCompat.getColor(context, R.color.gradient_blue_end)}, null, Shader.TileMode.CLAMP);
        }
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
