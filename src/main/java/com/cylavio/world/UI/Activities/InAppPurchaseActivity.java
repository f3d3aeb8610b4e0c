/*
 * Shows a store screen of one-time in-app products, each tied to a buy button, and drives the Play
 * Billing client through connecting, price lookup, purchase, acknowledgement and saving what is
 * owned. onCreate binds the views, fills productIdButtons and then opens the billing connection.
 * When setup reports OK, onBillingInitialized loads prices and sets each button's state from
 * App.products. Purchase updates arrive in the PurchasesUpdatedListener, which rewrites the
 * owned-products preference through savePurchased, acknowledges new purchases, marks their buttons
 * as bought and posts a PurchaseMadeEvent on App.bus. billingClient and productDetailsList are
 * shared by all these steps, so prices must have loaded before a buy click can find its
 * ProductDetails.
 */
package com.cylavio.world.UI.Activities;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Objects.Bus.PurchaseMadeEvent;
import com.cylavio.world.Objects.Products;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Base.BaseActivity;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

public class InAppPurchaseActivity extends BaseActivity implements BillingProcessor.IBillingHandler {
    private final static String CLASS_NAME = "InAppPurchaseActivity";
    /**
     * Intent extra key read in onPostCreate: values 1 to 4 pick a section to scroll to, and any
     * other value, or no extra (read as -1), leaves the scroll position alone.
     */
    static public String SHOW_TYPE = "SHOW_TYPE";
    private String LicenseKey = "YOUR_LICENSE_KEY";

    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.text_premium_app_found)
    public TextView text_premium_app_found;

    @BindView(R.id.text_premium_app_found_amiibo_unlocked)
    public TextView text_premium_app_found_amiibo_unlocked;
    @BindView(R.id.text_premium_app_found_skylanders_unlocked)
    public TextView text_premium_app_found_skylanders_unlocked;

    @BindView(R.id.button_buy_premium)
    public Button button_buy_premium;
    @BindView(R.id.button_buy_game_guides)
    public Button button_buy_game_guides;
    @BindView(R.id.button_buy_amiibo)
    public Button button_buy_amiibo;
    @BindView(R.id.button_buy_disney_infinity)
    public Button button_buy_disney_infinity;
    @BindView(R.id.button_buy_lego_dimensions)
    public Button button_buy_lego_dimensions;
    @BindView(R.id.button_buy_skylanders)
    public Button button_buy_skylanders;
    @BindView(R.id.button_buy_restore)
    public Button button_restore;
    @BindView(R.id.button_clear_purchase)
    Button button_clear_purchase;

    /**
     * Filled only by the loadPrices callback and null until then, so a buy click before prices
     * arrive finds no ProductDetails and shows the "Product not found" dialog.
     */
    private List<ProductDetails> productDetailsList;
    /**
     * Created once in createBillingProcessor and released in onDestroy; loadPrices, restore,
     * savePurchased and onProductPurchased dereference it without a null check, so they depend on
     * onCreate having run first.
     */
    private BillingClient billingClient;

    private Unbinder unbinder;

    /**
     * Links product ids to their buttons; filled in addProductIdButtons after ButterKnife binds,
     * because before that the button fields are still null.
     */
    private ProductIdButtons productIdButtons = new ProductIdButtons();

    /**
     * One product id and button pair; duplicates are not rejected, and every lookup returns the
     * first match.
     */
    private class ProductIdButton {
        public Button button;
        public String productId;
    }

    /**
     * A plain list used as a lookup in both directions by linear scan, which is cheap for the six
     * entries registered.
     */
    private class ProductIdButtons extends ArrayList<ProductIdButton> {

        public boolean add(String productId, Button button) {
            ProductIdButton productIdButton = new ProductIdButton();
            productIdButton.productId = productId;
            productIdButton.button = button;
            return this.add(productIdButton);
        }

        /**
         * Ids are matched case-insensitively; a null, empty or unregistered id returns null, so
         * callers need a null check before touching the button.
         */
        public Button findButton(String productId) {
            if (App.h.isNullOrEmpty(productId)) {
                return null;
            }
            for (ProductIdButton productIdButton : this) {
                if (productId.equalsIgnoreCase(productIdButton.productId)) {
                    return productIdButton.button;
                }
            }
            return null;
        }

        /**
         * Matches on view id rather than object identity; a button that was never registered
         * yields null, which purchase then passes on as the product id.
         */
        public String findProductId(Button button) {
            for (ProductIdButton productIdButton : this) {
                if (productIdButton.button.getId() == button.getId()) {
                    return productIdButton.productId;
                }
            }
            return null;
        }

        /**
         * Returns, in registration order, the ids that App.products does not report as purchased;
         * loadPrices queries only these, so owned products keep the "BOUGHT" text instead of
         * getting a price.
         */
        public ArrayList<String> getProductIdsAvailableToPurchase() {
            ArrayList<String> result = new ArrayList<>();
            for (ProductIdButton productIdButton : this) {
                if (App.products.isPurchased(productIdButton.productId) == false) {
                    result.add(productIdButton.productId);
                }
            }
            return result;
        }
    }

    private void broadcastPurchaseMade() {
        App.bus.post(new PurchaseMadeEvent());
    }

    private void createBillingProcessor() {
        if (billingClient == null) {
            // Runs for every purchase update the client reports, including those that follow
            // launchBillingFlow in purchase; a non-OK code or an empty list changes nothing.
            PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && purchases.size() > 0) {
                    // Rewrites the stored owned-products list from a fresh query, separately from
                    // the per-purchase loop below.
                    savePurchased();
                    boolean purchaseCompleted = false;
                    for (int i = 0; i < purchases.size(); i++) {
                        Purchase purchase = purchases.get(i);
                        // Pending purchases, which the client can deliver because
                        // enablePendingPurchases is set, are skipped: no button change, no
                        // acknowledgement, and on their own they do not trigger the event.
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            continue;
                        }
                        purchaseCompleted = true;
                        // Only the first product of each purchase is mapped to a button, so a
                        // purchase's other products would get no button change.
                        Button button = productIdButtons.findButton(purchase.getProducts().get(0));
                        if (button != null) {
                            disablePurchaseButton(button);
                        }
                        // Only unacknowledged purchases get an acknowledge request, so a repeated
                        // update for an already acknowledged purchase sends nothing; the response
                        // callback does nothing.
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult1 -> {
                            });
                        }
                    }
                    // The event is posted at most once per update, so two purchased items in one
                    // update give one PurchaseMadeEvent.
                    if (purchaseCompleted) {
                        broadcastPurchaseMade();
                    }
                }
            };
            billingClient = BillingClient.newBuilder(this)
                    .enablePendingPurchases()
                    .setListener(purchasesUpdatedListener)
                    .build();

            // The connection opens asynchronously; only an OK setup result calls
            // onBillingInitialized, so after a failed setup no prices load and the buttons keep
            // their layout text.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        onBillingInitialized();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    /**
     * Ownership comes from App.products, i.e. the last saved preference, not from a live query;
     * the work is posted to the main looper because billing callbacks can arrive on other threads.
     */
    private void disableButtonsForAlreadyBoughtItems() {
        // update the buttons on the main thread
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ProductIdButton productIdButton : productIdButtons) {
                    if (App.products.isPurchased(productIdButton.productId)) {
                        disablePurchaseButton(productIdButton.button);
                    } else {
                        enablePurchaseButton(productIdButton.button);
                    }
                }
            }
        });
    }

    /**
     * Both helpers write the same button text that the loadPrices callback writes with a price, so
     * whichever of them runs last decides what the button shows.
     */
    private void disablePurchaseButton(Button button) {
        button.setEnabled(false);
        button.setText("BOUGHT");
    }

    private void enablePurchaseButton(Button button) {
        button.setEnabled(true);
        button.setText("BUY");
    }

    /**
     * overridePendingTransition right after finish makes the exit slide out to the bottom; used by
     * both the back key and the toolbar home arrow.
     */
    private void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_bottom);
    }

    /**
     * Matches ids exactly and case-sensitively, unlike findButton, and returns null while
     * productDetailsList is still null.
     */
    private ProductDetails getProductDetailsForProductId(String productId) {
        if (productDetailsList != null) {
            for (ProductDetails skuDetail : productDetailsList) {
                if (skuDetail.getProductId().equals(productId)) {
                    return skuDetail;
                }
            }
        }
        return null;
    }

    private boolean isAvailable() {
        if (billingClient == null) {
            // Builds the client on demand when onCreate has not done so yet.
            createBillingProcessor();
            int count = 0;
            while (billingClient == null && count < 10) {
                count++;
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    // ignore
                }
            }
        }
        return true;
    }

    /**
     * Builds one INAPP product entry per id not yet owned and asks the client for their details;
     * the answer arrives later in the listener, not as a return value.
     */
    private void loadPrices() {
        List<String> skuList = new ArrayList<>();
        skuList.addAll(productIdButtons.getProductIdsAvailableToPurchase());

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String product : skuList) {
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(product)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());
        }

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        // Replaces productDetailsList outright, so only the unowned products queried here can
        // later be bought through purchase.
        ProductDetailsResponseListener listener = (billingResult, productDetailsList) -> {
            this.productDetailsList = productDetailsList;
            for (ProductDetails skuDetails : productDetailsList) {
                Button button = productIdButtons.findButton(skuDetails.getProductId());
                if (button != null) {
                    // The one-time offer holds the price for INAPP products, matching the product
                    // type set in the query above.
                    button.setText(skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                }
            }
        };

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, listener);
    }

    /**
     * Uses the details cached by loadPrices; launchBillingFlow only opens the purchase sheet, and
     * the outcome comes back through the PurchasesUpdatedListener.
     */
    private void purchase(String productId) {
        if (isAvailable() == false) {
            App.h.showInfoDialog(this, "Purchase not possible", "Purchasing options not available for this device. Please contact us.");
        } else {
            ProductDetails productDetails = getProductDetailsForProductId(productId);
            if (productDetails == null) {
                App.h.showInfoDialog(this, "Purchase failed.", "Product not found (SkuDetail does not have productId)");
            } else {
                // One ProductDetailsParams entry means each flow buys exactly one product.
                ImmutableList productDetailsParamsList =
                        ImmutableList.of(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .build());

                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();
                billingClient.launchBillingFlow(this, billingFlowParams);
            }
        }
    }

    /**
     * Rebuilds the owned-products preference from the client's INAPP purchase history and then
     * reloads App.products so the rest of the app sees the result.
     */
    private void restore() {
        Dialog dialog = App.h.showScreenBlockingDialog(this, "Checking purchases", "Please be patient", null);
        PurchaseHistoryResponseListener purchaseHistoryResponseListener =
                (billingResult, purchaseHistoryRecordList) -> {
                    // A null history leaves the stored preference and App.products as they were,
                    // and no toast is shown.
                    if (purchaseHistoryRecordList == null) {
                        return;
                    }
                    StringBuilder sbQueryPurchases = new StringBuilder();
                    for (PurchaseHistoryRecord purchase : purchaseHistoryRecordList) {
                        if (sbQueryPurchases.length() > 0) {
                            sbQueryPurchases.append(':');
                        }
                        // Stores the hashCode of each record's first product id, joined by colons;
                        // for ids "a" and "b" the saved value is "97:98".
                        sbQueryPurchases.append(purchase.getProducts().get(0).hashCode());
                    }
                    // Same preference key and format that savePurchased writes, so a restore and a
                    // purchase update each replace the whole value.
                    AppSettings.savePref("DONKEY_URINATING", sbQueryPurchases.toString());
                    App.products.reload();
                    App.h.showToast(this, "Purchases restored.");
                };


        try {
            QueryPurchaseHistoryParams queryPurchaseHistoryParams =
                    QueryPurchaseHistoryParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build();
            billingClient.queryPurchaseHistoryAsync(queryPurchaseHistoryParams, purchaseHistoryResponseListener);
        } finally {
            dialog.dismiss();
        }
    }

    /**
     * Unlike restore, counts only purchases in the PURCHASED state from the client's current owned
     * purchases; with A purchased and B pending, only A's id hash is saved. Each call overwrites
     * the whole preference, so ids no longer returned drop out.
     */
    private void savePurchased() {
        PurchasesResponseListener listener = (billingResult, purchaseList) -> {
            StringBuilder sbQueryPurchases = new StringBuilder();
            for (Purchase purchase : purchaseList) {
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                if (sbQueryPurchases.length() > 0) {
                    sbQueryPurchases.append(':');
                }
                sbQueryPurchases.append(purchase.getProducts().get(0).hashCode());
            }
            AppSettings.savePref("DONKEY_URINATING", sbQueryPurchases.toString());
            App.products.reload();
        };
        // Asynchronous: the preference and App.products change only when the listener runs, after
        // this method has returned.
        billingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP, listener);
    }

    @Override
    public void onBackPressed() {
        // Leaves with the same slide-out animation as the toolbar home arrow.
        finishWithAnimation();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Only logs; the error code and throwable are not used.
        App.h.logDebug(CLASS_NAME + ".onBillingError", "Called");
    }

    //in app items available
    @Override
    public void onBillingInitialized() {
        // Prices are requested first, but both steps finish asynchronously, so their writes to the
        // button text can land in either order.
        App.h.logDebug(CLASS_NAME + ".onBillingInitialized", "Called");
        loadPrices();
        disableButtonsForAlreadyBoughtItems();
    }

    /**
     * One handler for all six buy buttons; the clicked button is mapped back to its product id and
     * passed to purchase.
     */
    @OnClick({R.id.button_buy_premium, R.id.button_buy_game_guides, R.id.button_buy_skylanders, R.id.button_buy_amiibo, R.id.button_buy_disney_infinity, R.id.button_buy_lego_dimensions})
    public void onBuy(Button button) {
        App.h.logDebug(CLASS_NAME, "onBuy", "Called");

        String thisProductId = productIdButtons.findProductId(button);
        purchase(thisProductId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before ButterKnife binds, binding must happen
        // before the buttons are registered, and billing starts last, once the buttons exist for
        // its callbacks.
        super.onCreate(savedInstanceState);

        App.h.logDebug(CLASS_NAME + ".onCreate", "Called");

        setContentView(R.layout.iap_activity);

        unbinder = ButterKnife.bind(this);

        addProductIdButtons();

        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (App.h.isEqual(android_id, "c7611af93820f429")) {
            // the clear button is only shown on one specific test device
            button_clear_purchase.setVisibility(View.VISIBLE);
        } else {
            button_clear_purchase.setVisibility(View.GONE);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The premium notice depends only on App.h.isPremium_v2; the two unlocked notices also
        // need the matching data in App.db.
        if (App.h.isPremium_v2() == true) {
            text_premium_app_found.setVisibility(View.VISIBLE);
        } else {
            text_premium_app_found.setVisibility(View.GONE);
        }

        if (App.h.isPremium_v2() == true && App.db.hasAmiiboData() == true) {
            text_premium_app_found_amiibo_unlocked.setVisibility(View.VISIBLE);
        } else {
            text_premium_app_found_amiibo_unlocked.setVisibility(View.GONE);
        }

        if (App.h.isPremium_v2() == true && App.db.hasSkylandersData() == true) {
            text_premium_app_found_skylanders_unlocked.setVisibility(View.VISIBLE);
        } else {
            text_premium_app_found_skylanders_unlocked.setVisibility(View.GONE);
        }

        createBillingProcessor();
    }

    /**
     * endConnection releases the billing connection; unbinder is checked because it is null when
     * binding never ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingClient != null) {
            billingClient.endConnection();
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Each details link opens a fixed info dialog whose text uses HTML entities and break tags for
     * bullets and line breaks.
     */
    @OnClick(R.id.text_open_details_amiibo)
    public void onOpenDetailsAmiiboClicked() {
        App.h.showInfoDialog(this, "AMIIBO", "&bull; No ads in the amiibo screens <br />&bull; Track what you own without limits <br />&bull; Keep a wishlist without limits <br />&bull; Take notes <br />&bull; Use the different filters <br />&bull; Helps to maintain the list <br />&bull; Shows support for more features");
    }

    @OnClick(R.id.text_open_details_dimensions)
    public void onOpenDetailsDimensionsClicked() {
        App.h.showInfoDialog(this, "LEGO DIMENSIONS", "&bull; No ads in the Lego Dimensions screens <br />&bull; Track what you own without limits <br />&bull; Keep a wishlist without limits <br />&bull; Take notes <br />&bull; Use the different filters <br />&bull; Helps to maintain the list <br />&bull; Shows support for more features");
    }

    @OnClick(R.id.text_open_details_game_guides)
    public void onOpenDetailsGameGuidesClicked() {
        App.h.showInfoDialog(this, "GAME_GUIDE", "&bull; No ads in the game guide screens <br />&bull; Track what you own without limits <br />&bull; Keep a wishlist without limits <br />&bull; Take notes <br />&bull; Helps to maintain the list <br />&bull; Shows support for more features");
    }

    @OnClick(R.id.text_open_details_disney_infinity)
    public void onOpenDetailsInfinityClicked() {
        App.h.showInfoDialog(this, "DISNEY INFINITY", "&bull; No ads in the Disney Infinity screens <br />&bull; Track what you own without limits <br />&bull; Keep a wishlist without limits <br />&bull; Take notes <br />&bull; Use the different filters <br />&bull; Helps to maintain the list <br />&bull; Shows support for more features");
    }

    @OnClick(R.id.text_open_details_premium)
    public void onOpenDetailsPremiumClicked() {
        App.h.showInfoDialog(this, "PREMIUM", "<small>&bull; No ads in games, hardware and support screens <br/>&bull; Add games from xbox games with gold tab <br/>&bull; Add games from playstation plus tab <br/>&bull; Add games from popular search tab <br/>&bull; Add games from just released search tab <br/>&bull; Add games from upcoming search tab <br/>&bull; Allows filtering on platform on the just released tab for Add games<br/>&bull; Allows filtering on platform on the upcoming tab for Add games<br/>&bull; Allows filtering on platform on the popular tab for Add games<br/>&bull; Use Image Search to set images<br/>&bull; SHARE support for backup/restore <br/>&bull; Add a list filter shortcut directly to your homescreen <br/>&bull; Option to collapse list to unique game titles <br/>&bull; Option to only show duplicate game titles in the list <br/>&bull; Extra filters for your game/hardware list <br/>&bull; Extra sort options on game list <br/>&bull; Extra batch actions on games <br/>&bull; Ignore 'the' / 'a' when sorting game titles <br/>&bull; Unlimited wishlist size for games &amp; hardware <br/>&bull; Unlimited saved list filters for games &amp; hardware <br/>&bull; Hide the FAB buttons on detail screens <br/>&bull; Help us pay the bills</small>");
    }

    @OnClick(R.id.text_open_details_skylanders)
    public void onOpenDetailsSkylandersClicked() {
        App.h.showInfoDialog(this, "SKYLANDERS", "&bull; No ads in the Skylanders screens <br />&bull; Track what you own without limits <br />&bull; Keep a wishlist without limits <br />&bull; Take notes <br />&bull; Use the different filters <br />&bull; Helps to maintain the list <br />&bull; Shows support for more features");
    }

    /**
     * The home arrow, enabled in onCreate, closes the screen the same way the back key does; other
     * items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Home/back button
            case android.R.id.home:
                finishWithAnimation();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // scroll to the requested section once the layout is ready
        scrollView.postDelayed(() -> {
            // Read inside the delayed task, after the layout has had time to be measured, so each
            // section's getTop gives a real scroll offset.
            int showType = getIntent().getIntExtra(SHOW_TYPE, -1);
            switch (showType) {
                case 1:
                    scrollView.smoothScrollTo(0, findViewById(R.id.layout_disney_infinity).getTop());
                    break;

                case 2:
                    scrollView.smoothScrollTo(0, findViewById(R.id.layout_lego_dimensions).getTop());
                    break;

                case 3:
                    scrollView.smoothScrollTo(0, findViewById(R.id.layout_amiibo).getTop());
                    break;

                case 4:
                    scrollView.smoothScrollTo(0, findViewById(R.id.layout_skylanders).getTop());
                    break;

            }
            // Any positive value, matched or not (e.g. 5), is removed so that rebuilding the
            // activity from the same intent does not scroll again.
            if (showType > 0) {
                getIntent().removeExtra(SHOW_TYPE);
            }
        }, 500);
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        App.h.logDebug(CLASS_NAME + ".onProductPurchased", "Called");

        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(details.purchaseInfo.purchaseData.purchaseToken).build();
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                savePurchased();
            }
        };

        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);

        // The button is disabled and the event posted right away, without waiting for the
        // acknowledgement or the save.
        Button button = productIdButtons.findButton(productId);
        disablePurchaseButton(button);
        broadcastPurchaseMade();

        App.h.showToast(this, "Thank you!");
    }

    @Override
    public void onPurchaseHistoryRestored() {
        App.h.logDebug(CLASS_NAME + ".onPurchaseHistoryRestored", "Called");
        savePurchased();
        disableButtonsForAlreadyBoughtItems();
        loadPrices();
        broadcastPurchaseMade();
    }

    @OnClick(R.id.button_buy_restore)
    public void onRestore(Button button) {
        App.h.logDebug(CLASS_NAME, "onRestore", "Called");
        restore();
    }

    @OnClick(R.id.why_one_price)
    public void onWhyOnPriceClicked() {
        App.h.showInfoDialog(this, "Why One Price", "100 Games world has been growing from the start and it contains a lot of different parts.<br /><br />Not everyone is interested in all parts, so it makes sense to let users pick what they want to support. This also has the benefit that it shows us where to focus our efforts. <br /><br />Thank you for your support!");
    }

    @OnClick(R.id.button_clear_purchase)
    public void onButtonClearProductsClicked() {
    }

    private void addProductIdButtons() {
        // Registration order sets the order of the ids queried in loadPrices; each id needs its
        // own button so clicks and price results can be routed.
        productIdButtons.add(Products.ProductIdPremium, button_buy_premium);
        productIdButtons.add(Products.ProductIdGameGuides, button_buy_game_guides);
        productIdButtons.add(Products.ProductIdAmiibo, button_buy_amiibo);
        productIdButtons.add(Products.ProductIdDisneyInfinity, button_buy_disney_infinity);
        productIdButtons.add(Products.ProductIdLegoDimensions, button_buy_lego_dimensions);
        productIdButtons.add(Products.ProductIdSkylanders, button_buy_skylanders);
    }

    @OnClick(R.id.text_redownload_premium_version)
    public void redownloadPremiumFromPlayStore() {
        App.h.openGooglePlay_ProVersion(this);
    }
}
