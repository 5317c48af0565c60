/*
 * Checks single rules under the photo jobs, using the AppTest helpers and the builders from
 * PhotoJobsTest: the picker stops at ten recipients, the invite SMS fills its template with the
 * chosen seconds and a time stamp, recent users survive a parcel round trip and a missing number,
 * a saved photo is an encrypted JPEG that decrypts back exactly, a large photo is scaled down for
 * editing, and a tap before the camera opens does nothing.
 */
package me.alvovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.view.MotionEvent;
import android.telephony.SmsManager;
import android.widget.CheckBox;
import android.widget.ListView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.alvovia.camera.CameraPreview;
import me.alvovia.config.AppPreferences;
import me.alvovia.config.RecentUserDao;
import me.alvovia.lib.User;
import me.alvovia.modle.HomeModel;
import me.alvovia.modle.LoginModel;
import me.alvovia.util.CipherUtil;
import me.alvovia.util.ImageUtil;
import me.alvovia.view.CameraFragment;
import me.alvovia.view.EditPhotoAcitivity;
import me.alvovia.view.ReplayCameraActivity;
import me.alvovia.view.SelecteFriendsTabActivity;
import me.alvovia.view.wheel.WheelView;

/** The rules the photo jobs rest on: the recipient limit, the invite text, the cipher. */
@RunWith(RobolectricTestRunner.class)
public class PhotoRulesTest extends AppTest {

    @Test
    public void atMostTenRecipientsCanBeChosen() throws Exception {
        JSONObject me = signIn("limit@example.org");
        PhotoJobsTest.friends(me, "limit-friend", 11);
        SelecteFriendsTabActivity picker = open(SelecteFriendsTabActivity.class, new Intent());
        ListView list = (ListView) picker.findViewById(R.id.list_view);
        waitFor("the friends", () -> list.isShown() && list.getAdapter().getCount() == 11);
        // Clicking all 11 rows selects the first ten; the eleventh is refused with a toast.
        for (int i = 0; i < 11; i++) {
            list.performItemClick(null, i, i);
        }
        assertEquals(10, picker.getSelectedFriends().size());
        assertFalse(picker.getSelectedFriends().contains(list.getAdapter().getItem(10)));
        assertEquals(picker.getString(R.string.TKN_text_selectedfriends_choise_more), ShadowToast.getTextOfLatestToast());
        // Clicking position 0 again frees a slot, so position 10 now fits and the count stays at
        // ten.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 10, 10);
        assertEquals(10, picker.getSelectedFriends().size());
        assertTrue(picker.getSelectedFriends().contains(list.getAdapter().getItem(10)));
    }

    @Test
    public void theInviteSmsCarriesTheSecondsAndTheTimeStamp() throws Exception {
        signIn("invite@example.org");
        ArrayList<User> to = new ArrayList<>();
        to.add(PhotoJobsTest.contact("Ida", "13800000072"));
        HomeModel.getInstance().setCachedMsgs(to);
        EditPhotoAcitivity.sharedBitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        EditPhotoAcitivity edit = open(EditPhotoAcitivity.class, new Intent());
        ((WheelView) edit.findViewById(R.id.search_time_wheelview)).setCurrentItem(2);
        // Wheel item 2 stands for 3 seconds since items count from zero; Ida has only a number, so
        // the send goes out as an SMS invite.
        click(edit, R.id.edit_photo_send_icon_iv);
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.editsendrenren_checkbox)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_ok0).performClick();

        String text = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
        String stamp = PhotoJobsTest.result(edit).getStringExtra("INVIENT_TIME");
        String template = LoginModel.getInstance().getInviteMessage();
        assertTrue(template, template.contains("10") && template.contains("$TIMESTAMP$"));
        assertTrue(text, text.contains("for 3 seconds (" + stamp + ")"));
        // Every "10" in the template becomes the seconds and $TIMESTAMP$ becomes the INVIENT_TIME
        // extra, so "for 10 seconds ($TIMESTAMP$)" turns into "for 3 seconds (" + stamp + ")".
        assertEquals(template.replace("10", "3").replace("$TIMESTAMP$", stamp), text);
        // The stamp counts seconds since the epoch and must be within a minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(stamp)) < 60);
        // Sending the invite also sets the remind flag for the signed-in user.
        assertTrue(AppPreferences.getInstance().isRemindSendMsg(LoginModel.getInstance().getUid()));
    }

    @Test
    public void aParcelledFriendAndAContactWithoutANumberAreKeptRecent() throws Exception {
        signIn("una@example.org");
        JSONObject fay = InboxJobsTest.otherAccount("una-fay@example.org", "Una's Fay");
        Parcel parcel = Parcel.obtain();
        PhotoJobsTest.friend(fay).writeToParcel(parcel, 0);
        // Rewinds the parcel so the creator reads from its start.
        parcel.setDataPosition(0);
        User noNumber = PhotoJobsTest.contact("Una", "13800000073");
        // Clearing the alias list leaves this contact with no number at all.
        noNumber.aliasList.clear();
        List<User> users = new ArrayList<>();
        users.add((User) User.CREATOR.createFromParcel(parcel));
        users.add(noNumber);
        RecentUserDao.getInstance().saveUsers(users);
        List recent = RecentUserDao.getInstance().queryRecentUsers();
        assertEquals(2, recent.size());
        // The uid written into the parcel must come back from the recent users.
        assertTrue(recent.stream().anyMatch(u -> fay.optString("uid").equals(((User) u).userId)));
    }

    @Test
    public void theSentFileIsTheJpegEncryptedReversibly() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 25 has to match the encoding inside saveEncryptedBitmap, or the decrypted bytes
        // could not equal this JPEG.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 25, jpeg);
        Uri file = ImageUtil.saveEncryptedBitmap(bitmap);
        byte[] stored = Files.readAllBytes(new File(file.getPath()).toPath());
        // The stored bytes differ from the plain JPEG yet decrypt to it exactly.
        assertFalse(java.util.Arrays.equals(jpeg.toByteArray(), stored));
        assertArrayEquals(jpeg.toByteArray(), CipherUtil.decrypt(stored));
    }

    @Test
    public void onAMountedCardTheSentFileIsWrittenToTheAppFolder() throws Exception {
        // With external storage mounted, saving must still give a non-empty file at the returned
        // path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Uri file = ImageUtil.saveEncryptedBitmap(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
        assertTrue(new File(file.getPath()).length() > 0);
    }

    @Test
    public void aLargePhotoIsEditedScaledDown() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "large.jpg");
        // A 2000 by 1500 JPEG, opened through the intent's data Uri.
        ImageIO.write(new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        EditPhotoAcitivity edit = open(EditPhotoAcitivity.class, new Intent().setData(Uri.fromFile(photo)));
        Bitmap shown = ((BitmapDrawable) ((android.widget.ImageView) edit.findViewById(R.id.edit_photo_iv)).getDrawable()).getBitmap();
        // The bitmap shown for editing must be under 1000 pixels wide, so scaled down by more than
        // half.
        assertTrue(shown.getWidth() + "", shown.getWidth() < 1000);
    }

    @Test
    public void aTapOnThePreviewBeforeTheCameraOpensIsIgnored() throws Exception {
        ReplayCameraActivity activity = open(ReplayCameraActivity.class, new Intent());
        CameraPreview preview = ((CameraFragment) activity.getSupportFragmentManager().findFragmentByTag("camera")).preview;
        // No surface was created, so no camera is open when the tap arrives.
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, 80, 0));
        assertFalse(activity.findViewById(R.id.fragment_camera_auto_focus).isShown());
    }
}
