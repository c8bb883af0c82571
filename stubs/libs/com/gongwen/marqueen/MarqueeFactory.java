// Stand-in for com.gongwen.marqueen.MarqueeFactory (not available): makes the marquee's view for
// one data item.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

public abstract class MarqueeFactory<T extends View, E> {

    public MarqueeFactory(Context context) {
    }

    protected abstract T generateMarqueeItemView(E data);
}
