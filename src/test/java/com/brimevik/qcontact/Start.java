/*
 * Launches one activity under Robolectric with native graphics and records what it shows. The
 * activity is named by the start property, or else is the first MAIN/LAUNCHER match in the app's
 * package. Its class is loaded by name, string extras from start.extras are added, every requested
 * permission is granted, and it is set up and given two seconds of sleeps and looper time. The
 * decor view is then drawn to a PNG, and its view tree, with accessibility texts for views that
 * expose a node provider, is written to a text file under target/start.
 */
package com.brimevik.qcontact;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: opens the launcher activity of the merged manifest (or the one named by -Dstart=...)
 * under Robolectric and writes target/start/&lt;Activity&gt;.png of its window and
 * target/start/&lt;Activity&gt;.txt with its view tree. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start", "").trim();
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) throw new IllegalStateException("the manifest names no MAIN/LAUNCHER activity");
            // When several activities are launchers, the first match is taken.
            name = found.get(0).activityInfo.name;
        }
        Class<? extends Activity> type;
        try {
            // asSubclass throws ClassCastException for a class that is no Activity; only a class
            // that cannot be found ends the run quietly.
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("START: " + name + " is not in the build yet (see the README's list of files left out); nothing started.");
            return;
        }
        // -Dstart.extras="phone=0311 name=Aoi" hands the activity string extras, for one that needs them
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Pieces are split on whitespace, and a piece without = is skipped; the split is at the
        // first =, so phone=a=b gives the key phone and the value a=b. An empty property splits
        // into one empty piece, which is skipped.
        for (String extra : System.getProperty("start.extras", "").trim().split("\\s+")) {
            if (extra.contains("=")) intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
        // the user has allowed what the app asks for (the permission screen is a start of its own)
        android.app.Application app = RuntimeEnvironment.getApplication();
        // requestedPermissions is null when the manifest asks for none, hence the check.
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (asked != null) shadowOf(app).grantPermissions(asked);
        // setup() takes the activity through create, start, resume and visible before the waiting
        // begins.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // background loads (the database, the providers) run on their own threads
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of a 100 ms real sleep, so other threads progress, then 100 ms of
            // main-looper time, so their posted results run: two seconds of each.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View root = activity.getWindow().getDecorView();
        File dir = new File("target/start");
        dir.mkdirs();
        // A view that was never laid out has zero size, which createBitmap rejects, so each side
        // is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, type.getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, type.getSimpleName() + ".txt"), "UTF-8")) {
            dump(root, "", out);
        }
        System.out.println("START: " + name + " started; see target/start/" + type.getSimpleName() + ".png and .txt");
    }

    /**
     * Writes one line per view, indented two spaces per level: the class name, the id's entry name
     * or raw number, the text of a TextView, the content description in brackets and (hidden) when
     * not VISIBLE. Any accessibility nodes follow, then the children of a group.
     */
    private static void dump(View view, String indent, PrintWriter out) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) line.append(" \"").append(((TextView) view).getText()).append('"');
        if (view.getContentDescription() != null) line.append(" [").append(view.getContentDescription()).append(']');
        if (view.getVisibility() != View.VISIBLE) line.append(" (hidden)");
        out.println(line);
        AccessibilityNodeProvider provider = view.getAccessibilityNodeProvider();
        // HOST_VIEW_ID asks the provider for the node of the view itself, the root of its virtual
        // tree.
        if (provider != null) semantics(provider, provider.createAccessibilityNodeInfo(AccessibilityNodeProvider.HOST_VIEW_ID), indent + "  ", out, 0);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ", out);
        }
    }

    /** Compose draws no child views: its semantics texts come through the accessibility tree. */
    private static void semantics(AccessibilityNodeProvider provider, AccessibilityNodeInfo node, String indent, PrintWriter out, int depth) {
        // The depth cap of 50 bounds the recursion however deep the node tree is.
        if (node == null || depth > 50) return;
        CharSequence text = node.getText() != null ? node.getText() : node.getContentDescription();
        if (text != null) out.println(indent + "\"" + text + "\"");
        for (int i = 0; i < node.getChildCount(); i++) {
            long child = node.getChildId(i);
            // The upper 32 bits of a child id hold the virtual view id, which the shift extracts
            // for the provider.
            semantics(provider, provider.createAccessibilityNodeInfo((int) (child >> 32)), indent + "  ", out, depth + 1);
        }
    }
}
