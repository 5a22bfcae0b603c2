package com.syvazo.util;

import android.content.Context;

import com.semacalm.R;
import com.syvazo.ui.TextAvatarDrawable;

/**
 * Text avatars for members without a photo: the signed-in user's own colour, or one of the
 * others' colours picked by the name, so a name keeps its colour.
 */
public class AvatarHelper {

    private static final int[] OTHER_COLORS = {R.color.colorAvatarOther_1, R.color.colorAvatarOther_2, R.color.colorAvatarOther_3};

    public static TextAvatarDrawable getBaseTextDrawable(Context context, String name, boolean isSelf) {
        int color = isSelf ? R.color.colorAvatarSelf
                : OTHER_COLORS[Math.abs(String.valueOf(name).hashCode() % OTHER_COLORS.length)];
        return new TextAvatarDrawable(name, context.getResources().getColor(color),
                context.getResources().getColor(R.color.colorAvatarText));
    }
}
