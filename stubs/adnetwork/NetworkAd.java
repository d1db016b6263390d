package adnetwork;

/**
 * Stand-in for an ad network's ad object (one for all seven networks): it records the win or
 * loss that it is told. A null price is a result with no price.
 */
public class NetworkAd {
    public Boolean won;
    public Double price;
    public int lossReason;

    public void sendWinNotification(Double secondPrice) {
        won = true;
        price = secondPrice;
    }

    public void sendLossNotification(Double winPrice, int reason) {
        won = false;
        price = winPrice;
        lossReason = reason;
    }
}
