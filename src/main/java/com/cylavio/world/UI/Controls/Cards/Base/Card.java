/*
 * Base for collapsible cards built around an item of type T. initializeView inflates the subclass
 * layout and finds the shared card views. On the first pre-draw pass it records the full height
 * and applies any remembered collapsed state. It then runs the subclass initialize and hookEvents,
 * and wires a click on the header, or else on the card itself, to toggleCardHeight. Collapsed
 * state is cached per card name in a static map shared by all cards, loaded lazily from
 * AppSettings and written back on each toggle.
 */
package com.cylavio.world.UI.Controls.Cards.Base;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.cylavio.world.AppSettings;
import com.cylavio.world.R;

import java.util.HashMap;

public abstract class Card<T> extends LinearLayout {
    public T item;
    protected Activity activity;
    private View layout_header;
    private View layout_card_body;

    private CardView cardView;
    private ImageView image_collapse_or_expand;

    /**
     * Full card height, captured on the first pre-draw. It stays 0 until then, so expanding
     * earlier animates toward 0.
     */
    private int maximum_height;
    /**
     * Static and keyed by getCardName, so every card of the same class shares one collapsed flag
     * until clearCardStates empties the map.
     */
    private static HashMap<String, Boolean> cardHash = new HashMap<>();

    public Card(Activity activity, T obj) {
        super(activity);
        this.activity = activity;
        this.item = obj;
    }

    public static void clearCardStates() {
        cardHash.clear();
    }

    protected abstract void hookEvents();

    protected abstract void initialize();

    public abstract void refreshView();

    protected abstract int getLayoutId();

    public abstract void saveViewToObject(T object);

    /**
     * true shows the down chevron and false the up chevron; nothing happens until both the icon
     * and cardView have been found.
     */
    private void setCollapseImage(boolean isVisible) {
        if (image_collapse_or_expand == null) {
            return;
        }

        if (cardView == null) {
            return;
        }

        if (isVisible) {
            image_collapse_or_expand.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_down_grey600_24dp));
        } else {
            image_collapse_or_expand.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_up_grey600_24dp));
        }
    }

    /**
     * A card counts as collapsed only when its height exactly equals the collapsed dimension. Say
     * the collapsed height is 48px and the full height 300px: a card at 48 animates to 300 and
     * shows its body. Any other height, including one mid-animation, animates down to 48 and hides
     * the body.
     */
    private void toggleCardHeight() {
        final int height = (int) activity.getResources().getDimension(R.dimen.cardview_collapsed_height);
        if (cardView.getHeight() == height) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(cardView.getHeight(), maximum_height);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ViewGroup.LayoutParams params = cardView.getLayoutParams();
                    // Each frame writes the animated value into the layout params, and
                    // setLayoutParams applies the new height.
                    params.height = (int) valueAnimator.getAnimatedValue();
                    cardView.setLayoutParams(params);
                }
            });
            valueAnimator.start();
            setCollapseImage(false);
            setIsCardCollapsed(getCardName(), false);
            if (layout_card_body != null) {
                layout_card_body.setVisibility(View.VISIBLE);
            }
        } else {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(cardView.getHeight(), height);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ViewGroup.LayoutParams params = cardView.getLayoutParams();
                    params.height = (int) valueAnimator.getAnimatedValue();
                    cardView.setLayoutParams(params);
                }
            });
            valueAnimator.start();
            setCollapseImage(true);
            setIsCardCollapsed(getCardName(), true);
            if (layout_card_body != null) {
                layout_card_body.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Afterwards runOnUiThread and startActivity do nothing because they check activity, while
     * toggleCardHeight and isCollapsed still need it to be non-null.
     */
    public void dispose() {
        this.activity = null;
        this.item = null;
    }

    protected String encode(String v) {
        return Uri.encode(v);
    }

    /**
     * Acts only when isCollapsed is true, so on an expanded or animating card it changes nothing.
     */
    public void expandCard() {
        if (isCollapsed()) {
            toggleCardHeight();
            forceLayout();
        }
    }

    public String getActionText() {
        return "[ACTION_TEXT]";
    }

    /**
     * Key for the collapsed-state cache and AppSettings; a subclass can override it to keep its
     * state apart.
     */
    public String getCardName() {
        return getClass().getSimpleName();
    }

    public int getFullCardHeight() {
        return maximum_height;
    }

    /**
     * Must run once after construction, before the card is used, since every other view lookup
     * depends on this inflation.
     */
    public Card<T> initializeView() {
        inflate(activity, getLayoutId(), this);

        layout_card_body = findViewById(R.id.layout_card_body);
        cardView = findViewById(R.id.cardView);

        layout_header = findViewById(R.id.layout_header);
        image_collapse_or_expand = findViewById(R.id.image_collapse_or_expand);

        if (layout_header != null) {
            layout_header.getViewTreeObserver()
                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            layout_header.getViewTreeObserver()
                                    .removeOnPreDrawListener(this);

                            // Taken before the first draw, while the card still has its laid-out
                            // height; toggleCardHeight later expands to this value. The listener
                            // removes itself, so the value is recorded only once.
                            maximum_height = cardView.getHeight();

                            if (isCardCollapsed(getCardName())) {
                                ViewGroup.LayoutParams params = cardView.getLayoutParams();
                                params.height = (int) activity.getResources().getDimension(R.dimen.cardview_collapsed_height);
                                cardView.setLayoutParams(params);
                            }

                            // The down chevron is set here whether or not the card was collapsed.
                            setCollapseImage(true);
                            return true;
                        }
                    });
        } else if (cardView != null) {
            cardView.getViewTreeObserver()
                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            cardView.getViewTreeObserver()
                                    .removeOnPreDrawListener(this);

                            maximum_height = cardView.getHeight();

                            if (isCardCollapsed(getCardName())) {
                                ViewGroup.LayoutParams params = cardView.getLayoutParams();
                                params.height = (int) activity.getResources().getDimension(R.dimen.cardview_collapsed_height);
                                cardView.setLayoutParams(params);
                            }

                            setCollapseImage(true);
                            return true;
                        }
                    });
        }

        // Subclass lookups happen only after the inflation above, and events are hooked after them
        // so the views exist.
        initialize();
        hookEvents();

        if (layout_header != null) {
            layout_header.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleCardHeight();
                }
            });
        } else if (cardView != null) {
            cardView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleCardHeight();
                }
            });
        }

        return this;
    }

    protected boolean isCardCollapsed(String cardName) {
        if (!cardHash.containsKey(cardName)) {
            // AppSettings is read only on the first query for a name; later queries come from
            // cardHash.
            boolean isCollapsed = AppSettings.isCardCollapsed(cardName);
            cardHash.put(cardName, isCollapsed);
        }

        return cardHash.get(cardName);
    }

    public boolean isCollapsed() {
        final int height = (int) activity.getResources().getDimension(R.dimen.cardview_collapsed_height);
        return cardView.getHeight() == height;
    }

    protected void runOnUiThread(Runnable runnable) {
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    protected void setIsCardCollapsed(String cardName, boolean isOpen) {
        // The cache and AppSettings receive the same value, keeping both in step.
        cardHash.put(cardName, isOpen);
        AppSettings.setIsCardCollapsed(cardName, isOpen);
    }

    protected void startActivity(Intent intent) {
        if (activity != null) {
            activity.startActivity(intent);
        }
    }
}
