// Stand-in for the operator's billing service that the activation screen charges through; no
// registry serves it and it is not rebuilt here. It answers unpaid: only a test's own call to
// setPaid makes a charge succeed.
public class Billing {
    private static boolean paid;

    public static boolean charge() {
        return paid;
    }

    public static void setPaid(boolean value) {
        paid = value;
    }
}
