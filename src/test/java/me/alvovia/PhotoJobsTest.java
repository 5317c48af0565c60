/*
 * Drives the app's photo screens end to end under Robolectric, with sign-in, server calls and
 * screen helpers from AppTest. Static helpers play the device: cameraOf brings a fragment's camera
 * up, frame feeds it one preview frame, which also completes a picture once the take button is
 * pressed, drag plays a touch gesture, and friends, friend and contact build recipients. The tests
 * walk a photo from camera to editor to recipient picker to the server, reading what an activity
 * finished with through result. PhotoRulesTest reuses several of these helpers.
 */
package me.alvovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.alvovia.activity.MainActivity;
import me.alvovia.camera.CameraPreview;
import me.alvovia.config.ReadedDao;
import me.alvovia.config.RecentUserDao;
import me.alvovia.lib.Msg;
import me.alvovia.lib.User;
import me.alvovia.modle.HomeModel;
import me.alvovia.util.CipherUtil;
import me.alvovia.view.CameraFragment;
import me.alvovia.view.EditPhotoAcitivity;
import me.alvovia.view.Home2Activity;
import me.alvovia.view.ReplayCameraActivity;
import me.alvovia.view.SelecteFriendsTabActivity;
import me.alvovia.view.paint.TouchView;
import me.alvovia.view.wheel.WheelView;

