/*
 * A plain data record for one user, shaped for Firebase Realtime Database mapping. It has public
 * fields, a no-argument constructor that the database mapper needs to build an instance before
 * filling fields, and @IgnoreExtraProperties so that keys in stored data without a matching
 * property are skipped rather than warned about. Points and referral totals are held as strings,
 * so callers must parse them before doing arithmetic.
 */
package proxima.makemoney.android;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class All_Users_Activity {
    public String id;
    public String email;
    public String Point;
    public String reffered_email_id;
    public String total_refferals;
    public All_Users_Activity() {
    }
    public All_Users_Activity(String id, String email, String point,String reffered_email_id,String total_refferals) {
        this.id = id;
        this.email = email;
        this.Point = point;
        this.reffered_email_id = reffered_email_id;
        this.total_refferals = total_refferals;
    }
    public String getId(){
        return id;
    }
    public String getEmail(){
        return  email;
    }
    public String getPoints(){
        return  Point;
    }
    public String getReferal_EmailId(){
        return  reffered_email_id;
    }
    public String getTotal_referals(){
        return total_refferals;
    }
    public void setId(String ID){
        this.id=ID;
    }
    public void setEmail(String Email){
        this.email=Email;
    }
    public void setPoints(String points){
        this.Point=points;
    }

}
