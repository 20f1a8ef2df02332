/*
 * Frame layout that paints a rounded-corner drop shadow as its own background bitmap. Shadow size,
 * offset, corner radius and color come from XML attributes read once at construction, and right
 * and bottom padding is reserved so children do not cover the shadow. When the view gets a
 * positive size, onSizeChanged draws a new bitmap the size of the view and installs it as the
 * background. The suggested minimum sizes are zero so that bitmap cannot hold the view at its old
 * size.
 */
package com.alvivik.carreport.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alvivik.carreport.R;

public class ShadowLayout extends FrameLayout
{
    /**
     * When true, every size change redraws the shadow; when false, a size change redraws only if
     * no background is set yet.
     */
    private boolean invalidateOnSizeChanged=true;

    private boolean pendingInvalidate;

    private float cornerRadius;
    private float shadowRadius;
    //偏移方向
    private float offsetX, offsetY;
    private int shadowColor;


    public ShadowLayout(Context context)
    {
        super(context);
        init(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private TypedArray obtainAttributes(Context context, AttributeSet attrs, int[] attr)
    {
        return context.obtainStyledAttributes(attrs, attr, 0, 0);
    }

    //绘制阴影位图
    private Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, float cornerRadius,
                                      float shadowRadius, float dx, float dy, int shadowColor,
                                      int fillColor)
    {
        // ALPHA_8 stores only transparency, one byte per pixel, so only the shape and softness of
        // the shadow are kept.
        Bitmap output = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(output);
        // Inset by the blur radius on each side so the blurred edge fits inside the bitmap.
        RectF shadowRect = new RectF(shadowRadius, shadowRadius, shadowWidth - shadowRadius, shadowHeight - shadowRadius);
        // Either sign of an offset shrinks both opposite edges by its size; for a 200 by 100
        // bitmap with radius 10 and dy 4 the rect runs from 10,14 to 190,86.
        if (dy > 0) {
            shadowRect.top += dy;
            shadowRect.bottom -= dy;
        }
        else if (dy < 0) {
            shadowRect.top += Math.abs(dy);
            shadowRect.bottom -= Math.abs(dy);
        }
        if (dx > 0) {
            shadowRect.left += dx;
            shadowRect.right -= dx;
        }
        else if (dx < 0) {
            shadowRect.left += Math.abs(dx);
            shadowRect.right -= Math.abs(dx);
        }
        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(fillColor);
        shadowPaint.setStyle(Paint.Style.FILL);
        // The shadow layer is skipped in the layout editor preview.
        if (!isInEditMode()) {
            shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        }
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);
        return output;
    }

    private void drawShadow(int width, int height)
    {
        Bitmap shadowBitmap = createShadowBitmap(width, height, cornerRadius, shadowRadius, offsetX, offsetY, shadowColor, Color.TRANSPARENT);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), shadowBitmap);
        // Levels up to JELLY_BEAN take the older setBackgroundDrawable call.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(drawable);
        }
        else {
            setBackground(drawable);
        }
    }

    /**
     * Zero keeps the background bitmap, which matches the last size, from setting a minimum
     * height; getSuggestedMinimumWidth does the same for width.
     */
    @Override
    protected int getSuggestedMinimumHeight()
    {
        return 0;
    }

    @Override
    protected int getSuggestedMinimumWidth()
    {
        return 0;
    }

    private void init(Context context, AttributeSet attrs)
    {
        readAttributes(context, attrs);
        // Reserves room for the blur plus the offset; radius 10 and dx -3 give right padding 13,
        // while left and top padding stay zero.
        setPadding(0,
                0,
                (int) (shadowRadius + Math.abs(offsetX)),
                (int) (shadowRadius + Math.abs(offsetY))
        );
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        TypedArray attr = obtainAttributes(context, attrs, R.styleable.ShadowLayout);
        if (attr == null) {
            return;
        }

        try {
            // Dimensions arrive in pixels; unset corner and shadow radii fall back to dimension
            // resources and unset offsets to zero.
            cornerRadius = attr.getDimension(R.styleable.ShadowLayout_sl_cornerRadius, getResources().getDimension(R.dimen.default_corner_radius));
            shadowRadius = attr.getDimension(R.styleable.ShadowLayout_sl_shadowRadius, getResources().getDimension(R.dimen.default_shadow_radius));
            offsetX = attr.getDimension(R.styleable.ShadowLayout_sl_dx, 0);
            offsetY = attr.getDimension(R.styleable.ShadowLayout_sl_dy, 0);
            shadowColor = attr.getColor(R.styleable.ShadowLayout_sl_shadowColor, getResources().getColor(R.color.default_shadow_color));
        }
        finally {
            // Recycled in finally so the TypedArray is returned even if a lookup throws.
            attr.recycle();
        }

    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        if (pendingInvalidate) {
            pendingInvalidate = false;
            drawShadow(right - left, bottom - top);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height is skipped, since Bitmap.createBitmap rejects sizes that are not
        // positive.
        if (w > 0 && h > 0) {
            if (getBackground() == null || invalidateOnSizeChanged || pendingInvalidate) {
                pendingInvalidate = false;
                drawShadow(w, h);
            }
        }
    }

    /**
     * Takes effect from the next size change; the current background is not redrawn.
     */
    public void setInvalidateShadowOnSizeChanged(boolean invalidateShadowOnSizeChanged)
    {
        this.invalidateOnSizeChanged = invalidateShadowOnSizeChanged;
    }
}
