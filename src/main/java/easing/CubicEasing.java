/*
 * Cubic curves mapping elapsed time to a value from begin to begin + change.
 */
package easing;

public class CubicEasing implements Easing {

    @Override
    public double easeInOut(double time, double begin, double change, double duration) {
        // Time is scaled to half-durations: with duration 10, time 2.5 gives 0.5 and begin +
        // change/16; time 5 gives 1, takes the second branch, and yields begin + change/2.
        if ((time /= duration / 2) < 1) return change / 2 * time * time * time + begin;
        return change / 2 * ((time -= 2) * time * time + 2) + begin;
    }

    @Override
    public double easeOut(double time, double begin, double change, double duration) {
        // Time 0 gives begin; time equal to duration gives begin + change.
        return change * ((time = time / duration - 1) * time * time + 1) + begin;
    }

}
