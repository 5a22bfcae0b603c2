// Stand-in for baoyz's swipemenulistview (an open-source Android library that no registry serves):
// the app's code fills each row's menu through this callback.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