/** The photo jobs (camera, editing, recipients, sending, replying) against the stubs/ server. */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest extends AppTest {

    /** The camera of a fragment in a started activity: the surface comes up and the device shows frames. */
    static CameraPreview cameraOf(android.support.v4.app.FragmentActivity activity) {
        // Registers a back-facing camera at id 0 before the preview opens one.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        CameraFragment fragment = (CameraFragment) activity.getSupportFragmentManager().findFragmentByTag("camera");
        CameraPreview preview = fragment.preview;
        // Each surface callback gets created and then changed, sized to the preview, in the order
        // a real surface reports them, so the preview can open the camera and start showing
        // frames.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(preview.getHolder());
            cb.surfaceChanged(preview.getHolder(), 0, preview.getWidth(), preview.getHeight());
        }
        frame(preview);
        return preview;
    }

    /** One NV21 preview frame from the device. */
    static void frame(CameraPreview preview) {
        // NV21 holds a full-size luminance plane plus chroma at half as many bytes again, so a 640
        // by 480 preview needs 640 * 480 * 3 / 2 = 460800 bytes.
        Camera.Size size = preview.camera.getParameters().getPreviewSize();
        shadowOf(preview.camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        // Runs the work the callback posted to the main thread before the caller checks its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a down, four moves at quarter steps 10 ms apart and an up at 60 ms; from (50, 200) to
     * (50, 50) the moves land at y 162.5, 125, 87.5 and 50, and equal end points put every event
     * on one spot. Idling the looper runs what the handlers posted.
     */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Friends of the signed-in account (me): new accounts that it adds. */
    static List<JSONObject> friends(JSONObject me, String prefix, int count) throws Exception {
        // Account i gets the email prefix + i + "@example.org" and the name prefix + i, so the
        // prefix "Ada" with count 1 gives the friend Ada0; me follows each, and they return in
        // creation order.
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            JSONObject other = InboxJobsTest.otherAccount(prefix + i + "@example.org", prefix + i);
            api("cmd", "account_FollowOne", "uid", me.getString("uid"), "sid", me.getString("sid"),
                    "otherid", other.getString("uid"), "remark", "");
            list.add(other);
        }
        return list;
    }

    static User friend(JSONObject account) throws Exception {
        // The name is always "Fay" whatever the account is called; only the uid ties the user to
        // the server account.
        User user = new User();
        user.userId = account.getString("uid");
        user.userName = "Fay";
        user.source = "inkaka";
        return user;
    }

    static User contact(String name, String phone) {
        // A phone contact has no user id; its only address is the number in aliasList.
        User user = new User();
        user.userName = name;
        user.aliasList.add(phone);
        user.source = "contact";
        return user;
    }

    /** The result an activity of the app set when it finished. */
    static Intent result(Activity activity) {
        // Fails unless the activity is finishing with RESULT_OK, so callers can use the returned
        // intent straight away.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void theCameraFocusesSwitchesAndTakesAPicture() throws Exception {
        // Id 0 keeps the default facing, which is back, and id 1 faces front, giving the switch a
        // second camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        ReplayCameraActivity activity = open(ReplayCameraActivity.class, new Intent());
        CameraPreview preview = cameraOf(activity);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // Allowing one metering area lets the preview set a focus area on a tap.
        shadowOf(preview.camera.getParameters()).setMaxNumMeteringAreas(1);
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                preview.getWidth() / 4f, preview.getHeight() / 4f, 0));
        assertTrue(shadowOf(preview.camera).hasRequestedAutoFocus());
        // Up and left on the portrait screen is the lower left of the sensor, which the preview turns a quarter.
        Rect area = preview.camera.getParameters().getFocusAreas().get(0).rect;
        // The tolerance of 2 allows for rounding when the tap is mapped onto the sensor's
        // -1000..1000 grid.
        assertEquals(-500, area.centerX(), 2);
        assertEquals(500, area.centerY(), 2);
        // A successful focus result must bring up the focus indicator.
        shadowOf(preview.camera).invokeAutoFocusCallback(true, preview.camera);
        assertTrue(activity.findViewById(R.id.fragment_camera_auto_focus).isShown());

        // This control reopens the camera with the front-facing id 1.
        click(activity, R.id.fragment_camera_gallery_flash);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        clickText(activity, R.string.photo_camera_take);
        // After the take button, the next frame becomes the picture handed to the editor through
        // sharedBitmap.
        frame(preview);
        started(EditPhotoAcitivity.class);
        assertTrue(EditPhotoAcitivity.sharedBitmap != null);
    }

    @Test
    public void editingDrawsCaptionsAndSaves() throws Exception {
        // A 90 by 160 picture is set before the editor opens with an empty intent.
        EditPhotoAcitivity.sharedBitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        EditPhotoAcitivity edit = open(EditPhotoAcitivity.class, new Intent());
        click(edit, R.id.editphoto_remind_rl);
        WheelView wheel = (WheelView) edit.findViewById(R.id.search_time_wheelview);
        assertTrue(wheel.isShown());
        // Flicking the wheel 150 pixels up moves it past several items; the drag that follows
        // starts and ends at one point, and the wheel must be hidden afterwards.
        drag(wheel, 50, 200, 50, 50);
        drag(wheel, 50, 50, 50, 50);
        assertFalse(wheel.isShown());
        // Wheel items count from zero, so item 6 shows as 7 seconds.
        int seconds = wheel.getCurrentItem() + 1;
        assertTrue(seconds > 6);
        assertEquals(String.valueOf(seconds), ((TextView) edit.findViewById(R.id.edit_photo_time_tv0)).getText().toString());

        // Turns on drawing: each drag adds one stroke to the saved paths, and the cancel button
        // takes back the last one.
        click(edit, R.id.edit_photo_text_iv0);
        TouchView paint = (TouchView) edit.findViewById(R.id.edit_photo_iv);
        drag(paint, 20, 20, 120, 200);
        drag(paint, 40, 20, 140, 200);
        assertEquals(2, paint.getSavePath().size());
        click(edit, R.id.edit_photo_canle_layout);
        assertEquals(1, paint.getSavePath().size());
        // The second click turns drawing off again before the caption is opened.
        click(edit, R.id.edit_photo_text_iv0);

        click(edit, R.id.edit_photo_rl);
        EditText caption = (EditText) edit.findViewById(R.id.edittext_imageview);
        assertTrue(caption.isShown());
        caption.setText("hello");

        click(edit, R.id.edit_photo_save_tv);
        // The save finishes later, so the test waits for its toast.
        waitFor("the save", () -> ShadowToast.getLatestToast() != null);
        assertEquals(edit.getString(R.string.TKN_text_editphoto_save_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingRecipientsReturnsThemAndKeepsThemRecent() throws Exception {
        JSONObject me = signIn("pick@example.org");
        List<JSONObject> friends = friends(me, "pick-friend", 2);
        Intent intent = new Intent().putExtra("SECOND", 4);
        SelecteFriendsTabActivity picker = open(SelecteFriendsTabActivity.class, intent);
        ListView list = (ListView) picker.findViewById(R.id.list_view);
        // The friends load from the server; both must be listed before a row is clicked.
        waitFor("the friends", () -> list.isShown() && list.getAdapter().getCount() == 2);
        // Position 1 is the second friend, pick-friend1, whose name then shows in the selected
        // field.
        list.performItemClick(null, 1, 1);
        assertEquals("pick-friend1", ((TextView) picker.findViewById(R.id.selected_edit)).getText().toString());

        clickText(picker, R.string.send);
        Intent chosen = result(picker);
        assertEquals(friends.get(1).getString("uid"), chosen.getStringExtra("RECEIVE_UID"));
        assertEquals("pick-friend1", chosen.getStringExtra("RECEIVE_NAME"));
        // Sending also records the chosen friend as the most recent user.
        List recent = RecentUserDao.getInstance().queryRecentUsers();
        assertEquals(friends.get(1).getString("uid"), ((User) recent.get(0)).userId);
    }

    @Test
    public void correctingTheSearchTextFindsTheFriendsThatMatchIt() throws Exception {
        JSONObject me = signIn("typo@example.org");
        friends(me, "Ada", 1);
        friends(me, "Abe", 1);
        SelecteFriendsTabActivity picker = open(SelecteFriendsTabActivity.class, new Intent());
        ListView list = (ListView) picker.findViewById(R.id.list_view);
        waitFor("the friends", () -> list.isShown() && list.getAdapter().getCount() == 2);
        // The friends are named Ada0 and Abe0; once the text is corrected to "Ab" only Abe0 may
        // remain listed.
        type(picker, R.id.search_edit, "Ad");
        type(picker, R.id.search_edit, "Ab");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Abe0", ((User) list.getAdapter().getItem(0)).userName);
    }

    @Test
    public void sendingUploadsAnEncryptedJpegThatTheFriendGetsAndInvitesAContact() throws Exception {
        JSONObject me = signIn("send@example.org");
        JSONObject fay = InboxJobsTest.otherAccount("send-fay@example.org", "Fay");
        // Tab 2 is set before the activity is built so it opens there.
        MainActivity.selectedTab = 2;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = controller.get();
        ArrayList<User> to = new ArrayList<>();
        to.add(friend(fay));
        to.add(contact("Bob", "13800000071"));
        // The cached list gives the editor two recipients: the friend Fay and the phone contact
        // Bob.
        HomeModel.getInstance().setCachedMsgs(to);

        CameraPreview preview = cameraOf(main);
        click(main, R.id.tab_camera_icon);
        frame(preview);
        Intent editIntent = started(EditPhotoAcitivity.class);
        // The main screen goes to the background as the editor takes over, as it would on a
        // device.
        controller.pause().stop();
        EditPhotoAcitivity edit = open(EditPhotoAcitivity.class, editIntent);
        View picture = edit.findViewById(R.id.edit_photo_rl);
        click(edit, R.id.edit_photo_send_icon_iv);
        // Confirming the send dialog texts an invite to Bob, the contact without an account.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_ok0).performClick();
        assertEquals("13800000071", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());

        // Back in the main screen, which gets the editor's result as it comes to the front.
        controller.restart().start();
        // The main screen receives the editor's result while restarting, before resume, the order
        // Android uses for activity results.
        shadowOf(main).receiveResult(editIntent, Activity.RESULT_OK, result(edit));
        controller.resume().postResume();
        Msg row = (Msg) HomeModel.getInstance().getDataManager().getItems().get(0);
        // Row 0 is the outgoing photo; the test treats type 1 as the finished upload.
        waitFor("the upload", () -> row.type == 1);

        // Signs in as Fay to read her inbox from her side.
        JSONObject fayNow = api("cmd", "snapchat_LoginByEmail", "email", "send-fay@example.org", "password", "secret-pw")
                .getJSONObject("data");
        JSONArray inbox = api("cmd", "interaction_GetReceivePhotoList", "uid", fayNow.getString("uid"),
                "sid", fayNow.getString("sid")).getJSONArray("data");
        assertEquals(1, inbox.length());
        assertEquals(row.msgId, inbox.getJSONObject(0).getString("id"));
        byte[] served;
        try (InputStream in = new URL(inbox.getJSONObject(0).getString("url")).openStream()) {
            served = in.readAllBytes();
        }
        byte[] uploaded = Files.readAllBytes(new File(Uri.parse(row.imageUrl).getPath()).toPath());
        // The server serves the decrypted bytes of the local file, so the copy kept on the phone
        // is the encrypted JPEG.
        assertArrayEquals(CipherUtil.decrypt(uploaded), served);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(served));
        // The sent JPEG has the size of the picture view, not of the camera frame.
        assertEquals(picture.getWidth(), image.getWidth());
        assertEquals(picture.getHeight(), image.getHeight());
    }

    @Test
    public void replyingToARecipientOfASentPhotoOpensTheCameraWithItPreset() throws Exception {
        signIn("reply@example.org");
        JSONObject gus = InboxJobsTest.otherAccount("reply-gus@example.org", "Gus");
        JSONObject pia = InboxJobsTest.otherAccount("reply-pia@example.org", "Pia");
        MainActivity main = InboxJobsTest.openMain(0);
        // Sends one photo to Gus and Pia; the wait then needs the sent row uploaded and one read
        // copy per recipient.
        InboxJobsTest.sendFromEditor(main, InboxJobsTest.photoFile("reply.jpg"), gus.getString("uid") + "," + pia.getString("uid"),
                "Gus,Pia");
        waitFor("the sent row and its copies", () -> InboxJobsTest.rows().get(0).type == 1
                && ReadedDao.getInstance().loadReadedMessages(InboxJobsTest.rows().get(0).msgId).size() == 2);
        InboxJobsTest.pickFromRowMenu(main, 0, 1); // View list
        // The recipient list opens in Home2Activity, where item 0 is Gus, the first recipient.
        Home2Activity home2 = open(Home2Activity.class, started(Home2Activity.class));
        ((ListView) home2.findViewById(R.id.list_home_items)).performItemClick(null, 0, 0);
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Menu item 1 replies to that recipient and opens the camera.
        menu.performItemClick(null, 1, 1);

        ReplayCameraActivity camera = open(ReplayCameraActivity.class, started(ReplayCameraActivity.class));
        CameraPreview preview = cameraOf(camera);
        clickText(camera, R.string.photo_camera_take);
        frame(preview);
        EditPhotoAcitivity edit = open(EditPhotoAcitivity.class, started(EditPhotoAcitivity.class));
        click(edit, R.id.edit_photo_send_icon_iv);
        // The editor finishes straight from the send icon, returning the preset recipient.
        Intent reply = result(edit);
        assertEquals(gus.getString("uid"), reply.getStringExtra("RECEIVE_UID"));
        assertEquals("Gus", reply.getStringExtra("RECEIVE_NAME"));
    }
}
