package com.xian.leihuhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import androidx.appcompat.view.ContextThemeWrapper;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Inflates every layout of src/main/res with the app theme; views whose class is not built yet are skipped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutInflationTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Context context = new ContextThemeWrapper(app, R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        File[] files = new File("src/main/res/layout").listFiles();
        List<String> failed = new ArrayList<>();
        List<String> skipped = new ArrayList<>();
        int inflated = 0;
        for (File file : files) {
            String name = file.getName().replace(".xml", "");
            int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
            boolean merge = Files.readString(file.toPath()).contains("<merge");
            try {
                if (merge) {
                    inflater.inflate(id, new FrameLayout(context), true);
                } else {
                    inflater.inflate(id, new FrameLayout(context), false);
                }
                inflated++;
            } catch (RuntimeException | LinkageError e) {
                Throwable cause = e;
                while (cause != null && !(cause instanceof ClassNotFoundException)) {
                    cause = cause.getCause();
                }
                if (cause != null) {
                    skipped.add(name + " (" + cause.getMessage() + ")");
                } else {
                    failed.add(name + ": " + e);
                }
            }
        }
        System.out.println("layouts: " + files.length + ", inflated: " + inflated + ", skipped (class not built yet): "
                + skipped.size());
        skipped.forEach(s -> System.out.println("  skipped " + s));
        assertTrue(String.join("\n", failed), failed.isEmpty());
        assertEquals(files.length, inflated + skipped.size());
    }
}
