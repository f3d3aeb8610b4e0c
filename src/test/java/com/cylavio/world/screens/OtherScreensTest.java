/*
 * Covers MainActivity's prompts and side screens: the consent dialog, What's new, the remembered
 * drawer state, run-count prompts, outgoing links, the in-app browser, the import help and the
 * tour with double back to exit. nextUri() and shown() read what Robolectric recorded, either the
 * next started activity's action and data or the showing dialog that holds a given text. Several
 * tests call launch() more than once, and each call counts as another start of the app with the
 * saved preferences kept.
 */
package com.cylavio.world.screens;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cylavio.world.AppSettings;
import com.cylavio.world.R;
import com.cylavio.world.ShowcaseHelper;
import com.cylavio.world.UI.Activities.BrowserActivity;
import com.cylavio.world.UI.Activities.Dialog.DescriptionDialogActivity;
import com.cylavio.world.UI.Activities.InAppPurchaseActivity;
import com.cylavio.world.UI.Activities.MainActivity;
import com.cylavio.world.App;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OtherScreensTest extends ScreenTest {

    private static String nextUri() {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call returns
        // the following one; with none started it returns null and getAction throws.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // For example, a share intent has no data, so the result is "android.intent.action.SEND
        // null".
        return i.getAction() + " " + i.getDataString();
    }

    /** The showing dialog that shows the text. */
    private static View shown(String text) {
        // Several dialogs may have been shown; only those still showing whose views contain the
        // text count, and the first match wins.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) return d.getWindow().getDecorView();
        throw new AssertionError("no dialog shows " + text);
    }

    @Test
    public void consentDecidesBetweenQuitUpgradeAndAgree() {
        MainActivity main = launch();
        // After launch() the consent dialog is the one showing, and Upgrade PREMIUM opens the
        // purchase screen.
        tap(dialog().getWindow().getDecorView(), "Upgrade PREMIUM");
        next(InAppPurchaseActivity.class);
        // Resuming main by hand after the purchase screen brings consent back, where Quit finishes
        // the activity without saving consent.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        settle();
        tap(dialog().getWindow().getDecorView(), "Quit");
        assertTrue(main.isFinishing());
        assertFalse(AppSettings.getPref("CONSENT_GIVEN_v2", false));

        // Consent was not saved, so it shows again; agreeing stores CONSENT_GIVEN_v2 and shows the
        // ad area with a sized banner and the cross-promotion group.
        main = launch();
        tap(dialog().getWindow().getDecorView(), "I agree");
        assertTrue(AppSettings.getPref("CONSENT_GIVEN_v2", false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.include_ads).getVisibility());
        assertTrue("the banner is set up", main.findViewById(R.id.adView).getMinimumHeight() > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.group_myboardgamecollection).getVisibility());
    }

    @Test
    public void whatsNewShowsOncePerVersionAfterConsent() {
        startMain();
        launch();
        // The view with id webView is read as a TextView here.
        TextView text = dialog().findViewById(R.id.webView);
        assertTrue(text.getText().toString().startsWith("What's new"));
        tap(dialog().getWindow().getDecorView(), "Ok");
        // After Ok, the next launch shows no dialog, so the text appears once per version.
        launch();
        assertNull(dialog());
    }

    @Test
    public void theLastScreenAndOpenGroupsAreRemembered() {
        MainActivity main = startMain();
        // Genres under Categorize is opened before Hardware under Main; after a relaunch the title
        // is Hardware and drawer group 2 is still expanded.
        drawer(main, "Categorize", "Genres");
        drawer(main, "Main", "Hardware");
        main = launch();
        assertEquals("Hardware", main.getSupportActionBar().getTitle().toString());
        android.widget.ExpandableListView menu = main.findViewById(R.id.navigationmenu);
        assertTrue(menu.isGroupExpanded(2));
    }

    @Test
    public void promptsFollowTheRunCount() {
        startMain();
        launch();
        launch();
        // startMain() plus two launch() calls give a run count of 3.
        assertEquals("each start counts once", 3, AppSettings.getRunCount());
        while (AppSettings.getRunCount() < AppSettings.AskRedditRunCount) AppSettings.IncreaseRunCount();
        // The count has just been raised to AskRedditRunCount, so this launch shows the community
        // prompt, and Yes opens the subreddit link.
        launch();
        tap(shown("Reddit Community"), "Yes");
        assertEquals(Intent.ACTION_VIEW + " https://www.reddit.com/r/examplegames_app", nextUri());

        while (AppSettings.getRunCount() % 25 != 0) AppSettings.IncreaseRunCount();
        // The count was raised to the next multiple of 25 (the loop does nothing if it already is
        // one), and a launch at that count opens the purchase screen.
        launch();
        next(InAppPurchaseActivity.class);
    }

    @Test
    public void socialAndCrossPromotionLinksLeaveTheApp() {
        MainActivity main = startMain();
        main.findViewById(R.id.action_twitter).performClick();
        assertEquals(Intent.ACTION_VIEW + " https://twitter.com/examplegames", nextUri());
        main.findViewById(R.id.action_share).performClick();
        // Share sends ACTION_SEND with no data, so getDataString is null and the text ends in
        // "null".
        assertEquals(Intent.ACTION_SEND + " null", nextUri());
        main.findViewById(R.id.group_myboardgamecollection).performClick();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.tuyware.myboardgamecollection", nextUri());
    }

    @Test
    public void theBrowserOffersBackAndForwardOnlyWithHistory() {
        MainActivity main = startMain();
        App.h.openBrowser(main, App.FullScreenAdTypes.ExternalLink, "wiki.example/a", "Wiki", null, "WIKI", false);
        BrowserActivity browser = open(BrowserActivity.class).get();
        Toolbar bar = browser.findViewById(R.id.toolbar);
        WebView web = browser.findViewById(R.id.webView);
        assertEquals("http://wiki.example/a", web.getUrl());
        assertFalse(bar.getMenu().findItem(R.id.menu_previous).isVisible());
        // Robolectric's WebView loads no pages, so history entries are pushed by hand and
        // onPageFinished is called on the browser's client; after that, previous is shown and next
        // is hidden.
        shadowOf(web).pushEntryToHistory("http://wiki.example/a");
        shadowOf(web).pushEntryToHistory("http://wiki.example/b");
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://wiki.example/b");
        assertTrue(bar.getMenu().findItem(R.id.menu_previous).isVisible());
        assertFalse(bar.getMenu().findItem(R.id.menu_next).isVisible());
        // After going back one entry is ahead and none behind, so previous hides and next shows.
        browser.onOptionsItemSelected(bar.getMenu().findItem(R.id.menu_previous));
        assertFalse(bar.getMenu().findItem(R.id.menu_previous).isVisible());
        assertTrue(bar.getMenu().findItem(R.id.menu_next).isVisible());
    }

    /**
     * The Config qualifier gives a screen 1000dp high for this test only.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void theImportHelpShowsItsAsset() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startMain();
        drawer(main, "Main", "Games");
        main.findViewById(R.id.action_import).performClick();
        settle();
        // After Import Bulk (TXT) and Europe are chosen, the help item in main's toolbar opens
        // DescriptionDialogActivity with the import text.
        tap(dialog().getWindow().getDecorView(), "Import Bulk (TXT)");
        tap(dialog().getWindow().getDecorView(), "Europe");
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_help, 0);
        settle();
        DescriptionDialogActivity help = open(DescriptionDialogActivity.class).get();
        assertTrue(((TextView) help.findViewById(R.id.text1)).getText().toString().startsWith("Importing games"));
    }

    @Test
    public void theTourRunsToItsEndAndBackTwiceExits() {
        ShowcaseHelper.closeShowcase();
        MainActivity main = startMain();
        // The loop taps CLOSE when it is on screen and NEXT otherwise; steps counts the taps and
        // is capped at 20, so a tour that never ends fails the isShowing check instead of looping
        // forever, and steps > 1 proves at least two taps.
        int steps = 0;
        while (ShowcaseHelper.isShowing() && steps++ < 20) tap(main.getWindow().getDecorView(), find(main.getWindow().getDecorView(), "CLOSE") != null ? "CLOSE" : "NEXT");
        assertFalse(ShowcaseHelper.isShowing());
        assertTrue(steps > 1);
        // The first back press only shows a toast; the second finishes the activity.
        main.onBackPressed();
        assertEquals("Press 'back' again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
