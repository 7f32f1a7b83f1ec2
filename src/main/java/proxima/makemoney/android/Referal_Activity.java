/*
 * Shows the stored balance and referral count, loads a banner ad, and lets the user claim referral
 * points or share an invite. onCreate counts the entries in the shared Testimonial_List.Alluser
 * list whose referral email equals this user's stored "Name" value. It compares that count with
 * the already credited count taken from Testimonial_List.Total_referals_old, and each uncredited
 * referral is worth 50 points. Claiming opens a dialog whose OK button adds the points, updates
 * the counters and the display, overwrites the user's "All_Users" node and saves the balance to
 * the "Earning" preferences.
 */
package proxima.makemoney.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.List;

public class Referal_Activity extends AppCompatActivity {
    SharedPreferences settings,sp;
    SharedPreferences.Editor editor;
    /**
     * In-memory balance loaded from "Total_Earning" with a default of 500. The claim dialog raises
     * it and saves it back.
     */
    int Total_Reward1;
    TextView accountTtile, Total_Earnd;
    String Email;
    /**
     * Used as the loop variable while counting, then replaced by the record written to the
     * database.
     */
    All_Users_Activity user;
    private DatabaseReference mDatabase_Users;
    private FirebaseAuth auth;
    /**
     * Points at the static list held by Testimonial_List, so the count reflects whatever that list
     * holds when this screen is created.
     */
    List<All_Users_Activity> Alluser;
    TextView total_ref, Referals;
    /**
     * Set by the claim click and read by the dialog's OK handler.
     */
    int referal_points;
    TextView OrderPay1,OrderPay2;
    Button ok_Daily;
    private  FrameLayout adContainerView;
    private AdView adView;
    /**
     * new is the count found in the list on this visit, and old is the count already credited.
     */
    int Total_referals_new = 0;
    int Total_referals_old = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT < 40) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.referal_activity);
        mDatabase_Users = FirebaseDatabase.getInstance().getReference("All_Users");
        auth = FirebaseAuth.getInstance();
        Alluser = Testimonial_List.Alluser;
        accountTtile = findViewById(R.id.accountTtile);
        Total_Earnd = findViewById(R.id.Total_Earnd);
        Referals = findViewById(R.id.Referals);
        total_ref = findViewById(R.id.total_ref);
        sp = getSharedPreferences("Earning", Context.MODE_PRIVATE);
        editor = sp.edit();
        settings = getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE);
        Total_Reward1 = sp.getInt("Total_Earning", 500);
        Total_Earnd.setText(""+Total_Reward1);
        Email = settings.getString("Name", "");
        accountTtile.setText(Email);
        adContainerView = findViewById(R.id.ad_view_container);

        // Set the unit id of your banner here
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.Banner));
        adContainerView.addView(adView);

        loadBanner();
        Total_referals_old  = Testimonial_List.Total_referals_old;

        OrderPay1 = findViewById(R.id.OrderPay1);
        OrderPay2 = findViewById(R.id.OrderPay2);

        // Count the users who entered this user's email as referral code
        for (int i = 0; i < Alluser.size() ; i++) {

            // Counts exact, case-sensitive string matches. For example, if 3 of 5 users list this
            // email, Total_referals_new becomes 3.
            user = Alluser.get(i);
            if (user.getReferal_EmailId().equals(Email)){
                Total_referals_new = Total_referals_new+1;
            }
        }
        // Shows the credited count and its value at 50 points each, so 4 credited referrals show
        // 200.
        Referals.setText(""+Total_referals_old);
        total_ref.setText(""+Total_referals_old*50);

        OrderPay1.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Trace: with 7 counted and 4 credited, referal_points is 50 × 3 = 150.
                        if (Total_referals_new>Total_referals_old){
                            referal_points = 50*(Total_referals_new-Total_referals_old);
                            Referal_Earning();

                        }else{
                            Toast.makeText(getApplicationContext(), "No New Referal", Toast.LENGTH_SHORT).show();
                            // Resets the count to zero. Later clicks on this screen then find no
                            // new referrals until the activity is created again and recounts.
                            Total_referals_new=0;
                        }
                    }});



        OrderPay2.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shares plain text with a Play Store link built from the package name and
                        // the user's email as the referral code, offered through a chooser.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey Buddy im Earning from This Amazing App Downlaod at\n\n" +
                                "https://play.google.com/store/apps/details?id=" +getPackageName()+"\n\n"+"use my email "+ Email
                                +" as CODE to get more points.");
                        sendIntent.setType("text/plain");
                        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        Intent shareIntent = Intent.createChooser(sendIntent, "Share This App...!");
                        startActivity(shareIntent);

                    }});

    }

    /**
     * Points are credited only when OK is pressed, not when the dialog opens. Dismissing the
     * dialog by other means credits nothing.
     */
    public void Referal_Earning(){

        Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.referal_earning);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ok_Daily=dialog.findViewById(R.id.ok_Daily);
        ok_Daily.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Toast.makeText(getApplicationContext(), "Referal Reward Recieved "+referal_points, Toast.LENGTH_SHORT).show();
                        // Trace: a balance of 1000 plus 150 referral points gives 1150.
                        Total_Reward1= Total_Reward1+referal_points;
                        Total_Earnd.setText(""+Total_Reward1);
                        // old takes the counted value and new drops to zero, so a second claim on
                        // this screen finds nothing new.
                        Total_referals_old=Total_referals_new;
                        Total_referals_new=0;
                        Referals.setText(""+Total_referals_old);
                        total_ref.setText(""+Total_referals_old*50);

                        // The record carries the new balance and the credited referral count as
                        // strings. setValue replaces the whole node at the user id.
                        user  = new All_Users_Activity(
                                auth.getUid(),
                                Email,
                                String.valueOf(Total_Reward1),
                                Testimonial_List.reffered_email_id,
                                String.valueOf(Total_referals_old));

                        mDatabase_Users.child(auth.getUid()).setValue(user);
                        // Saves the raised balance locally after the database write is issued.
                        editor.putInt("Total_Earning", Total_Reward1);
                        editor.commit();
                        dialog.dismiss();

                    }});
        dialog.show();

    }

    @Override
    public void onBackPressed() {
        // Clears the per-visit count before the activity finishes.
        Total_referals_new=0;
        finish();

    }
    /**
     * Sets the adaptive size on adView, which onCreate created, before starting the load.
     */
    private void loadBanner() {
        // Create an ad request with a registered test device.
        AdRequest adRequest =
                new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Screen width in pixels divided by density gives the banner width in density-independent
     * units, truncated by the cast.
     */
    private AdSize getAdSize() {

        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
