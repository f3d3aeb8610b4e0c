package com.cylavio.world.imports;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cylavio.world.App;
import com.cylavio.world.AppTest;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ImportFileTest extends AppTest {

    static File file(String name, String content) throws Exception {
        File f = File.createTempFile("imp", name);
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f;
    }

    static MainActivity openImport(String choice) {
        MainActivity main = startMain();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        settle();
        tap(main.findViewById(R.id.navigationmenu), "Import");
        tap(dialog().getWindow().getDecorView(), choice);
        tap(dialog().getWindow().getDecorView(), "Europe");
        return main;
    }

    static void pick(MainActivity main, File f) {
        main.findViewById(R.id.text_file_name).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, asked.intent.getAction());
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        settle();
    }

    static String rows(MainActivity main) {
        ListView list = main.findViewById(R.id.list_games);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            sb.append(list.getAdapter().getItem(i)).append('|');
        return sb.toString();
    }

    static String info(MainActivity main) {
        return ((TextView) main.findViewById(R.id.text_info)).getText().toString();
    }

    @Test
    public void bulkCsv() throws Exception {
        MainActivity main = openImport("Import Bulk (CSV)");
        ((TextView) main.findViewById(R.id.edit_column_title)).setText("1");
        ((TextView) main.findViewById(R.id.edit_column_platform)).setText("2");
        ((TextView) main.findViewById(R.id.edit_split_char)).setText(";");
        pick(main, file(".csv", "Halo 3;Xbox 360\nSuper Mario 64;Nintendo 64\nThe Last of Us [GOTY];PlayStation 3\n"));
        System.out.println("ROWS " + rows(main) + " INFO " + info(main));
        tap(main.findViewById(R.id.layout_actions), "Create all");
        tap(dialog().getWindow().getDecorView(), "Yes");
        System.out.println("ROWS " + rows(main) + " INFO " + info(main));
        System.out.println("GAMES " + App.db.getAll(com.cylavio.world.Objects.Data.Game.class));
    }
}
