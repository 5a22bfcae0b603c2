// Stand-in for BaseRecyclerViewAdapterHelper's BaseAnimation (com.chad.library, served by no registry):
// the animators that a row is shown with.
package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {

    Animator[] getAnimators(View view);
}
