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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
