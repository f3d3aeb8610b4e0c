/*
 * Renders one signature driver as a row with two text lines and an image. Each constructor
 * inflates the row's layout into this LinearLayout and binds its three views. refresh fills them
 * from a character, and dispose releases the bindings once the owning control is done with the
 * row.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cylavio.world.App;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Objects.SkylandersCharacter;
import com.cylavio.world.R;

public class SkylandersCarDetailDriverItemControl extends LinearLayout {

    private Unbinder unbind;
    private SkylandersCharacter item;
    @BindView(R.id.text_line1) public TextView text_line_1;
    @BindView(R.id.text_line2) public TextView text_line_2;
    @BindView(R.id.image_left) public ImageView image_left;

    public SkylandersCarDetailDriverItemControl(Context context) {
        super(context);
        initialize();
    }
    public SkylandersCarDetailDriverItemControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }
    public SkylandersCarDetailDriverItemControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }
    public SkylandersCarDetailDriverItemControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    private void initialize() {

        // Inflation must come before binding, since the bind looks up the child views this call
        // attaches.
        inflate(getContext(), R.layout.modulecollectables_detail_control_skylanders_car_driver_item, this);

        unbind = ButterKnife.bind(this);
    }

    public void dispose() {

        // refresh must not be called after dispose, since unbinding sets the three view fields to
        // null.
        if (unbind != null) {

            unbind.unbind();

        }

    }

    public void refresh(SkylandersCharacter character) {

        item = character;

        text_line_1.setText(character.name);

        // The second line shows the driver's element name, so Element must be set on every
        // character passed in.
        text_line_2.setText(character.Element.name);

        // Picasso loads the list-sized image asynchronously, resizes it to the image view's
        // measured size, and scales it to fit inside without cropping.
        App.getPicasso().load(character.getImageListUrl()).fit().centerInside().into(image_left);

    }
}
