package com.lanvaren.michat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.base.UserBean;
import com.lanvaren.michat.config.SystemParams;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import stubserver.ApiServer;
import stubserver.Host;
import stubserver.Store;
import stubserver.UserApi;

/** Runs each test against its own API server stand-in, with the app hosted by Robolectric. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Host host;
    private Gallery gallery;

    @Before
    public void startHost() {
        // The user allows what the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        host = new Host();
    }

    @After
    public void stopHost() {
        host.stop();
    }

    /** Taps a view of the top screen. */
    protected void click(int id) {
        host.current().findViewById(id).performClick();
        // ButterKnife takes the next click only after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        host.follow();
    }

    /** Types into a field of the top screen. */
    protected void type(int id, String text) {
        ((EditText) host.current().findViewById(id)).setText(text);
    }

    /** Puts files on the device, where its media store (and so the album) lists them; names ending .mp4 are videos. */
    protected void onDevice(File... files) {
        if (gallery == null) {
            gallery = Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY).get();
        }
        gallery.files.addAll(Arrays.asList(files));
    }

    /** In the album on top, taps the items with these names, then its button. */
    protected void pickInAlbum(String... names) {
        assertTrue(host.waitForScreen(EasyPhotosActivity.class, 5000));
        ViewGroup root = (ViewGroup) ((ViewGroup) host.current().findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(0);
        for (String name : names) {
            for (int i = 0; i < list.getCount(); i++) {
                if (((Photo) list.getItemAtPosition(i)).name.equals(name)) {
                    list.performItemClick(null, i, i);
                }
            }
        }
        root.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        host.follow();
    }

    /** The texts the user has with peer, oldest first, as the IM service keeps them. */
    protected List<String> history(String peer) {
        List<String> texts = new ArrayList<>();
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(peer, 100, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                for (V2TIMMessage message : messages) {
                    texts.add(0, message.getTextElem().getText());
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return texts;
    }

    /**
     * Puts step between the app and the server's endpoint at path, as the network between them: it sees each request's
     * parameters and may hold its answer (hold) or drop the connection by throwing.
     */
    @SuppressWarnings("unchecked")
    protected void network(String path, Consumer<Map<String, String>> step) throws ReflectiveOperationException {
        Field field = ApiServer.class.getDeclaredField("handlers");
        field.setAccessible(true);
        ApiServer.Handler endpoint = ((Map<String, ApiServer.Handler>) field.get(host.server)).get(path);
        host.server.register(path, params -> {
            step.accept(params);
            return endpoint.handle(params);
        });
    }

    /** In a network step: the answer comes millis late (and so do the ones after it: the server answers one at a time). */
    protected static void hold(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Pulls the list down, as the user does to refresh it. */
    protected static void pull(RecyclerView list) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
    }

    /**
     * On a list showing its first page of 10: page 2 fails while the network is down (net[0]) and the footer offers it
     * again; asked for again once the network is back, it is still on its way when the user pulls to refresh, and the
     * refresh answers late (net[1]). Page 2 joins the list it was asked for: rows in all.
     */
    protected void failRetryAndRefresh(RecyclerView list, boolean[] net, int rows) throws ReflectiveOperationException {
        net[0] = true;
        assertTrue(host.waitFor(() -> "加载失败，请点我重试".equals(footer(list).getText().toString()), 5000));
        net[0] = false;
        footer(list).performClick();
        footer(list);
        net[1] = true;
        shadowOf(Looper.getMainLooper()).idle();
        pull(list);
        assertTrue(host.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rows, 5000));
        net[1] = false;
    }

    /**
     * A network step for a paged list: page 2 fails while net[0] (the network is down) and otherwise comes a little
     * late; page 1 comes late while net[1].
     */
    protected Consumer<Map<String, String>> pages(boolean[] net) {
        return p -> {
            if ("2".equals(p.get("pageIndex"))) {
                if (net[0]) {
                    throw new IllegalStateException("network down");
                }
                hold(300);
            } else if ("1".equals(p.get("pageIndex")) && net[1]) {
                hold(1500);
            }
        };
    }

    /** The list's load-more footer, laid out as on a screen tall enough to show it (it then asks for the next page). */
    private static TextView footer(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
        return (TextView) list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
    }

    /**
     * Runs steps and returns what was thrown on the main thread meanwhile: on a device each would end the app, here the
     * main thread only prints it.
     */
    protected static List<Throwable> crashesDuring(Runnable steps) {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            steps.run();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        return crashes;
    }

    /** Waits until the given toast has been shown. */
    protected boolean toastShown(String text) {
        return host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** A user of the given sex ("0" man, "1" woman) logged in on this device, as a finished login leaves it. */
    protected Store.User signedIn(String phone, String sex) {
        Store.User user = host.server.store().createUser(phone);
        user.sex = sex;
        user.pwdHash = Store.sha256("secret1");
        SystemParams.getInstance().setUserId(user.id);
        SystemParams.getInstance().setToken(host.server.store().newToken(user));
        SystemParams.getInstance().setBoolean("isFirst", false);
        MyApplication.CurrentUser = new Gson().fromJson(UserApi.userInfo(host.server.store(), user),
                UserBean.DataBean.UserInfoBean.class);
        MyApplication.save();
        MyApplication.LoginIM(user.id);
        shadowOf(Looper.getMainLooper()).idle();
        return user;
    }

    /** A user the server knows, with its session saved on the device as a past login left it. */
    protected Store.User savedSession(String phone) {
        Store.User user = host.server.store().createUser(phone);
        SystemParams.getInstance().setUserId(user.id);
        SystemParams.getInstance().setToken(host.server.store().newToken(user));
        SystemParams.getInstance().setBoolean("isFirst", false);
        return user;
    }

    /** The device's media store, holding the files a test put there. */
    public static class Gallery extends ContentProvider {
        final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            boolean videos = uri.getPathSegments().contains("video");
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File file : files) {
                if (file.getName().endsWith(".mp4") == videos) {
                    cursor.newRow().add(MediaStore.MediaColumns._ID, files.indexOf(file) + 1L)
                            .add(MediaStore.MediaColumns.DISPLAY_NAME, file.getName())
                            .add(MediaStore.MediaColumns.DATA, file.getPath())
                            .add(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000)
                            .add(MediaStore.MediaColumns.SIZE, file.length())
                            .add(MediaStore.MediaColumns.MIME_TYPE, videos ? "video/mp4" : "image/png");
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
