/*
 * Runs a once-per-day spinning wheel whose landed value is added to a running total kept under
 * "Total_Earning" in the "Earning" preferences, with an adaptive banner along the bottom. A click
 * on the rotate view checks the day key in the "Spins" preferences, starts the wheel and stores
 * that day. When the wheel stops, the value is parsed, added, committed, and the reward panel is
 * shown. From that panel, ClaimNow shows a rewarded ad whose reward adds the same value once more,
 * while Cancel closes the screen. Back navigation saves the total before finishing.
 */
package proxima.makemoney.android;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.adefruandta.spinningwheel.SpinningWheelView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Calendar;
import java.util.Random;

public class Earn extends AppCompatActivity {
    Button backButton,watch_Video,Next_Video,ClaimNow,Cancle_Now;
    TextView Video_Name,reward_text1;
    RelativeLayout Reward_Layout;
    SharedPreferences sp;
    private RewardedAd rewardedAd;
    RewardedAdLoadCallback adLoadCallback;
    SharedPreferences.Editor editor;
    /**
     * Running total mirrored to "Total_Earning"; it starts at 500 when that key has never been
     * written.
     */
    int Total_Reward1;
    private AdView adView;
    /**
     * points holds the value of the last wheel stop; today holds the year*1000+day-of-year key
     * used for the daily limit.
     */
    int points,today;
    Random r;

    /** The container of the banner in which the {@link AdView} will be placed. */
    private FrameLayout adContainerView;
    static int randomNumber;
    private RelativeLayout rotate;
    SharedPreferences settings;
    SharedPreferences.Editor editor1;
    private SpinningWheelView wheelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < 40) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.earn);
        // "Spins" holds only the day of the last spin, kept apart from the "Earning" totals file.
        settings = getSharedPreferences("Spins", MODE_PRIVATE);
        editor1 = settings.edit();
        adContainerView = findViewById(R.id.ad_view_container);

        // Create an AdView and set the ad unit ID on it.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.Banner));
        adContainerView.addView(adView);

        loadBanner();
        backButton=findViewById(R.id.hello);
        Video_Name=findViewById(R.id.Video_Name);
        watch_Video=findViewById(R.id.watch_Video);
        Next_Video=findViewById(R.id.Next_Video);
        reward_text1=findViewById(R.id.reward_text1);
        Reward_Layout=findViewById(R.id.Reward_Layout);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              editor.putInt("Total_Earning", Total_Reward1);
              editor.apply();
              finish();
            }
        });
        watch_Video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        Next_Video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        ClaimNow=findViewById(R.id.ClaimNow);
        Cancle_Now=findViewById(R.id.Cancle_Now);
        Cancle_Now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Reward_Layout.setVisibility(View.GONE);
                finish();
            }
        });
        // Loaded during onCreate so that an ad can be ready by the time ClaimNow is tapped after a
        // spin.
        rewardedAd = new RewardedAd(this,
                getResources().getString(R.string.reward_ad1));

        adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
            }
        };
        this.rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        ClaimNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Reward_Layout.setVisibility(View.GONE);
                RewardedAdCallback adCallback = new RewardedAdCallback() {
                    @Override
                    public void onRewardedAdOpened() {
                        // Ad opened.
                    }
                    @Override
                    public void onRewardedAdClosed() {
                        // Ad closed.
                        finish();
                    }
                    @Override
                    public void onUserEarnedReward(RewardItem reward) {
                        // Requests the next ad with the same load callback so another one is ready
                        // for a later claim.
                        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
                        // Adds the spin value a second time on top of the total already committed
                        // in onStopRotation.
                        Total_Reward1 += points;
                        editor.putInt("Total_Earning", Total_Reward1);
                        editor.apply();
                    }
                    @Override
                    public void onRewardedAdFailedToShow(int errorCode) {
                        // Ad failed to display.
                    }
                };
                rewardedAd.show(Earn.this, adCallback);

            }
        });
     sp=getSharedPreferences("Earning",MODE_PRIVATE);
     editor=sp.edit();
     // editor is assigned here, after the listeners above that use it; those listeners only run
     // after onCreate returns, so editor is set by then.
     Total_Reward1=sp.getInt("Total_Earning",500);
        rotate=findViewById(R.id.rotate);
        wheelView = findViewById(R.id.wheel);
        wheelView.setItems(R.array.dummy2);
        // The wheel is disabled; spins are started only from code in the rotate click handler
        // below.
        wheelView.setEnabled(false);

        wheelView.setOnRotationListener(new SpinningWheelView.OnRotationListener<String>() {
            @Override
            public void onRotation() {
             // Reloads the stored total so the addition in onStopRotation builds on the persisted
             // value.
             Total_Reward1=sp.getInt("Total_Earning",500);
            }

            @Override
            public void onStopRotation(String item) {
                // Wheel labels must be decimal integers; otherwise Integer.parseInt throws
                // NumberFormatException.
                points=Integer.parseInt(item);
                reward_text1.setText(points+"");
                Total_Reward1=Total_Reward1+points;
                  editor.putInt("Total_Earning", Total_Reward1);
                  // commit writes synchronously, so the new total is on disk before the reward
                  // panel appears.
                  editor.commit();
                Reward_Layout.setVisibility(View.VISIBLE);
            }
        });

        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();

                // Day-of-year is at most 366, so each calendar day yields a distinct key; for
                // example, day 45 of year Y gives Y*1000+45.
                today = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
                // The default of 0 never equals a real key, so the first spin is always allowed.
                if (today==settings.getInt("Date_Spin",0)){  // already spun today
                    Toast.makeText(getApplicationContext(),"Spin Again Tomorrow",Toast.LENGTH_SHORT).show();
                }else
                {
                    // Passes 50 plus two random values, one from 2000 to 8000 and one from 0 to
                    // 20, both inclusive.
                    wheelView.rotate(50, generateRandom(2000, 8000), generateRandom(0, 20));
                    // Stored when the spin starts, not when it stops, so leaving mid-spin still
                    // uses up the day's spin.
                    editor1.putInt("Date_Spin", today);
                    editor1.apply();
                }

            }
        });



    }
    private void loadBanner() {
        // Create an ad request. Check your logcat output for the hashed device ID to
        // get test ads on a physical device, e.g.,
        // "Use AdRequest.Builder.addTestDevice("ABCDE0123") to get test ads on this
        // device."
        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")

                        .build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent width; for example, 1080 px at density 2.625
        // gives 411.43, which truncates to 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private int generateRandom(int floorLimit, int ceilLimit) {
        Random random = new Random();
        // Inclusive range: for (2000, 8000), nextInt(6001) returns 0..6000, and adding 2000 gives
        // 2000..8000.
        return random.nextInt(ceilLimit - floorLimit + 1) + floorLimit;
    }

    @Override
    public void onBackPressed() {
        // Saves the total synchronously before leaving, matching the back button's handler.
        editor.putInt("Total_Earning", Total_Reward1);
        editor.commit();
        finish();

    }
}
