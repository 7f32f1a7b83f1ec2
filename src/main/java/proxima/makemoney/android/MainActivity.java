/*
 * Runs the launcher screen. A lasting listener on All_Users keeps the Testimonial_List statics
 * equal to the latest snapshot. The login button saves the email and writes a record for this uid
 * only when none is loaded yet. showScreen then shows either the login layout or the home layout,
 * depending on whether an email is saved. The login check reads Alluser, so it sees only the
 * records the listener has delivered by the time of the click. The four home buttons each start
 * one screen with a plain intent.
 */
package proxima.makemoney.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Launcher screen. Keeps Testimonial_List filled from All_Users; until an email is saved it asks for
 * the email and an optional referral code (the inviter's email), then it opens the other screens.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Preferences file in which the key "Name" holds the saved email; showScreen treats an absent
     * or empty value as signed out.
     */
    SharedPreferences settings;
    EditText Email_ET, Code_ET;
    LinearLayout Login_Layout, Home_Layout;
    private FirebaseAuth auth;
    private DatabaseReference mDatabase_Users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        auth = FirebaseAuth.getInstance();
        settings = getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE);
        mDatabase_Users = FirebaseDatabase.getInstance().getReference("All_Users");
        Email_ET = findViewById(R.id.Email_ET);
        Code_ET = findViewById(R.id.Code_ET);
        Login_Layout = findViewById(R.id.Login_Layout);
        Home_Layout = findViewById(R.id.Home_Layout);

        // Lasting listener, so that what Redeem and Referal_Activity write reaches Testimonial_List.
        mDatabase_Users.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first makes each delivery replace the list, so it mirrors the whole of
                // All_Users rather than growing on every change.
                Testimonial_List.Alluser.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    All_Users_Activity user = child.getValue(All_Users_Activity.class);
                    Testimonial_List.Alluser.add(user);
                    // Only the record whose id equals this uid fills the user's own referral
                    // fields; when none matches, they keep whatever they held before.
                    if (user.getId().equals(auth.getUid())) {
                        Testimonial_List.reffered_email_id = user.getReferal_EmailId();
                        Testimonial_List.Total_referals = user.getTotal_referals();
                        // The count is kept both as text and as an int, e.g. a record holding "3"
                        // gives Total_referals "3" and Total_referals_old 3.
                        Testimonial_List.Total_referals_old = Integer.parseInt(user.getTotal_referals());
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        findViewById(R.id.Login_Btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = Email_ET.getText().toString();
                // Only the email is required; the referral code may be empty.
                if (email.equals("")) {
                    Toast.makeText(getApplicationContext(), "Fields Cannot be Empty", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The email is saved before the record check, so the home layout shows on this
                // click and on later launches whether or not a record is written.
                settings.edit().putString("Name", email).apply();
                boolean hasRecord = false;
                for (All_Users_Activity user : Testimonial_List.Alluser) {
                    // The loop scans the whole list and any match sets the flag; a record already
                    // present is left untouched, keeping its points and referral count.
                    hasRecord |= user.getId().equals(auth.getUid());
                }
                if (!hasRecord) {
                    // Earn, Redeem and Referal_Activity start the total at 500 when none is saved.
                    int points = getSharedPreferences("Earning", Context.MODE_PRIVATE).getInt("Total_Earning", 500);
                    // The new record takes the current Earning total as text ("500" when nothing
                    // is saved), the code field as referral email, and "0" referrals.
                    mDatabase_Users.child(auth.getUid()).setValue(new All_Users_Activity(auth.getUid(),
                            email, String.valueOf(points), Code_ET.getText().toString(), "0"));
                }
                showScreen();
            }
        });
        open(R.id.Earn_Btn, Earn.class);
        open(R.id.Redeem_Btn, Redeem.class);
        open(R.id.Referal_Btn, Referal_Activity.class);
        open(R.id.About_Btn, About_Us.class);
        // Called at the end of onCreate so that a launch with an email already saved opens
        // straight on the home layout.
        showScreen();
    }

    /** Shows the login fields until an email is saved, and the four screens' buttons after. */
    private void showScreen() {
        boolean signedIn = !settings.getString("Name", "").equals("");
        Login_Layout.setVisibility(signedIn ? View.GONE : View.VISIBLE);
        Home_Layout.setVisibility(signedIn ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds one home button to start the given screen; the intent carries no extras.
     */
    private void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
