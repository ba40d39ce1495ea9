package app.core.util.shared;

/**
 * Text handed to the add-text screen: the editor sets it, and the add-text screen opens with it.
 */
public class StickerTextHolder {
    public static String currentText = "";
}
