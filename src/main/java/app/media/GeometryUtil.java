/*
 * Plane-geometry helpers for two points given as float pairs: the angle of the line between them
 * and their Euclidean distance. angleBetween and distanceBetween read indices 0 and 1 of each
 * array and delegate to the scalar forms.
 */
package app.media;

public class GeometryUtil {
    public static double angleBetween(float[] point1, float[] point2) {
        return angleSnapped(point1[0], point1[1], point2[0], point2[1], 0);
    }

    public static double distanceBetween(float[] point1, float[] point2) {
        return distance(point1[0], point1[1], point2[0], point2[1]);
    }
    public static double angleSnapped(float x1, float y1, float x2, float y2,
                                       float snapToAngle)
    {
        if (x1 == x2 && y1 == y2)
            return 0;
        else
        {
            // atan2 gets the x difference first, so the angle is measured from the y axis. Point1
            // (1,0) against point2 (0,0) gives π/2, which becomes 90 degrees.
            double angle = Math.atan2(x1 - x2, y1 - y2);
            // A positive snap step rounds to the nearest multiple of that step and returns the
            // value in radians, skipping the degree conversion.
            if (snapToAngle > 0.0f)
                return Math.round(angle / snapToAngle) * snapToAngle;
            else
                return normalizeDegrees(radiansToDegrees(angle));
        }
    }
    public static double distance(float x1, float y1, float x2, float y2)
    {
        return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }
    public static double normalizeDegrees(double degrees)
    {
        // Java's % keeps the sign of the dividend, so negative values are shifted up: -90 gives
        // -90 + 360 = 270, and 450 gives 90.
        if (degrees < 0.0)
            return degrees % -360.0 + 360.0;
        else
            return degrees % 360.0;
    }
    public static double radiansToDegrees(double rad)
    {
        return rad * (180 / Math.PI);
    }
}
