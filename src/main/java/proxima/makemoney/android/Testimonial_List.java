package proxima.makemoney.android;

import java.util.ArrayList;
import java.util.List;

/**
 * What MainActivity keeps filled from All_Users, for Redeem and Referal_Activity: every user record,
 * and this user's own referral email and referral count.
 */
public class Testimonial_List {
    /**
     * Static, so it is shared by every screen and lasts the whole process.
     */
    static List<All_Users_Activity> Alluser = new ArrayList<>();
    static String reffered_email_id;
    static String Total_referals;
    static int Total_referals_old;
}
