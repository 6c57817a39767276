/*
 * Callback type through which ColorPicker passes each colour picked by touch.
 */
package unnamed;

/**
 * Receives each colour the picker hands on.
 */
public interface ColorChangeListener {

    void onColorChanged(int color);

}
