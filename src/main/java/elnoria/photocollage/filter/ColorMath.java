package elnoria.photocollage.filter;

/**
 * Static 0..255 per-channel blend helpers that use shift-based rounded division by 255.
 */
class ColorMath {

    /**
     * Overlay uses multiply below mid-grey and screen above it, each with the product doubled.
     * Results stay in 0..255, for example overlay(127,255) gives 254 and overlay(200,255) gives 255.
     */
    public static final int overlay(int b, int a){
        return (b < 128) ? ((b*a + 0x80)+((b*a + 0x80) >> 8) >> 8) * 2 : 255 - (((255-b)*(255-a) + 0x80)+(((255-b)*(255-a) + 0x80) >> 8) >> 8) * 2;
    }

    public static final int darken(int photo, int blendFactor) {
        return photo < blendFactor ? photo : blendFactor;
    }

    public static final int multiply(int photo, int blendFactor) {
        return (photo * blendFactor + 128) + ((photo * blendFactor + 128) >> 8) >> 8;
    }


    public static final int luminance(int r, int g, int b) {
        return (r*77 + g*151 + b*28) >> 8;
    }

    /**
     * The final blend is weighted by r here, whereas the private copy in FilterRenderer weights it
     * by g.
     */
    public static final int softLight(int r, int g) {
        final int m = (r*g + 0x80) + ((r*g + 0x80) >> 8) >> 8;
        final int s1 = 255 - (((255 - g)*(255 - r) + 0x80) + (((255 - g)*(255 - r) + 0x80) >> 8) >> 8);
        return m + multiply(r, s1 - m);
    }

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
