/*
 * Shows the locally stored point balance and account name, loads an adaptive banner ad, and lets
 * the user ask for a payout. Six tiles each compare the balance with a fixed threshold, from 5000
 * up to 30000 in steps of 5000, before opening a dialog. The dialog checks the typed amount and
 * subtracts it from the balance. It then saves the new balance to the "Earning" preferences,
 * pushes a request under the user's id in "Redeem_Requests" and overwrites the user's node in
 * "All_Users". The field Total_Reward1 is the balance shared by the tile checks and the dialog, so
 * a redeem lowers it for every later check on the same screen.
 */
package proxima.makemoney.android;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class Redeem extends AppCompatActivity {


    /**
     * settings supplies the account name under "Name"; sp holds the balance under "Total_Earning",
     * and editor writes the reduced balance back to it.
     */
    SharedPreferences settings,sp;
    SharedPreferences.Editor editor;
    /**
     * In-memory balance that the tile checks and the redeem dialog both read, and that the dialog
     * lowers after each accepted request.
     */
    int Total_Reward1;
    TextView accountTtile, Total_Earnd;
    String Email;

    RelativeLayout OrderPay1,OrderPay2,OrderPay3,OrderPay4,OrderPay5,OrderPay6;
    int Total_Points,Remaining_Points,Entered_points;
    String Payment_Method;
    /**
     * Dialog views; showAlertbox rebinds them to the views of the newly built dialog on every
     * call.
     */
    Button redeem_now, Cancle, OK_Kro;
    EditText Payment_ET, Payment_Method_ET;
    LinearLayout Congrats;
    RelativeLayout Container;
    RelativeLayout tex;
    private FirebaseAuth auth;

    private DatabaseReference mDatabase;
    private DatabaseReference mDatabase_Users;
    private  FrameLayout adContainerView;
    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full screen is requested before setContentView, and only when the reported API level is
        // below 40.
        if (Build.VERSION.SDK_INT < 40) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.redeem);

        mDatabase = FirebaseDatabase.getInstance().getReference("Redeem_Requests");
        mDatabase_Users = FirebaseDatabase.getInstance().getReference("All_Users");
        auth = FirebaseAuth.getInstance();
        accountTtile = findViewById(R.id.accountTtile);
        Total_Earnd = findViewById(R.id.Total_Earnd);
        sp = getSharedPreferences("Earning", Context.MODE_PRIVATE);
        editor = sp.edit();
        settings = getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE);
        // Falls back to 500 when no balance has been saved yet, so a first visit shows 500 points.
        Total_Reward1 = sp.getInt("Total_Earning", 500);
        Total_Earnd.setText(""+Total_Reward1);
        // The "Name" string is shown as the account title, and the same value is later written as
        // the email in the user record; it is empty when nothing is stored.
        Email = settings.getString("Name", "");
        accountTtile.setText(Email);
        adContainerView = findViewById(R.id.ad_view_container);

        // Set the unit id of your banner here
        adView = new AdView(this);
        // The ad view is created in code and attached to the container here, because loadBanner
        // sizes and loads this very instance.
        adView.setAdUnitId(getString(R.string.Banner));
        adContainerView.addView(adView);

        loadBanner();

        OrderPay1 = findViewById(R.id.OrderPay1);
        OrderPay2 = findViewById(R.id.OrderPay2);
        OrderPay3 = findViewById(R.id.OrderPay3);
        OrderPay4 = findViewById(R.id.OrderPay4);
        OrderPay5 = findViewById(R.id.OrderPay5);
        OrderPay6 = findViewById(R.id.OrderPay6);

        OrderPay1.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The threshold only decides whether the dialog opens; the amount redeemed
                        // is whatever the user types. For example, with 12000 points tiles 1 and 2
                        // open the dialog and tiles 3 to 6 show the toast.
                        if (Total_Reward1>=5000){
                            showAlertbox();
                        } else {
                            Toast.makeText(getApplicationContext(), "You Do Not Have Eough Earning",
                                    Toast.LENGTH_LONG).show();
                        }
                    }});
        OrderPay2.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Total_Reward1>=10000){
                            showAlertbox();
                        } else {
                            Toast.makeText(getApplicationContext(), "You Do Not Have Eough Earning",
                                    Toast.LENGTH_LONG).show();
                        }

                    }});
        OrderPay3.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Total_Reward1>=15000){
                            showAlertbox();
                        } else {
                            Toast.makeText(getApplicationContext(), "You Do Not Have Eough Earning",
                                    Toast.LENGTH_LONG).show();
                        }

                    }});

        OrderPay4.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Total_Reward1>=20000){
                            showAlertbox();
                        } else {
                            Toast.makeText(getApplicationContext(), "You Do Not Have Eough Earning",
                                    Toast.LENGTH_LONG).show();
                        }

                    }});

        OrderPay5.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if (Total_Reward1>=25000){
                            showAlertbox();
                        } else {
                            Toast.makeText(getApplicationContext(), "You Do Not Have Eough Earning",
                                    Toast.LENGTH_LONG).show();
                        }

                    }});


        OrderPay6.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Highest tier: the dialog opens only when the balance is at least 30000.
                        if (Total_Reward1>=30000){
                            showAlertbox();
                        } else {
                            Toast.makeText(getApplicationContext(), "You Do Not Have Eough Earning",
                                    Toast.LENGTH_LONG).show();
                        }

                    }});

    }



    /**
     * Builds a new dialog on each call and wires its three buttons. The tex and Container panels
     * hold the form and Congrats holds the confirmation, and the code switches between them by
     * visibility.
     */
    public void showAlertbox(){

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.redeem_small_dilog);
        // Touching outside does not close the dialog, so it ends only through Cancel or OK.
        dialog.setCanceledOnTouchOutside(false);
        redeem_now = dialog.findViewById(R.id.redeem_now);
        Cancle = dialog.findViewById(R.id.Cancle);

        OK_Kro = dialog.findViewById(R.id.OK_Kro);
        tex = dialog.findViewById(R.id.tex);
        Container = dialog.findViewById(R.id.Container);
        Congrats = dialog.findViewById(R.id.Congrats);

        Payment_ET = dialog.findViewById(R.id.Payment_ET);
        Payment_Method_ET = dialog.findViewById(R.id.Payment_Method_ET);


        redeem_now.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Checks run in order: empty amount, empty payment method, then an amount
                        // above the current balance. The first check that fails shows its toast
                        // and nothing is saved.
                        if (Payment_ET.getText().toString().equals("")){
                            Toast.makeText(getApplicationContext(), "Fields Cannot be Empty", Toast.LENGTH_SHORT).show();}
                        else if(Payment_Method_ET.getText().toString().equals("")){
                            Toast.makeText(getApplicationContext(), "Fields Cannot be Empty", Toast.LENGTH_SHORT).show();
                        }
                        else if (Integer.valueOf(Payment_ET.getText().toString()) >Total_Reward1){
                            Toast.makeText(getApplicationContext(), "Wrong Digit Entered", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // Trace: with a balance of 12000 and 5000 entered, Total_Points is
                            // 12000, Remaining_Points is 7000, and Total_Reward1 becomes 7000, so
                            // later tile checks use 7000.
                            Entered_points = Integer.valueOf(Payment_ET.getText().toString());
                            Total_Points = Total_Reward1;
                            Remaining_Points = Total_Points - Entered_points;
                            Total_Reward1 = Remaining_Points;
                            Payment_Method = Payment_Method_ET.getText().toString();

                            // commit writes synchronously, so the lowered balance is stored on the
                            // device before the database writes are issued.
                            editor.putInt("Total_Earning", Remaining_Points);
                            editor.commit();

                            // The request holds the user id, the displayed account title and the
                            // amount as a string.
                            Redee_Pay_Act request = new Redee_Pay_Act(
                                    auth.getUid(),
                                    accountTtile.getText().toString(),
                                    String.valueOf(Entered_points));

                            // push() creates a new unique key under the user id, so each redeem
                            // adds its own entry instead of replacing earlier ones.
                            mDatabase.child(auth.getUid()).push().setValue(request);

                            // The user record takes the remaining balance as a string and the
                            // referral fields from static members of Testimonial_List.
                            All_Users_Activity user = new All_Users_Activity(
                                    auth.getUid(),
                                    Email,
                                    String.valueOf(Remaining_Points),
                                    Testimonial_List.reffered_email_id
                                    ,Testimonial_List.Total_referals);

                            // setValue replaces the whole node at this user id with the new
                            // record.
                            mDatabase_Users.child(auth.getUid()).setValue(user);

                            Total_Earnd.setText(""+Remaining_Points);

                            // Hides the form and shows the confirmation panel inside the same
                            // dialog.
                            tex.setVisibility(View.GONE);
                            Container.setVisibility(View.GONE);
                            Congrats.setVisibility(View.VISIBLE);
                        }
                    }});
        // Cancel closes the dialog and changes no balance or record.
        Cancle.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();

                    }});

        OK_Kro.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Shows the form panels and hides the confirmation before the dialog
                        // closes.
                        tex.setVisibility(View.VISIBLE);
                        Container.setVisibility(View.VISIBLE);
                        Congrats.setVisibility(View.GONE);

                        dialog.dismiss();
                    }});

        dialog.show();
    }

    @Override
    public void onBackPressed() {

        // Back finishes only this activity.
        finish();

    }

    /**
     * Needs adView to be created and given its unit id first. The size must be set before loadAd
     * is called.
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
     * Converts the screen width from pixels to density-independent units for the adaptive banner.
     * For example, 1080 px at density 2.75 gives 392.7, which the cast truncates to 392.
     */
    private AdSize getAdSize() {

        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // The cast drops the fraction, so the width never rounds up past the screen.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


}
