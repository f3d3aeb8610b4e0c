// Stand-in for appcompat-v7 android.support.v7.widget.AppCompatImageView (Droppy's base class): the androidx widget.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatImageView extends androidx.appcompat.widget.AppCompatImageView {

    /**
     * Only the three-argument constructor exists; appcompat also has one- and two-argument
     * constructors.
     */
    public AppCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
