package app.ads;

import java.util.Random;

/**
 * Random picks for the ad layer.
 */
public class OfferSelector {
    private static final Random random = new Random();

    /**
     * Both ends are inclusive.
     */
    public static int randomBetween(int from, int to) {
        return from + random.nextInt(to - from + 1);
    }
}
