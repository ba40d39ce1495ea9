// Stand-in for the colour line library's listener (the library is not served here).
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    /** The colour picked on the line. */
    void onColorChanged(int color);
}
