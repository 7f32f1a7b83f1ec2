package proxima.makemoney.android;

/**
 * Firebase record for one redeem request, written by Redeem under Redeem_Requests/<uid>.
 */
public class Redee_Pay_Act {
    /**
     * These public fields give the keys each request is stored under.
     */
    public String id;
    public String email;
    public String points;
    /**
     * Firebase needs a public no-argument constructor to build instances when reading.
     */
    public Redee_Pay_Act() {
    }
    public Redee_Pay_Act(String id, String email, String points) {
        this.id = id;
        this.email = email;
        this.points = points;
    }
}
