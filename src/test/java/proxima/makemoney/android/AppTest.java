/*
 * Drives the app under Robolectric the way a user would, starting from the launcher. Each test
 * builds a MainActivity and signs in through signIn or signedIn. It then reaches a screen with
 * open, which takes the intent the launcher started and builds that activity from it. Toasts,
 * views, the Earning preferences (through earning and total) and the database (through stored) are
 * checked afterwards. The in-memory database and the uid are single for the process, so the
 * @Before method wipes both top-level nodes. Writes in that database call listeners on the spot,
 * so results can be asserted right after a click.
 */
package proxima.makemoney.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each feature driven from the launcher as a user does, then the rules and error paths it rests on. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * FirebaseAuth gives one uid for the process, so this matches the uid MainActivity writes
     * under.
     */
    private final String uid = FirebaseAuth.getInstance().getUid();

    @Before
    public void emptyDatabase() {
        // The database replacement lives as long as the process; each test starts from none.
        FirebaseDatabase.getInstance().getReference("All_Users").setValue(null);
        FirebaseDatabase.getInstance().getReference("Redeem_Requests").setValue(null);
    }

    // Sign in and home

    @Test
    public void signInSavesEmailWritesRecordAndOpensTheFourScreens() throws Exception {
        // setup() runs create, start and resume, so the listener and button handlers are in place.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An empty email is refused with a toast, and the login layout stays visible.
        signIn(main, "", "");
        assertEquals("Fields Cannot be Empty", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.Login_Layout).getVisibility());

        // The code field becomes the record's referral email.
        signIn(main, "me@mail.com", "friend@mail.com");
        assertEquals("me@mail.com", main.getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE).getString("Name", ""));
        All_Users_Activity own = stored("All_Users/" + uid, All_Users_Activity.class);
        assertEquals("me@mail.com", own.getEmail());
        // "500" is the default, since nothing was saved under Earning yet.
        assertEquals("500", own.getPoints());
        assertEquals("friend@mail.com", own.getReferal_EmailId());
        assertEquals("0", own.getTotal_referals());
        // Exactly one user, because the wipe emptied All_Users and the record write called the
        // launcher's listener at once.
        assertEquals(1, Testimonial_List.Alluser.size());
        assertEquals("friend@mail.com", Testimonial_List.reffered_email_id);
        assertEquals(View.GONE, main.findViewById(R.id.Login_Layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.Home_Layout).getVisibility());

        assertTrue(open(main, R.id.Earn_Btn) instanceof Earn);
        assertTrue(open(main, R.id.Redeem_Btn) instanceof Redeem);
        assertTrue(open(main, R.id.Referal_Btn) instanceof Referal_Activity);
        assertTrue(open(main, R.id.About_Btn) instanceof About_Us);
    }

    @Test
    public void signInKeepsAnExistingRecordAndTheHomeShowsOnRestart() {
        // Written before the launcher exists, so the listener's first delivery already holds it
        // and the login click finds it.
        FirebaseDatabase.getInstance().getReference("All_Users").child(uid)
                .setValue(new All_Users_Activity(uid, "me@mail.com", "900", "friend@mail.com", "3"));
        signedIn();
        // Still "3", showing the login did not overwrite the record with a new one holding "0".
        assertEquals("3", stored("All_Users/" + uid, All_Users_Activity.class).getTotal_referals());
        assertEquals(3, Testimonial_List.Total_referals_old);

        // A second launcher reads the saved email and shows home without any click.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.Home_Layout).getVisibility());
    }

    // Daily spin and claim

    @Test
    public void spinAddsTheLandedPointsOnceADay() throws Exception {
        Earn earn = open(signedIn(), R.id.Earn_Btn);
        int points = spin(earn);
        // The landed value must be one of the dummy2 entries.
        assertTrue(Arrays.asList(earn.getResources().getStringArray(R.array.dummy2)).contains("" + points));
        // Added to the default 500, e.g. landing on 50 gives 550.
        assertEquals(500 + points, total(earn));
        assertEquals(View.VISIBLE, earn.findViewById(R.id.Reward_Layout).getVisibility());

        // A second spin on the same day is refused.
        earn.findViewById(R.id.rotate).performClick();
        assertEquals("Spin Again Tomorrow", ShadowToast.getTextOfLatestToast());

        // No ad loads here: the claim hides the panel and the library reports that it failed to show.
        earn.findViewById(R.id.ClaimNow).performClick();
        assertEquals(View.GONE, earn.findViewById(R.id.Reward_Layout).getVisibility());
        // Neither the total nor the activity changes when the ad is not shown.
        assertEquals(500 + points, total(earn));
        assertFalse(earn.isFinishing());
    }

    @Test
    @Config(shadows = AppTest.ShadowRewardedAd.class)
    public void claimedRewardAddsTheSpunPointsAgainAndCloses() throws Exception {
        Earn earn = open(signedIn(), R.id.Earn_Btn);
        int points = spin(earn);
        earn.findViewById(R.id.ClaimNow).performClick();
        // Points are added once for the spin and again for the watched ad, e.g. 50 gives 500 + 100
        // = 600.
        assertEquals(500 + 2 * points, total(earn));
        assertTrue(earn.isFinishing());
    }

    @Test
    public void earnClosesFromBackHelloAndCancel() throws Exception {
        MainActivity main = signedIn();
        Earn earn = open(main, R.id.Earn_Btn);
        earn.findViewById(R.id.hello).performClick();
        assertTrue(earn.isFinishing());
        // Closing through hello leaves the total at the default 500.
        assertEquals(500, earning(earn).getInt("Total_Earning", 0));

        earn = open(main, R.id.Earn_Btn);
        // The file is emptied before back is pressed, so 500 can come back only if back writes the
        // total, not from this read's default of 0.
        earning(earn).edit().clear().commit();
        earn.onBackPressed();
        assertTrue(earn.isFinishing());
        assertEquals(500, earning(earn).getInt("Total_Earning", 0));

        earn = open(main, R.id.Earn_Btn);
        // Cancel hides the reward panel and closes the screen.
        earn.findViewById(R.id.Cancle_Now).performClick();
        assertEquals(View.GONE, earn.findViewById(R.id.Reward_Layout).getVisibility());
        assertTrue(earn.isFinishing());
    }

    // Redeem

    @Test
    public void redeemLowersTheTotalAndWritesTheRequest() throws Exception {
        MainActivity main = signedIn();
        // Committed before Redeem opens, so Redeem reads 12000.
        earning(main).edit().putInt("Total_Earning", 12000).commit();
        Redeem redeem = open(main, R.id.Redeem_Btn);
        assertEquals("me@mail.com", text(redeem, R.id.accountTtile));
        assertEquals("12000", text(redeem, R.id.Total_Earnd));

        redeem.findViewById(R.id.OrderPay2).performClick();
        // 12000 - 7000 = 5000, which appears on screen, in preferences and in the user's record.
        Dialog dialog = request("7000", "PayPal me@mail.com");
        assertEquals("5000", text(redeem, R.id.Total_Earnd));
        assertEquals(5000, total(redeem));
        assertEquals("5000", stored("All_Users/" + uid, All_Users_Activity.class).getPoints());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.Congrats).getVisibility());
        dialog.findViewById(R.id.OK_Kro).performClick();
        assertFalse(dialog.isShowing());

        // A second request is checked against what is left.
        redeem.findViewById(R.id.OrderPay1).performClick();
        // 6000 is more than the 5000 left, so the request is refused and the total stays.
        request("6000", "PayPal me@mail.com");
        assertEquals("Wrong Digit Entered", ShadowToast.getTextOfLatestToast());
        assertEquals(5000, total(redeem));

        // A request that goes through keeps the ones sent before it.
        request("2000", "PayPal me@mail.com");
        assertEquals(3000, total(redeem));
        List<Redee_Pay_Act> requests = new ArrayList<>();
        // JsonObject keeps keys in the order they were added, so index 0 is the first request
        // sent.
        for (String key : stored("Redeem_Requests/" + uid, JsonObject.class).keySet()) {
            requests.add(stored("Redeem_Requests/" + uid + "/" + key, Redee_Pay_Act.class));
        }
        // Two entries show that the second request was added beside the first rather than
        // replacing it.
        assertEquals(2, requests.size());
        assertEquals("me@mail.com", requests.get(0).email);
        assertEquals("7000", requests.get(0).points);
        assertEquals("2000", requests.get(1).points);
    }

    @Test
    public void redeemRefusesTooFewPointsEmptyFieldsAndMoreThanHeld() throws Exception {
        MainActivity main = signedIn();
        earning(main).edit().putInt("Total_Earning", 6000).commit();
        Redeem redeem = open(main, R.id.Redeem_Btn);
        redeem.findViewById(R.id.OrderPay2).performClick();
        // OrderPay2 refuses 6000 without opening any dialog.
        assertEquals("You Do Not Have Eough Earning", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // OrderPay1 does open the dialog with 6000 held.
        redeem.findViewById(R.id.OrderPay1).performClick();
        request("", "PayPal");
        assertEquals("Fields Cannot be Empty", ShadowToast.getTextOfLatestToast());
        // Cleared so the next check can't pass on the earlier toast with the same text.
        ShadowToast.reset();
        request("100", "");
        assertEquals("Fields Cannot be Empty", ShadowToast.getTextOfLatestToast());
        // One point over what is held.
        Dialog dialog = request("6001", "PayPal");
        assertEquals("Wrong Digit Entered", ShadowToast.getTextOfLatestToast());
        assertEquals(6000, total(redeem));
        // Null because no refused attempt wrote anything under Redeem_Requests.
        assertNull(stored("Redeem_Requests/" + uid, Redee_Pay_Act.class));

        dialog.findViewById(R.id.Cancle).performClick();
        assertFalse(dialog.isShowing());
    }

    // Referral

    @Test
    public void referralPaysFiftyForEachNewReferralOnce() throws Exception {
        MainActivity main = signedIn();
        // Two users name this user's email as their referrer; the third names someone else and
        // must not count.
        friend("f1", "me@mail.com");
        friend("f2", "me@mail.com");
        friend("f3", "other@mail.com");
        Referal_Activity referal = open(main, R.id.Referal_Btn);
        assertEquals("500", text(referal, R.id.Total_Earnd));

        referal.findViewById(R.id.OrderPay1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Two new referrals at 50 each: 500 + 100 = 600.
        dialog.findViewById(R.id.ok_Daily).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("600", text(referal, R.id.Total_Earnd));
        assertEquals(600, total(referal));
        All_Users_Activity own = stored("All_Users/" + uid, All_Users_Activity.class);
        // The paid count is written back to the user's record as text.
        assertEquals("2", own.getTotal_referals());
        assertEquals("600", own.getPoints());

        // The paid referrals reach the next visit through the launcher's listener.
        referal = open(main, R.id.Referal_Btn);
        referal.findViewById(R.id.OrderPay1).performClick();
        // The count stored is now "2", so no new referral is found and nothing is paid.
        assertEquals("No New Referal", ShadowToast.getTextOfLatestToast());
        assertEquals(600, total(referal));
    }

    @Test
    public void shareSendsTheInviteWithTheEmailAsCode() throws Exception {
        Referal_Activity referal = open(signedIn(), R.id.Referal_Btn);
        referal.findViewById(R.id.OrderPay2).performClick();
        // Sharing starts a chooser, and the send intent sits in its EXTRA_INTENT.
        Intent chooser = shadowOf(referal).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("use my email me@mail.com as CODE"));
    }

    // About

    @Test
    public void aboutShowsTheBannerAndClosesOnBack() throws Exception {
        About_Us about = open(signedIn(), R.id.About_Btn);
        // The banner is the container's first child.
        AdView banner = (AdView) ((FrameLayout) about.findViewById(R.id.ad_view_container)).getChildAt(0);
        assertEquals(about.getString(R.string.Banner), banner.getAdUnitId());
        about.onBackPressed();
        assertTrue(about.isFinishing());
    }

    /** Stands in for the rewarded ad, which can't load here: the user watches it to the end. */
    @Implements(RewardedAd.class)
    public static class ShadowRewardedAd {
        @Implementation
        protected void show(Activity activity, RewardedAdCallback callback) {
            // Reports a full view: first the earned reward, then the close, with nothing loaded or
            // shown.
            callback.onUserEarnedReward(null);
            callback.onRewardedAdClosed();
        }
    }

    private MainActivity signedIn() {
        return signIn(Robolectric.buildActivity(MainActivity.class).setup().get(), "me@mail.com", "");
    }

    private MainActivity signIn(MainActivity main, String email, String code) {
        ((EditText) main.findViewById(R.id.Email_ET)).setText(email);
        ((EditText) main.findViewById(R.id.Code_ET)).setText(code);
        // performClick runs the handler straight away, so its effects can be asserted on return.
        main.findViewById(R.id.Login_Btn).performClick();
        return main;
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(MainActivity main, int button) throws Exception {
        // The click must start an activity, or getNextStartedActivity returns null.
        main.findViewById(button).performClick();
        // Taking the intent removes it from the queue, so each call sees only the screen its own
        // click started.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The cast is unchecked, so a caller's T that doesn't match the started screen fails at
        // the assignment.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private int spin(Earn earn) {
        earn.findViewById(R.id.rotate).performClick();
        // Advances the paused main looper 10 s, so the wheel's posted rotation steps run until it
        // stops and the value is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return Integer.parseInt(text(earn, R.id.reward_text1));
    }

    /** Fills the open redeem dialog and sends it. */
    private Dialog request(String points, String method) {
        // Takes the latest dialog, so it must follow a click that opened one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.Payment_ET)).setText(points);
        ((EditText) dialog.findViewById(R.id.Payment_Method_ET)).setText(method);
        dialog.findViewById(R.id.redeem_now).performClick();
        return dialog;
    }

    private void friend(String id, String referralEmail) {
        // The friend's id doubles as its key and email prefix; it has 500 points and no referrals.
        FirebaseDatabase.getInstance().getReference("All_Users").child(id)
                .setValue(new All_Users_Activity(id, id + "@mail.com", "500", referralEmail, "0"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SharedPreferences earning(Activity activity) {
        return activity.getSharedPreferences("Earning", Context.MODE_PRIVATE);
    }

    private static int total(Activity activity) {
        // -1 tells an absent total apart from any real one.
        return earning(activity).getInt("Total_Earning", -1);
    }

    /** What the database holds at the path, read as the app reads it. */
    private static <T> T stored(String path, Class<T> type) {
        // A one-element array, because the anonymous listener can't assign a local variable.
        Object[] value = new Object[1];
        // The in-memory database calls the new listener with the current value before returning,
        // so value[0] is already set below.
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The listener stays registered, so this guard keeps the first delivery from being
                // overwritten by later writes.
                if (value[0] == null) {
                    value[0] = dataSnapshot.getValue(type);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Null when nothing is stored at the path.
        return type.cast(value[0]);
    }
}
