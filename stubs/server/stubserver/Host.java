// Stand-in for the device's launcher and activity manager, hosting the app under Robolectric.
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Stand-in for the device's launcher and activity manager under Robolectric: it runs the API server stand-in,
 * points the app at it, starts the activities the app asks for, hands a finished screen's result to the screen that
 * started it for one and reads what the screen shows.
 */
public class Host {

    public final ApiServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Each screen started for a result, with the screen that asked for it and the request. */
    private final Map<Activity, Request> requests = new HashMap<>();

    private record Request(ActivityController<? extends Activity> caller, Intent intent) {
    }

    public Host() {
        server = new ApiServer(0);
        server.start();
        System.setProperty("michat.api", server.baseUrl());
    }

    /** Starts an activity as the launcher would, then follows the screens it opens. */
    public Activity launch(Intent intent) {
        open(intent);
        return follow();
    }

    public Activity launch(Class<? extends Activity> cls) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /**
     * Starts every activity the app has asked for since the last call, destroys the finished ones, hands their
     * results to the screens that started them for one and resumes the one left on top; returns it.
     */
    public Activity follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Robolectric records every start a second time, in the same order, with its request code (-1: no result
            // wanted); the screen on top is the one that asked.
            ActivityController<? extends Activity> caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            IntentForResult request = caller == null ? null : shadowOf(caller.get()).getNextStartedActivityForResult();
            while (request != null && request.intent != next) {
                request = shadowOf(caller.get()).getNextStartedActivityForResult();
            }
            // Intents without a component go to the system's own screens (permission requests ...), not the app's.
            if (next.getComponent() != null) {
                open(next);
                if (request != null && request.requestCode >= 0) {
                    requests.put(current(), new Request(caller, next));
                }
            }
        }
        ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        List<Activity> finished = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            if (controller.get().isFinishing()) {
                stack.remove(controller);
                controller.pause().stop().destroy();
                finished.add(controller.get());
            }
        }
        ActivityController<? extends Activity> under = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (under != null && under != top) {
            under.restart();
        }
        // As on Android (apps targeting API 30+), a result arrives after the screen that asked has started again and
        // before it resumes; Robolectric finds the request code (and a fragment that asked) from the request.
        for (Activity done : finished) {
            Request request = requests.remove(done);
            if (request != null && stack.contains(request.caller())) {
                shadowOf(request.caller().get()).receiveResult(request.intent(), shadowOf(done).getResultCode(),
                        shadowOf(done).getResultIntent());
            }
        }
        if (under != null && under != top) {
            under.resume();
        }
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void open(Intent intent) {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(Robolectric.buildActivity(resolve(intent), intent).setup());
    }

    /** Runs the main looper in real time until the condition holds (network answers arrive there). */
    public boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Waits until the top screen is of the given class. */
    public boolean waitForScreen(Class<? extends Activity> cls, long millis) {
        return waitFor(() -> cls.isInstance(current()), millis);
    }

    /** Moves the app's clock on, for timers and countdowns. */
    public void advance(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        follow();
    }

    /** The top screen's class name and the texts it shows. */
    public String screen() {
        Activity top = current();
        if (top == null) {
            return "(no screen)";
        }
        List<String> texts = new ArrayList<>();
        collect(top.getWindow().getDecorView(), texts);
        return top.getClass().getSimpleName() + " " + texts;
    }

    /** Closes the screens still open, as the app's process ending would, and stops the server. */
    public void stop() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).get().finish();
            // Only the top screen is still resumed; the ones under it were stopped when it opened.
            (i == stack.size() - 1 ? stack.get(i).pause().stop() : stack.get(i)).destroy();
        }
        stack.clear();
        requests.clear();
        server.stop();
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
