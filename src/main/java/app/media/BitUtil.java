/*
 * Returns true only when every bit of flag is set in value: 6 with 2 is true, and 6 with 3 is
 * false.
 */
package app.media;

public class BitUtil {
    public static boolean hasFlag(int value, int flag) {
        return (value & flag) == flag;
    }
}
