/*
 * An ImageView that clips its drawing to a rounded rectangle inside its padding, with the corner
 * radius read from a dimension resource.
 */
package com.alvivik.carreport.view.widget.circleimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alvivik.carreport.R;

/**
 * 圆角图片
 */
public class RoundRectImageView extends ImageView
{
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundRectImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Radius and rectangle are recomputed on every draw, so size and padding changes apply at
        // once; the reused Path and RectF avoid allocating each frame.
        float radius = getResources().getDimension(R.dimen.default_corner_radius);
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip must be set before super.onDraw, or the image would be drawn with square
        // corners.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
