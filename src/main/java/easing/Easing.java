/*
 * Easing curves taking time, start value, total change and duration, returning the eased value.
 */
package easing;

public interface Easing {

    double easeInOut(double time, double begin, double change, double duration);

    double easeOut(double time, double begin, double change, double duration);

}
