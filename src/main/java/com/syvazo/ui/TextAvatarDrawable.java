package com.syvazo.ui;

/**
 * A member's text avatar: the first letter of the name on the member's colour.
 */
public class TextAvatarDrawable extends BaseTextDrawable {

    public TextAvatarDrawable(String name, int color, int textColor) {
        super(name == null || name.length() == 0 ? "" : name.substring(0, 1).toUpperCase(), color, textColor);
    }
}
