/*
 * Checks barcode lookups in the search screen against the server that OnlineTest starts. It covers
 * a full-screen scan returned as an activity result, an inline scan of an unknown code that the
 * user reports with a title, the toast shown without network, and reporting a game the search did
 * not find. ZBarScannerView.handleScan feeds a code as if the camera read it, and its true result
 * is asserted so that a scan with no listening scanner fails at once. Each scan is followed by
 * settle so the lookup finishes before the search text and rows are read.
 */
package com.cylavio.world.online;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cylavio.world.Modules.SearchModule.Activities.SearchGamesActivity;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.BarcodeScannerActivity;
import com.cylavio.world.UI.Activities.Detail.GameDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S-2 barcode search, inline and full screen; S-3 reports of a missing barcode or game. */
public class BarcodeTest extends OnlineTest {

    /**
     * Grants camera permission before opening the search screen, so the scanner can start without
     * a permission prompt.
     */
    private SearchGamesActivity search() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return openSearch(startMain());
    }

    @Test
    public void aFullScreenScanSearchesTheGameOfTheBarcode() {
        SearchGamesActivity search = search();
        search.findViewById(R.id.action_start_barcode_scanning_fullscreen).performClick();
        // The request intent is kept so the scanner's result can be handed back against it, as on
        // a real return.
        Intent started = shadowOf(search).peekNextStartedActivityForResult().intent;
        BarcodeScannerActivity scanner = next(BarcodeScannerActivity.class);
        assertTrue(ZBarScannerView.handleScan("0045496590420", "EAN13"));
        // Delivers the scanner's result intent to the search screen with RESULT_OK.
        shadowOf(search).receiveResult(started, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        settle();
        assertEquals("Kart Rally Deluxe", ((EditText) search.findViewById(R.id.edit_search_text)).getText().toString());
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // The first row's visible texts must begin with the title; texts joins them with bars.
        assertTrue(texts(list), texts(list).startsWith("Kart Rally Deluxe|"));
    }

    @Test
    public void anUnknownInlineScanIsReportedWithTheTitleTheUserTypesAndFoundByTheNextScan() {
        SearchGamesActivity search = search();
        search.findViewById(R.id.action_start_barcode_scanning).performClick();
        settle();
        assertTrue(ZBarScannerView.handleScan("5000000000001", "EAN13"));
        settle();
        // An unknown code opens a dialog that asks for the game's title.
        AlertDialog notFound = (AlertDialog) dialog();
        ((EditText) notFound.findViewById(R.id.edit_game_title)).setText("Hollow Depths");
        notFound.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The report posts the code and the typed name as JSON, and the search then runs with that
        // name.
        assertTrue(server.log.toString(), received("POST www.gameapi.example/api/barcode {\"Barcode\":\"5000000000001\",\"Name\":\"Hollow Depths\"}"));
        assertTrue(texts(search.findViewById(R.id.recycler_view)).startsWith("Hollow Depths|"));
        // the server keeps the report: scanning the code again finds the title
        assertTrue(ZBarScannerView.handleScan("5000000000001", "EAN13"));
        settle();
        assertEquals("Hollow Depths", ((EditText) search.findViewById(R.id.edit_search_text)).getText().toString());
    }

    @Test
    public void withoutNetworkTheInlineScannerDoesNotStart() {
        SearchGamesActivity search = search();
        // The network is removed after the screen opens, just before the inline scanner is asked
        // to start.
        shadowOf((ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search.findViewById(R.id.action_start_barcode_scanning).performClick();
        settle();
        assertEquals("Internet needed to translate barcodes.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingGameIsReportedAndOpensAsANewGame() {
        SearchGamesActivity search = search();
        ((EditText) search.findViewById(R.id.edit_search_text)).setText("Moon Garden");
        // The not-found link takes the typed search text as the missing game's name.
        search.findViewById(R.id.text_game_not_found).performClick();
        settle();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(server.log.toString(), received("POST www.gameapi.example/api/game {\"Name\":\"Moon Garden\"}"));
        // After the report a detail screen opens for the new game; next fails if it was never
        // started.
        next(GameDetailActivity.class);
    }
}
