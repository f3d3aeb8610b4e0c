// Stand-in for appcompat-v7 android.support.v7.widget.AppCompatTextView (Droppy's base class): the androidx widget.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatTextView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Only the three-argument constructor exists; appcompat also has one- and two-argument
     * constructors.
     */
    public AppCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
