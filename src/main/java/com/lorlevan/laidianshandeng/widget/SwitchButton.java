package com.lorlevan.laidianshandeng.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a click toggles it. Drawn as a rounded track, green when on and grey when off,
 * with a white thumb on the right when on and on the left when off.
 */
public class SwitchButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // A layout may start it on (android:checked), as the screens read an unset key from it.
        checked = attrs != null
                && attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The listener hears only a real change of state.
     */
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        paint.setColor(checked ? Color.parseColor("#4CAF50") : Color.parseColor("#BDBDBD"));
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? width - radius : radius, radius, radius - 3, paint);
    }

    public interface OnCheckedChangeListener {

        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
