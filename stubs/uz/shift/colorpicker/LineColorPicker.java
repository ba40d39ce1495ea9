// Stand-in for the colour line library (not served here): a line of equal cells, one colour each.
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LineColorPicker extends View {
    public int[] colors = new int[0];
    public int selectedColor;
    public OnColorChangedListener listener;
    public Paint paint = new Paint();

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / Math.max(1, colors.length);
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            // The selected cell is drawn full height, the others leave a margin.
            float inset = colors[i] == selectedColor ? 0 : getHeight() / 6f;
            canvas.drawRect(i * cell, inset, (i + 1) * cell, getHeight() - inset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && colors.length > 0) {
            int index = (int) (event.getX() * colors.length / Math.max(1, getWidth()));
            setSelectedColor(colors[Math.max(0, Math.min(colors.length - 1, index))]);
            if (listener != null) {
                listener.onColorChanged(selectedColor);
            }
        }
        return true;
    }
}
