/*
 * Converts between packed opaque RGB colours and HSV, with hue given as a fraction of a turn in
 * 0..1 and saturation and value in 0..1. The two static methods are inverses up to rounding:
 * colorToHsv(255,0,255) gives a hue of 5/6, and hsvToColor with that hue, s=1 and v=1 falls in
 * sector 5 and returns magenta again.
 */
package elnoria.photocollage.filter;

public class HsvConverter {

    /**
     * Channels land in 0..255 only when s and v are in 0..1; each one is rounded by adding 0.5
     * before truncation.
     */
    public static int hsvToColor(float h, float s, float v) {
        int r, g, b, p, q, t;
        float f;
        // A saturation of zero is grey: all three channels equal v*255, and the hue is ignored.
        if( s == 0 ) {
            r = (int) (v*255.0f + 0.5f);
            g = (int) (v*255.0f + 0.5f);
            b = (int) (v*255.0f + 0.5f);
        } else {
            // Subtracting the floor wraps any hue into [0,1), so 1.25 acts as 0.25; multiplying by
            // 6 selects a sector, and f is the position within it.
            h = (h - (float)Math.floor(h)) * 6.0f;
            f = h - (float)Math.floor(h);
            // p, q and t are the low, falling and rising levels: h=0.5, s=1, v=1 gives f=0, p=0,
            // q=255 and t=0, and sector 3 then yields cyan.
            p = (int) (v * (1.0f - s) * 255.0f + 0.5f);
            q = (int) (v*(1.0f - s*f)*255.0f + 0.5f);
            t = (int) (v*(1.0f - s*(1.0f-f))*255.0f + 0.5f);
            switch( (int) h ) {
                case 0:
                    r = (int) (v*255.0f + 0.5f);
                    g = t;
                    b = p;
                    break;
                case 1:
                    r = q;
                    g = (int) (v*255.0f + 0.5f);
                    b = p;
                    break;
                case 2:
                    r = p;
                    g = (int) (v*255.0f + 0.5f);
                    b = t;
                    break;
                case 3:
                    r = p;
                    g = q;
                    b = (int) (v*255.0f + 0.5f);
                    break;
                case 4:
                    r = t;
                    g = p;
                    b = (int) (v*255.0f + 0.5f);
                    break;
                case 5:
                    r = (int)(v*255.0f + 0.5f);
                    g = p;
                    b = q;
                    break;
                // A sector outside 0..5 produces black.
                default:
                    r = 0;
                    g = 0;
                    b = 0;
                    break;
            }
        }
        // Alpha is always forced to 0xff.
        return 0xff000000 | (r << 16) | (g << 8) | (b << 0);
    }

    /**
     * Expects channels in 0..255 and fills the array it is given, or a new one if that is null; it
     * returns hue, saturation and value in that order.
     */
    public static float[] colorToHsv(int r, int g, int b, float[] hsv) {
        if(hsv == null)
            hsv = new float[3];

        float h, s, v;
        int max, min;
        float sweep, bluec, greenc, redc;

        max = (r > g) ? r : g;
        if(b > max)
            max = b;
        min = (r < g) ? r : g;
        if(b < min)
            min = b;

        v = (float)max/255.0f;
        // Black has max 0, so saturation is set to 0 instead of dividing by zero, and the hue then
        // becomes 0.
        if(max != 0)
            s = (float)(max-min)/(float)max;
        else
            s = 0;
        if(s == 0)
            h = 0;
        else {
            redc = (float)(max-r)/(float)(max-min);
            greenc = (float)(max-g)/(float)(max-min);
            bluec = (float)(max-b)/(float)(max-min);
            // Red is tested first, so a tie such as yellow (255,255,0) takes this branch: bluec =
            // 1 and greenc = 0, giving 1/6.
            if(r == max)
                sweep = bluec-greenc;
            else if(g == max)
                sweep = 2 + redc - bluec;
            else
                sweep = 4 + greenc - redc;
            h = sweep/6.0f;
            // A negative sweep wraps around: magenta gives -1/6, which becomes 5/6.
            if(h < 0)
                h += 1;
        }
        hsv[0] = h;
        hsv[1] = s;
        hsv[2] = v;
        return hsv;
    }

    /**
     * All three overrides delegate to Object, so equality is identity.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
