/*
 * Binds the purchase screen's views to fields of an InAppPurchaseActivity and routes their clicks
 * to its handler methods, then undoes all of it in unbind. The constructor looks up each required
 * view under a root view, stores it in the activity's field and, where a handler exists, attaches
 * a listener that calls back into the activity. Every view given a listener is also kept in a
 * private field here so that unbind can detach the listener later. A binding is meant to be built
 * once and unbound once; a second unbind throws.
 */
package com.cylavio.world.UI.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class InAppPurchaseActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind; a null value here is how unbind
   * detects that it has already run.
   */
  private InAppPurchaseActivity target;

  /**
   * These sixteen fields hold, in binding order, each view that received a listener, whether or
   * not the activity also has a field for it, so unbind can remove every listener; views bound
   * without a listener are not kept here.
   */
  private View view9fb;

  private View view689;

  private View view65c;

  private View viewaaf;

  private View view601;

  private View viewe6f;

  private View view8d7;

  private View view767;

  private View viewf1a;

  private View viewaac;

  private View viewf22;

  private View view647;

  private View view311;

  private View view29b;

  private View view54a;

  private View view3f0;

  public InAppPurchaseActivity_ViewBinding(InAppPurchaseActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set; otherwise the first required lookup fails and throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup below is required: a missing id throws IllegalStateException with the quoted
   * field and method text in its message, so layout and activity must stay in step.
   */
  public InAppPurchaseActivity_ViewBinding(final InAppPurchaseActivity target, View source) {
    this.target = target;

    View view;
    // Looks up the view and checks it is a Toolbar in one step; a view of another class under this
    // id throws instead of binding.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The view is found once and then cast separately because it feeds both the button_restore
    // field and the onRestore listener.
    view = Utils.findRequiredView(source, R.id.button_buy_restore, "field 'button_restore' and method 'onRestore'");
    target.button_restore = Utils.castView(view, R.id.button_buy_restore, "field 'button_restore'", Button.class);
    view9fb = view;
    // DebouncingOnClickListener drops a click that arrives before clicks are re-enabled on the
    // main thread, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to Button before passing it; a view of another type
        // would throw here rather than inside onRestore.
        target.onRestore(Utils.castParam(p0, "doClick", 0, "onRestore", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.button_buy_premium, "field 'button_buy_premium' and method 'onBuy'");
    target.button_buy_premium = Utils.castView(view, R.id.button_buy_premium, "field 'button_buy_premium'", Button.class);
    view689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Six purchase buttons all call onBuy, so the handler can tell which product was tapped
        // only from the Button it is passed.
        target.onBuy(Utils.castParam(p0, "doClick", 0, "onBuy", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.button_buy_game_guides, "field 'button_buy_game_guides' and method 'onBuy'");
    target.button_buy_game_guides = Utils.castView(view, R.id.button_buy_game_guides, "field 'button_buy_game_guides'", Button.class);
    view65c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuy(Utils.castParam(p0, "doClick", 0, "onBuy", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.button_buy_amiibo, "field 'button_buy_amiibo' and method 'onBuy'");
    target.button_buy_amiibo = Utils.castView(view, R.id.button_buy_amiibo, "field 'button_buy_amiibo'", Button.class);
    viewaaf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuy(Utils.castParam(p0, "doClick", 0, "onBuy", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.button_buy_disney_infinity, "field 'button_buy_disney_infinity' and method 'onBuy'");
    target.button_buy_disney_infinity = Utils.castView(view, R.id.button_buy_disney_infinity, "field 'button_buy_disney_infinity'", Button.class);
    view601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuy(Utils.castParam(p0, "doClick", 0, "onBuy", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.button_buy_lego_dimensions, "field 'button_buy_lego_dimensions' and method 'onBuy'");
    target.button_buy_lego_dimensions = Utils.castView(view, R.id.button_buy_lego_dimensions, "field 'button_buy_lego_dimensions'", Button.class);
    viewe6f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuy(Utils.castParam(p0, "doClick", 0, "onBuy", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.button_buy_skylanders, "field 'button_buy_skylanders' and method 'onBuy'");
    target.button_buy_skylanders = Utils.castView(view, R.id.button_buy_skylanders, "field 'button_buy_skylanders'", Button.class);
    view8d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuy(Utils.castParam(p0, "doClick", 0, "onBuy", 0, Button.class));
      }
    });
    // These four views get no listener, so they are stored only in the activity and have no
    // matching private field here.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.text_premium_app_found = Utils.findRequiredViewAsType(source, R.id.text_premium_app_found, "field 'text_premium_app_found'", TextView.class);
    target.text_premium_app_found_amiibo_unlocked = Utils.findRequiredViewAsType(source, R.id.text_premium_app_found_amiibo_unlocked, "field 'text_premium_app_found_amiibo_unlocked'", TextView.class);
    target.text_premium_app_found_skylanders_unlocked = Utils.findRequiredViewAsType(source, R.id.text_premium_app_found_skylanders_unlocked, "field 'text_premium_app_found_skylanders_unlocked'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_clear_purchase, "field 'button_clear_purchase' and method 'onButtonClearProductsClicked'");
    target.button_clear_purchase = Utils.castView(view, R.id.button_clear_purchase, "field 'button_clear_purchase'", Button.class);
    view767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This handler takes no argument, so the clicked view is not cast or passed on.
        target.onButtonClearProductsClicked();
      }
    });
    // Bound for its click only: the activity has no field for this view, so the private field
    // below is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.action_redownload_premium_play_store, "method 'redownloadPremiumFromPlayStore'");
    viewf1a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redownloadPremiumFromPlayStore();
      }
    });
    // The remaining seven views, from this one to the last details action, are bound the same way,
    // each to its own no-argument handler.
    view = Utils.findRequiredView(source, R.id.group_why_one_price, "method 'onWhyOnPriceClicked'");
    viewaac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWhyOnPriceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_open_details_premium, "method 'onOpenDetailsPremiumClicked'");
    viewf22 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenDetailsPremiumClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_open_details_game_guides, "method 'onOpenDetailsGameGuidesClicked'");
    view647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenDetailsGameGuidesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_open_details_amiibo, "method 'onOpenDetailsAmiiboClicked'");
    view311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenDetailsAmiiboClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_open_details_dimensions, "method 'onOpenDetailsDimensionsClicked'");
    view29b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenDetailsDimensionsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_open_details_infinity, "method 'onOpenDetailsInfinityClicked'");
    view54a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenDetailsInfinityClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_open_details_skylanders, "method 'onOpenDetailsSkylandersClicked'");
    view3f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenDetailsSkylandersClicked();
      }
    });
  }

  @Override
  public void unbind() {
    InAppPurchaseActivity target = this.target;
    // Reading target into a local first lets the check run before this.target is cleared; a second
    // unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields stops it from holding views after they are no longer in use.
    target.toolbar = null;
    target.button_restore = null;
    target.button_buy_premium = null;
    target.button_buy_game_guides = null;
    target.button_buy_amiibo = null;
    target.button_buy_disney_infinity = null;
    target.button_buy_lego_dimensions = null;
    target.button_buy_skylanders = null;
    target.scrollView = null;
    target.text_premium_app_found = null;
    target.text_premium_app_found_amiibo_unlocked = null;
    target.text_premium_app_found_skylanders_unlocked = null;
    target.button_clear_purchase = null;

    // Each listener is an anonymous class that captures target, so removing it stops the view from
    // keeping the activity reachable; the private field is then cleared too.
    view9fb.setOnClickListener(null);
    view9fb = null;
    view689.setOnClickListener(null);
    view689 = null;
    view65c.setOnClickListener(null);
    view65c = null;
    viewaaf.setOnClickListener(null);
    viewaaf = null;
    view601.setOnClickListener(null);
    view601 = null;
    viewe6f.setOnClickListener(null);
    viewe6f = null;
    view8d7.setOnClickListener(null);
    view8d7 = null;
    view767.setOnClickListener(null);
    view767 = null;
    viewf1a.setOnClickListener(null);
    viewf1a = null;
    viewaac.setOnClickListener(null);
    viewaac = null;
    viewf22.setOnClickListener(null);
    viewf22 = null;
    view647.setOnClickListener(null);
    view647 = null;
    view311.setOnClickListener(null);
    view311 = null;
    view29b.setOnClickListener(null);
    view29b = null;
    view54a.setOnClickListener(null);
    view54a = null;
    view3f0.setOnClickListener(null);
    view3f0 = null;
  }
}
