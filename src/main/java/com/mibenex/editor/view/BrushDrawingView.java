package com.mibenex.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a picture as wide as the parent. Finger strokes paint a blurred copy of the picture over
 * it, so the picture shows blurred wherever strokes lie.
 */
public class BrushDrawingView extends View {
    private static final float BRUSH_SIZE_DP = 30;

    private final List<Path> paths = new ArrayList<>();
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private final Rect viewRect = new Rect();
    private Bitmap background;
    private Bitmap blurred;
    /**
     * The blur radius in pixels of the picture; the seek bar starts at the same level.
     */
    private int blurCount = 13;
    private boolean brushDrawingMode;

    public BrushDrawingView(Context context) {
        super(context);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeWidth(BRUSH_SIZE_DP * getResources().getDisplayMetrics().density);
    }

    public void setBrushDrawingMode(boolean brushDrawingMode) {
        this.brushDrawingMode = brushDrawingMode;
    }

    public void setupBackground(Context context, String uri) {
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
            background = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        setBlurCount(blurCount);
        requestLayout();
    }

    /**
     * Makes the blurred copy at this level and redraws, so the strokes show the new level.
     */
    public void setBlurCount(int blurCount) {
        this.blurCount = blurCount;
        if (background != null) {
            blurred = blur(background, blurCount);
            brushPaint.setShader(new BitmapShader(blurred, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        invalidate();
    }

    /**
     * Releases the blurred copy.
     */
    public void destroy() {
        brushPaint.setShader(null);
        if (blurred != null) {
            blurred.recycle();
            blurred = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = background == null ? 0 : width * background.getHeight() / background.getWidth();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background == null) {
            return;
        }
        viewRect.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(background, null, viewRect, null);
        Shader shader = brushPaint.getShader();
        if (shader != null) {
            shaderMatrix.setScale(getWidth() / (float) blurred.getWidth(), getHeight() / (float) blurred.getHeight());
            shader.setLocalMatrix(shaderMatrix);
            for (Path path : paths) {
                canvas.drawPath(path, brushPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!brushDrawingMode) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Path path = new Path();
                path.moveTo(event.getX(), event.getY());
                paths.add(path);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
                break;
        }
        invalidate();
        return true;
    }

    /**
     * A box blur of the given radius, done on the rows and then on the columns.
     */
    private static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        int[] rows = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        boxBlur(pixels, rows, w, h, radius, 1, w);
        boxBlur(rows, pixels, h, w, radius, w, 1);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Sets each pixel of every line to the mean of the radius pixels on each side of it, the
     * line's end pixels repeating past its ends. step is the distance between the pixels of a
     * line, lineStep the distance between the starts of two lines.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        int size = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int[] sum = new int[4];
            for (int i = -radius; i <= radius; i++) {
                add(sum, in[start + clamp(i, length) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (sum[0] / size) << 24 | (sum[1] / size) << 16 | (sum[2] / size) << 8 | sum[3] / size;
                add(sum, in[start + clamp(i + radius + 1, length) * step], 1);
                add(sum, in[start + clamp(i - radius, length) * step], -1);
            }
        }
    }

    private static void add(int[] sum, int pixel, int sign) {
        sum[0] += sign * (pixel >>> 24);
        sum[1] += sign * (pixel >> 16 & 0xff);
        sum[2] += sign * (pixel >> 8 & 0xff);
        sum[3] += sign * (pixel & 0xff);
    }

    private static int clamp(int i, int length) {
        return Math.max(0, Math.min(i, length - 1));
    }
}
