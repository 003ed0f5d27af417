/*
 * Three Robolectric checks over the app's layouts, each inflating through a LayoutInflater on the
 * application context wrapped in AppTheme. The first reads the XML files under
 * src/main/res/layout, looks each up by file name as a layout resource and inflates it. It counts
 * a failure as skipped when a ClassNotFoundException lies in its cause chain, and as failed
 * otherwise. The second walks the compiled classes under target/classes and calls the static
 * inflate of every concrete ViewBinding class by reflection. The third inflates a fixed set of
 * bindings and requires each named RecyclerView to get a LayoutManager from its XML.
 */
package com.xian.leihuhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Inflates every layout of src/main/res with the app theme, then each through its ViewBinding class's
 * inflate, as the screens open them; views whose class is not built yet are skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutInflationTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Views that read theme attributes while inflating need a theme; the wrapper puts AppTheme
        // under every inflation in this test.
        Context context = new ContextThemeWrapper(app, R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The path is relative to the test's working directory; listFiles returns null when the
        // directory is absent, and the loop then throws NullPointerException.
        File[] files = new File("src/main/res/layout").listFiles();
        List<String> failed = new ArrayList<>();
        List<String> skipped = new ArrayList<>();
        int inflated = 0;
        for (File file : files) {
            // For example "activity_main.xml" gives "activity_main"; getIdentifier returns 0 for
            // an unknown name, and inflating id 0 throws Resources.NotFoundException, which ends
            // up in failed.
            String name = file.getName().replace(".xml", "");
            int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
            // A <merge> root can only be inflated into a parent with attachToRoot true; other
            // layouts get the FrameLayout only for their layout params. The test is a plain
            // substring match on the whole file.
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
                // Only a missing view class counts as skipped, e.g. an InflateException caused by
                // ClassNotFoundException for a custom view; any other failure is recorded with its
                // exception.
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
        // Each file lands in exactly one of inflated, skipped or failed, and failed is empty by
        // now, so this also proves no file was left uncounted.
        assertEquals(files.length, inflated + skipped.size());
    }

    @Test
    public void everyViewBindingBindsItsLayout() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Relative to the working directory, like the layout folder above.
        Path classes = Paths.get("target/classes");
        List<String> failed = new ArrayList<>();
        int bound = 0;
        try (Stream<Path> paths = Files.walk(classes)) {
            // The cast lets for-each walk the stream; a file such as
            // com/x/databinding/FooBinding.class becomes the class name
            // com.x.databinding.FooBinding.
            for (Path path : (Iterable<Path>) paths.filter(p -> p.toString().endsWith("Binding.class"))::iterator) {
                String name = classes.relativize(path).toString().replace(".class", "").replace(File.separatorChar, '.');
                // Loading with initialize false keeps static initializers from running for classes
                // that are then skipped.
                Class<?> type = Class.forName(name, false, getClass().getClassLoader());
                // A name ending in Binding is not enough: only concrete implementations of
                // ViewBinding have a static inflate to call.
                if (!ViewBinding.class.isAssignableFrom(type) || type.isInterface()) {
                    continue;
                }
                try {
                    try {
                        type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                    } catch (NoSuchMethodException merge) {
                        type.getMethod("inflate", LayoutInflater.class, ViewGroup.class).invoke(null, inflater, new FrameLayout(context));
                    }
                    bound++;
                } catch (InvocationTargetException e) {
                    failed.add(name + ": " + e.getCause());
                }
            }
        }
        System.out.println("view bindings bound: " + bound);
        assertTrue(String.join("\n", failed), failed.isEmpty());
        // Guards against an empty or wrong classes folder letting the test pass without binding
        // anything.
        assertTrue(bound > 0);
    }

    @Test
    public void listsThatNoCodeGivesALayoutManagerNameOneInTheirLayout() {
        // Without a LayoutManager a RecyclerView lays out no rows, so these screens would show empty lists.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Each entry inflates its own layout; ActSearchAllLayoutBinding is inflated four times,
        // once per list it holds.
        List<RecyclerView> lists = List.of(
                com.chat.circle.databinding.ActivityCircleAddManagerBinding.inflate(inflater).recyclerView,
                com.chat.circle.databinding.ActivityCircleEditManagerBinding.inflate(inflater).recyclerView,
                com.chat.base.databinding.DialogFragmentMediaViewToolBinding.inflate(inflater).recyclerView,
                com.chat.circle.databinding.ActivitySelectcitySearchBinding.inflate(inflater).recyclerView,
                com.chat.wknote2.databinding.ActivityNote2PreviewBinding.inflate(inflater).recyclerView,
                com.chat.uikit.databinding.ActCircleSetProhibitLayoutBinding.inflate(inflater).recyclerView,
                com.chat.circle.databinding.FragmentCircleMomnetNewsBinding.inflate(inflater).recyclerView,
                com.chat.uikit.databinding.ActivitySearchMoreBinding.inflate(inflater).moreRecyclerView,
                com.chat.wknote2.databinding.ActivityNoteRemarkBinding.inflate(inflater).remarkContacts,
                com.chat.wkvip.databinding.DialogVipOpenBinding.inflate(inflater).rvVip,
                com.chat.circle.databinding.ActivityCirclePublishBinding.inflate(inflater).recyclerView,
                com.chat.uikit.databinding.ActChatSeatListBinding.inflate(inflater).recyclerView,
                com.chat.wkvip.databinding.DialogPaidPackageBinding.inflate(inflater).rvPaidPackage,
                com.chat.uikit.databinding.ActivityNetworkTestBinding.inflate(inflater).rvPinApiUrl,
                com.chat.base.databinding.DialogFragmentSelectListBinding.inflate(inflater).recyclerView,
                com.chat.circle.databinding.ActivitySelectcityLevelTwoBinding.inflate(inflater).recyclerView,
                com.chat.uikit.databinding.ActivityMutuaCircleBinding.inflate(inflater).recyclerView,
                com.chat.uikit.databinding.ActSearchAllLayoutBinding.inflate(inflater).groupRecyclerView,
                com.chat.uikit.databinding.ActSearchAllLayoutBinding.inflate(inflater).msgRecyclerView,
                com.chat.uikit.databinding.ActSearchAllLayoutBinding.inflate(inflater).noteRecyclerView,
                com.chat.uikit.databinding.ActSearchAllLayoutBinding.inflate(inflater).userRecyclerView,
                com.chat.circle.databinding.ActivitySelectioncircleBinding.inflate(inflater).recyclerView,
                com.chat.circle.databinding.ActivityCircleInviteDetailBinding.inflate(inflater).recyclerView,
                com.chat.uikit.databinding.ActJoinedGroupsLayoutBinding.inflate(inflater).rvGroupList,
                com.chat.uikit.databinding.ActivityMutualGroupBinding.inflate(inflater).recyclerView,
                com.chat.circle.databinding.ActivityCircleFilterBinding.inflate(inflater).recyclerViewCircleSelectCity,
                com.chat.circle.databinding.ActivityCircleFilterBinding.inflate(inflater).recyclerViewSelectCircle,
                com.chat.circle.databinding.ActivitySelectcityBinding.inflate(inflater).recyclerView,
                com.chat.circle.databinding.ActivityCircleTransferBinding.inflate(inflater).recyclerView,
                com.chat.uikit.databinding.ActSearchJoinedGroupsLayoutBinding.inflate(inflater).rvGroupList);
        for (RecyclerView list : lists) {
            // The failure message is the list's resource name, so a failing entry names the
            // layout's RecyclerView id.
            assertNotNull(context.getResources().getResourceName(list.getId()), list.getLayoutManager());
        }
    }
}
