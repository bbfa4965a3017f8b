package com.cyrorel.tea;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Does the host's part for the app under Robolectric: opens activities as Android would and follows
 *  startActivity / startActivityForResult / finish / setResult; finds, clicks and types into views. */
public class Nav {
    /** The open activities, the top one last. */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** For each open activity, the intent that started it, when it was started for a result. */
    private final Map<Activity, Intent> forResult = new IdentityHashMap<>();
    public final List<Intent> outside = new ArrayList<>();
    /** Finished activities, paused, with when they finished (looper and real time): destroyed once a phone's
     *  closing animation (CLOSING ms) is over. */
    private final Map<ActivityController<? extends Activity>, long[]> closing = new java.util.LinkedHashMap<>();
    private static final long CLOSING = 300;
    private boolean mediaStore; // the gallery's media store is registered for this run

    public Activity top() { return stack.isEmpty() ? null : stack.get(stack.size() - 1).get(); }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        if (intent == null) intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), cls.getName());
        Activity prev = top();
        if (prev != null && !prev.isFinishing()) stack.get(stack.size() - 1).pause().stop();
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        c.setup();
        settle();
        return (T) c.get();
    }

    /** Runs what is due on the main thread, then follows started and finished activities until nothing moves. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!step()) return;
        }
    }

    private boolean step() {
        List<Intent> results = new ArrayList<>();
        List<Integer> codes = new ArrayList<>();
        for (ShadowActivity.IntentForResult r; top() != null && (r = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
            results.add(r.intent);
            codes.add(r.requestCode);
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            Class<? extends Activity> cls = activityClass(next);
            if (cls == null) {
                // a permission prompt asked for by a (framework) fragment: answered by permissions(allow)
                for (int i = 0; i < results.size() && REQUEST_PERMISSIONS.equals(next.getAction()); i++) {
                    if (!results.get(i).filterEquals(next)) continue;
                    fragmentPrompt = next;
                    fragmentPromptCode = codes.get(i);
                }
                outside.add(next);
                System.out.println("(outside the app: " + next + ")");
                return true;
            }
            int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
            if ((next.getFlags() & clearTask) == clearTask) for (ActivityController<? extends Activity> c : stack) c.get().finish();
            else if ((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && toFront(next)) return true;
            Activity caller = top();
            boolean wantsResult = false;
            for (Intent r : results) wantsResult |= r == next || r.filterEquals(next);
            start(cls, next);
            if (wantsResult && caller != null) forResult.put(top(), next);
            return true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            ActivityController<? extends Activity> c = stack.remove(i);
            if (wasTop) c.pause();
            closing.put(c, new long[] {android.os.SystemClock.uptimeMillis(), System.currentTimeMillis()});
            Intent request = forResult.remove(a);
            if (wasTop && !stack.isEmpty()) {
                ActivityController<? extends Activity> under = stack.get(stack.size() - 1);
                if (request != null) {
                    shadowOf(under.get()).receiveResult(request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
                if (!under.get().isFinishing()) under.restart().resume();
            }
            return true;
        }
        if (closing.isEmpty()) return false;
        // the closing animation: time passes on the main thread and for real, then the screen is destroyed
        ActivityController<? extends Activity> first = closing.keySet().iterator().next();
        long[] since = closing.remove(first);
        long looperLeft = since[0] + CLOSING - android.os.SystemClock.uptimeMillis();
        if (looperLeft > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(looperLeft));
        long realLeft = since[1] + CLOSING - System.currentTimeMillis();
        if (realLeft > 0) {
            try { Thread.sleep(realLeft); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        first.stop().destroy();
        return true;
    }

    /** Destroys the closing screens at once (the test is over). */
    public void closeNow() {
        for (ActivityController<? extends Activity> c : closing.keySet()) c.stop().destroy();
        closing.clear();
    }

    /** As Android does for FLAG_ACTIVITY_NEW_TASK: an open activity started by the same intent comes to the front, no second one. */
    private boolean toFront(Intent intent) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() || !c.get().getIntent().filterEquals(intent)) continue;
            if (i < stack.size() - 1) {
                stack.get(stack.size() - 1).pause().stop();
                stack.remove(i);
                stack.add(c);
                c.restart().resume();
            }
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        if (intent.getComponent() == null) return null;
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Lets time pass for the app: replies from the server arrive, timers fire. */
    public void waitFor(long ms) {
        long start = System.currentTimeMillis(), end = start + ms, idled = 0;
        do {
            long step = Math.max(25, System.currentTimeMillis() - start - idled); // the app's clock keeps up with real time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            idled += step;
            try { Thread.sleep(25); } catch (InterruptedException e) { return; }
            settle();
        } while (System.currentTimeMillis() < end);
    }

    /** Waits (up to 10 s) until a view shows this text. */
    public View waitForText(String text) {
        for (int i = 0; i < 200; i++) {
            View v = find(text);
            if (v != null) return v;
            waitFor(50);
        }
        throw new AssertionError("no view shows \"" + text + "\"\n" + screen());
    }

    /** The Back key, as a phone sends it: to the top window, a dialog or popup before the screen under it. */
    public void back() {
        List<View> roots = shown();
        View w = roots.get(roots.size() - 1);
        w.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        w.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Every shown window: the activity's, then dialogs and popups, the top one last. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> views = new ArrayList<>((List<View>) f.get(global));
            views.removeIf(v -> v.getVisibility() != View.VISIBLE || !v.isAttachedToWindow());
            return views;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** What the person sees: the top activity's window, then its dialogs and popups (those of covered or closing screens are hidden). */
    public List<View> shown() {
        List<View> roots = windows();
        Activity a = top();
        List<ActivityController<? extends Activity>> hidden = new ArrayList<>(stack);
        hidden.addAll(closing.keySet());
        for (ActivityController<? extends Activity> c : hidden) if (c.get() != a) roots.remove(c.get().getWindow().getDecorView());
        roots.removeIf(r -> {
            android.content.Context c = r.getContext();
            while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
            return c instanceof Activity && c != a;
        });
        return roots;
    }

    /** A view by id name or shown text (exact first, then contained), topmost window first. */
    public View find(String key) {
        List<View> roots = shown();
        Collections.reverse(roots);
        for (int pass = 0; pass < 3; pass++) {
            for (View root : roots) {
                View v = search(root, key, pass);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static View search(View v, String key, int pass) {
        if (!v.isShown()) return null;
        if (pass == 0 && v.getId() > 0 && key.equals(idName(v))) return v;
        if (v instanceof TextView && pass > 0) {
            String t = ((TextView) v).getText().toString();
            if (pass == 1 ? t.equals(key) : !t.isEmpty() && t.contains(key)) return v;
            // an empty field by the hint it shows
            if (pass == 1 && t.isEmpty() && v instanceof EditText && ((EditText) v).getHint() != null
                    && key.equals(((EditText) v).getHint().toString())) return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = search(g.getChildAt(i), key, pass);
                if (r != null) return r;
            }
        }
        return null;
    }

    public View view(String key) {
        View v = find(key);
        if (v == null) throw new AssertionError("no view \"" + key + "\" on the screen\n" + screen());
        return v;
    }

    /** Clicks the view or its nearest clickable parent; a link in a text by its words; a pager (a banner) on its shown page. */
    public void click(String key) {
        View v = view(key);
        if (v instanceof TextView && ((TextView) v).getText() instanceof android.text.Spanned) {
            android.text.Spanned t = (android.text.Spanned) ((TextView) v).getText();
            for (android.text.style.ClickableSpan span : t.getSpans(0, t.length(), android.text.style.ClickableSpan.class)) {
                if (!t.subSequence(t.getSpanStart(span), t.getSpanEnd(span)).toString().contains(key)) continue;
                span.onClick(v);
                settle();
                return;
            }
        }
        android.support.v4.view.ViewPager pager = pagerIn(v);
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) v = pager.getChildAt(i);
        }
        View c = v;
        while (!c.isClickable() && c.getParent() instanceof View) {
            if (c.getParent() instanceof android.widget.AdapterView) { // a list row: the list's item click, as a tap does
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) c.getParent();
                int at = list.getPositionForView(c);
                list.performItemClick(c, at, list.getItemIdAtPosition(at));
                settle();
                return;
            }
            c = (View) c.getParent();
        }
        if (!c.isClickable()) c = v;
        if (!c.isEnabled()) {
            System.out.println("(\"" + key + "\" is disabled: the tap does nothing)");
            return;
        }
        c.performClick();
        settle();
    }

    /** Answers the system permission prompt the top activity waits on, as the person would (allow or deny). */
    public void permissions(boolean allow) {
        ShadowActivity.PermissionsRequest r = shadowOf(top()).getLastRequestedPermission();
        if ((r == null || answered.contains(r)) && fragmentPrompt != null) {
            r = new ShadowActivity.PermissionsRequest(
                    fragmentPrompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"), fragmentPromptCode);
            fragmentPrompt = null;
            answer(r, allow);
            for (android.app.Fragment f : top().getFragmentManager().getFragments()) {
                f.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results(r, allow));
            }
            settle();
            return;
        }
        if (r == null || answered.contains(r)) throw new AssertionError("no permission prompt\n" + screen());
        answer(r, allow);
        fragmentPrompt = null;
        top().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results(r, allow));
        settle();
    }

    private void answer(ShadowActivity.PermissionsRequest r, boolean allow) {
        answered.add(r);
        android.app.Application app = RuntimeEnvironment.getApplication();
        if (allow) shadowOf(app).grantPermissions(r.requestedPermissions);
        else shadowOf(app).denyPermissions(r.requestedPermissions);
    }

    private static int[] results(ShadowActivity.PermissionsRequest r, boolean allow) {
        int[] results = new int[r.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED);
        return results;
    }

    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private final List<ShadowActivity.PermissionsRequest> answered = new ArrayList<>();
    private Intent fragmentPrompt;
    private int fragmentPromptCode;

    /** Answers the last camera or gallery request with this picture file, as the camera app or the gallery would (null: a gallery picture with no file path). */
    public void photo(String file) throws IOException {
        Intent request = null;
        for (Intent i : outside) {
            if (java.util.Arrays.asList(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT).contains(i.getAction())) request = i;
        }
        if (request == null) throw new AssertionError("no camera or gallery request\n" + screen());
        outside.remove(request);
        Intent result = null;
        android.net.Uri out = request.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        if (!android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
            if (!mediaStore) Robolectric.setupContentProvider(Media.class, "media");
            mediaStore = true;
            Media.files.add(file == null ? null : new java.io.File(file).getAbsolutePath()); // null: a picture with no path
            result = new Intent().setData(android.net.Uri.parse("content://media/external/images/media/" + (Media.files.size() - 1)));
        } else if (out == null) { // no output file asked: the picture comes back as a bitmap
            result = new Intent().putExtra("data", android.graphics.BitmapFactory.decodeFile(file));
        } else {
            try (java.io.OutputStream o = top().getContentResolver().openOutputStream(out)) {
                o.write(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file)));
            }
        }
        shadowOf(top()).receiveResult(request, Activity.RESULT_OK, result);
        settle();
    }

    /** The phone's media store: the pictures photo <file> handed to the gallery, by their number. */
    public static class Media extends android.content.ContentProvider {
        static final List<String> files = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] {"_data"});
            c.addRow(new Object[] {files.get(Integer.parseInt(uri.getLastPathSegment()))});
            return c;
        }
        @Override public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(new java.io.File(files.get(Integer.parseInt(uri.getLastPathSegment()))),
                    android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(android.net.Uri uri) { return "image/*"; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Pulls a list down to refresh it (the view or the refreshing list around it), as a finger does. */
    public void pull(String key) {
        View v = view(key);
        while (!(v instanceof android.support.v4.widget.SwipeRefreshLayout || v instanceof com.github.jdsjlzx.recyclerview.LRecyclerView)
                && v.getParent() instanceof View) v = (View) v.getParent();
        if (v instanceof android.support.v4.widget.SwipeRefreshLayout) { // its spinner's end tells the listener
            try {
                java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
                f.setAccessible(true);
                ((android.support.v4.widget.SwipeRefreshLayout) v).setRefreshing(true);
                ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(v)).onRefresh();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        } else {
            long t = android.os.SystemClock.uptimeMillis();
            float x = v.getWidth() / 2f, y = 10, down = 400 * v.getResources().getDisplayMetrics().density;
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, y + down * i / 10, 0));
            }
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 176, android.view.MotionEvent.ACTION_UP, x, y + down, 0));
        }
        settle();
    }

    /** The pager a view is, or holds first (as a banner does); else null. */
    private static android.support.v4.view.ViewPager pagerIn(View v) {
        if (v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0) instanceof android.support.v4.view.ViewPager) v = ((ViewGroup) v).getChildAt(0);
        return v instanceof android.support.v4.view.ViewPager ? (android.support.v4.view.ViewPager) v : null;
    }

    /** Swipes a ViewPager (the view, the pager in it, or its nearest pager parent) one page on (left) or back (right). */
    public void swipe(String key, boolean left) {
        View v = view(key);
        while (pagerIn(v) == null && v.getParent() instanceof View) v = (View) v.getParent();
        android.support.v4.view.ViewPager pager = pagerIn(v);
        pager.setCurrentItem(pager.getCurrentItem() + (left ? 1 : -1), false); // where the fling ends (no frames run here)
        settle();
    }

    public void type(String key, String text) {
        View v = view(key);
        ((TextView) v).setText(text);
        settle();
    }

    public static String idName(View v) {
        if ((v.getId() >>> 24) == 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The current screen: its activity, then every shown view of every window, with the last toast. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        sb.append("activity: ").append(a == null ? "none" : a.getClass().getName()).append('\n');
        List<View> roots = shown();
        for (int i = 0; i < roots.size(); i++) {
            if (i > 0) sb.append("-- window ").append(roots.get(i).getClass().getSimpleName()).append(" (dialog/popup)\n");
            dump(roots.get(i), 1, sb);
        }
        ShadowActivity.PermissionsRequest r = a == null ? null : shadowOf(a).getLastRequestedPermission();
        if (r != null && !answered.contains(r)) sb.append("permission prompt: ").append(String.join(", ", r.requestedPermissions)).append(" (allow / deny)\n");
        else if (fragmentPrompt != null) sb.append("permission prompt: ").append(String.join(", ",
                fragmentPrompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))).append(" (allow / deny)\n");
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) sb.append("toast: ").append(toast).append('\n');
        return sb.toString();
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() > 0 ? idName(v) : null;
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        String hint = v instanceof EditText && ((EditText) v).getHint() != null ? ((EditText) v).getHint().toString() : null;
        if (v instanceof android.webkit.WebView) { // what it loaded: the URL, or the text of the HTML handed to it
            org.robolectric.shadows.ShadowWebView w = shadowOf((android.webkit.WebView) v);
            org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL html = w.getLastLoadDataWithBaseURL();
            org.robolectric.shadows.ShadowWebView.LoadData data = w.getLastLoadData();
            text = html != null ? html.data : data != null ? data.data : w.getLastLoadedUrl();
            if (text != null) text = text.replaceAll("(?s)<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        }
        if (id != null || (text != null && !text.isEmpty()) || hint != null) {
            for (int i = 0; i < depth; i++) sb.append("  ");
            sb.append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
            if (text != null && !text.isEmpty()) sb.append(" \"").append(text.replace('\n', ' ')).append('"');
            if (hint != null && (text == null || text.isEmpty())) sb.append(" hint=\"").append(hint).append('"');
            if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " [checked]" : " [unchecked]");
            if (!v.isEnabled()) sb.append(" [disabled]");
            if (v instanceof android.support.v4.widget.SwipeRefreshLayout && ((android.support.v4.widget.SwipeRefreshLayout) v).isRefreshing()) sb.append(" [refreshing]");
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }

    /** A picture of the top window. */
    public void shot(String file) throws IOException {
        List<View> roots = shown();
        View root = roots.get(roots.size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
