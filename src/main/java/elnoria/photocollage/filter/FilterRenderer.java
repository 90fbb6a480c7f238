/*
 * Applies one of a fixed set of colour filters to an Android bitmap, one pixel at a time.
 * applyType checks its inputs, may copy the bitmap into a mutable ARGB_8888 one, and then
 * dispatches on the enum to a private apply method. That method rewrites every pixel through
 * getPixel and setPixel. Most filters chain the per-channel blend helpers (multiply, screen, soft
 * light, lighten, darken, luminance) and then blend with a drawable texture, which loadTexture
 * sizes to the picture so both can be read at the same x,y. Each result depends only on its own
 * source pixel, the texture pixel at that spot, its coordinates and constants. Writing results
 * back during the scan therefore never changes a value that a later pixel reads.
 */
package elnoria.photocollage.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import elnoria.photocollage.R;
import elnoria.photocollage.color.ChannelOffset;
import elnoria.photocollage.color.ColorClamp;

class FilterRenderer {

    /**
     * Used only to reach resources when loadTexture decodes a texture.
     */
    private Context context;
    /**
     * Set by applyType before dispatch, so it holds the last requested filter; it starts as
     * NORMAL.
     */
    private FilterType filterType;

    /**
     * NORMAL has no case in applyType's switch, so choosing it returns the bitmap, or its fresh
     * copy, with no pixels changed.
     */
    public enum FilterType{
        ADORABLE, ANTIQUE, ATTRACTIVE, BELOVED, CHARMING, CUTE, DAZZLING, DELIGHTFUL,
        FASCINATING, GEM, LOVELY, MOMENTUS, NORMAL, PASSIONATE, PRECIOUS, ROMANTIC
    }

    public FilterRenderer(Context context){
        this.context = context;
        filterType = FilterType.NORMAL;
    }

    public Bitmap applyType(Bitmap photo, FilterType filterType, boolean inPlace){
        // A null bitmap or type returns the input as is, null included, rather than throwing.
        if(photo == null || filterType == null){
            return photo;
        }
        if(inPlace){
            // setPixel on an immutable bitmap throws, so an in-place request on one returns the
            // bitmap unfiltered.
            if(!photo.isMutable()){
                return photo;
            }
        }
        else {
            try {
                // The copy is mutable and uses 8 bits per channel, which the 0..255 maths below
                // assumes; the caller's bitmap is left untouched.
                photo = photo.copy(Bitmap.Config.ARGB_8888, true);
            } catch (OutOfMemoryError e) {
                // If the copy runs out of memory, the unfiltered original comes back, so a caller
                // can only spot the failure by comparing identity with its input.
                return photo;
            }
        }
        this.filterType = filterType;
        switch (this.filterType){
            case ADORABLE:
                applyAdorable(photo);
                break;
            case ANTIQUE:
                applyAntique(photo);
                break;
            case ATTRACTIVE:
                applyAttractive(photo);
                break;
            case BELOVED:
                applyBeloved(photo);
                break;
            case CHARMING:
                applyCharming(photo);
                break;
            case CUTE:
                applyCute(photo);
                break;
            case DAZZLING:
                applyDazzling(photo);
                break;
            case DELIGHTFUL:
                applyDelightful(photo);
                break;
            case FASCINATING:
                applyFascinating(photo);
                break;
            case GEM:
                applyGem(photo);
                break;
            case LOVELY:
                applyLovely(photo);
                break;
            case MOMENTUS:
                applyMomentus(photo);
                break;
            case PASSIONATE:
                applyPassionate(photo);
                break;
            case PRECIOUS:
                applyPrecious(photo);
                break;
            case ROMANTIC:
                applyRomantic(photo);
                break;
        }
        return photo;
    }

    /**
     * The weights 77+151+28 add up to 256, so shifting right by 8 gives a weighted average that
     * stays within 0..255; white gives 255, and (200,100,50) gives 31900>>8 = 124.
     */
    private static final int luminance(int r, int g, int b) {
        return (r*77 + g*151 + b*28) >> 8;
    }

    /**
     * Both operands are inverted and combined with the same rounded divide-by-255 as multiply;
     * screen(235,100) gives 155*20 = 3100, which rounds to 12, so the result is 243.
     */
    private static final int screen(int photo, int blendFactor){
        // Formula: 255 - (1.0 - c1) * (1.0 - c2) * 255
        final int inverseBlend = 255 - blendFactor;
        final int inversePhoto = 255 - photo;

        final int m = inverseBlend * inversePhoto;
        return 255 - (((m + 0x80) + ((m + 0x80) >> 8)) >> 8);
    }

    /**
     * Rounded approximation of photo*blend/255 using only shifts: (255,255) gives 65153, then
     * 65153+254 = 65407, and 65407>>8 = 255; any zero operand gives 128>>8 = 0.
     */
    private static final int multiply(int photo, int blendFactor) {
        return (photo * blendFactor + 128) + ((photo * blendFactor + 128) >> 8) >> 8;
    }


    /**
     * Per-channel maximum, the counterpart of darken's minimum.
     */
    private static final int lighten(int r, int g) {
        return r > g ? r : g;
    }

    private static final int darken(int photo, int blendFactor) {
        return photo < blendFactor ? photo : blendFactor;
    }

    /**
     * Interpolates from the multiply result m to the screen result s1, weighted by the second
     * argument. softLight(209,128) gives m = 105 and s1 = 232, so 105 + multiply(128,127) = 105+64
     * = 169. softLight(129,128) gives 65+64 = 129. With a first argument of 0 it is about g*g/255.
     */
    private static final int softLight(int r, int g) {
        final int m = (r*g + 0x80) + ((r*g + 0x80) >> 8) >> 8;
        final int s1 = 255 - (((255 - g)*(255 - r) + 0x80) + (((255 - g)*(255 - r) + 0x80) >> 8) >> 8);
        return m + multiply(g, s1 - m);
    }

    // Returns null when the scaled texture does not match the picture size
    private final Bitmap loadTexture(Bitmap pic, int textureId){
        // The texture is requested at the picture's size so that the filters can index it with the
        // same x,y as the picture.
        int width = pic.getWidth();
        int height = pic.getHeight();
        Bitmap decoded = TextureLoader.load(context.getResources(), textureId, width, height);
        // filter=false means nearest-neighbour scaling, so texture pixels are repeated rather than
        // smoothed when the size changes.
        Bitmap texture = Bitmap.createScaledBitmap(decoded, width, height, false);
        if(texture.getWidth() != width || texture.getHeight() != height){
            return null;
        }
        return texture;
    }

    /**
     * The pixel is darkened by its own luminance, tinted by soft light with fixed per-channel
     * constants, and then multiplied with the texture.
     */
    private final void applyAdorable(Bitmap pic){
        Bitmap texture = loadTexture(pic, R.drawable.pc_texture_4);
        if(texture == null){
            return;
        }
        for (int y=0; y<pic.getHeight(); y++){
            for (int x=0; x<pic.getWidth(); x++){
                int picPixel = pic.getPixel(x, y);
                // Masking keeps alpha in 0..255, so this test only catches 0: fully transparent
                // pixels are written back fully opaque, and their stored RGB becomes visible.
                int alpha = (picPixel >> 24) & 0xff;
                if(alpha <= 0){
                    alpha = 255;
                }
                int r1 = (picPixel >> 16) & 0xff;
                int g1 = (picPixel >> 8) & 0xff;
                int b1 = picPixel & 0xff;
                int l = luminance(r1, g1, b1);
                // Multiplying by luminance darkens the midtones: a grey 128 pixel drops to 64.
                int r2 = multiply(l, r1);
                int g2 = multiply(l, g1);
                int b2 = multiply(l, b1);
                // Red uses 209 while green and blue use 129: a channel value of 128 rises to 169
                // in red but stays at 129 in green and blue, which warms the tone.
                r1 = softLight(209, r2);
                g1 = softLight(129, g2);
                b1 = softLight(129, b2);
                int texturePixel = texture.getPixel(x,y);
                int r = (texturePixel >> 16) & 0xff;
                int g = (texturePixel >> 8) & 0xff;
                int b = texturePixel & 0xff;
                // Texture channels multiplied by the tinted channels; where the texture is white
                // the tint passes through unchanged.
                r = multiply(r, r1);
                g = multiply(g, g1);
                b = multiply(b, b1);
                int result = Color.argb(alpha, r, g, b);
                pic.setPixel(x,y,result);
            }
        }
    }

    /**
     * The output uses only the pixel's luminance and the texture, so the source hue is discarded
     * and the result is the texture shaded by brightness.
     */
    private final void applyAntique(Bitmap pic){
        Bitmap texture = loadTexture(pic, R.drawable.pc_texture_4);
        for (int y=0; y<pic.getHeight(); y++){
            for (int x=0; x<pic.getWidth(); x++){
                int picPixel = pic.getPixel(x, y);
                int alpha = (picPixel >> 24) & 0xff;
                if(alpha <= 0){
                    alpha = 255;
                }
                int r1 = (picPixel >> 16) & 0xff;
                int g1 = (picPixel >> 8) & 0xff;
                int b1 = picPixel & 0xff;
                int texturePixel = texture.getPixel(x,y);
                int r = (texturePixel >> 16) & 0xff;
                int g = (texturePixel >> 8) & 0xff;
                int b = texturePixel & 0xff;
                int l = luminance(r1, g1, b1);
                r = multiply(r, l);
                g = multiply(g, l);
                b = multiply(b, l);
                int result = Color.argb(alpha, r, g, b);
                pic.setPixel(x,y,result);
            }
        }
        // Frees the texture's pixel memory once the scan is done; any later getPixel on it would
        // throw.
        texture.recycle();
    }

    /**
     * Screens the pixel toward fixed colours, scales each channel, and multiplies the result with
     * the texture.
     */
    private final void applyAttractive(Bitmap pic){
        Bitmap texture = loadTexture(pic, R.drawable.pc_texture_4);
        if(texture == null){
            return;
        }
        for (int y=0; y<pic.getHeight(); y++){
            for (int x=0; x<pic.getWidth(); x++){
                int picPixel = pic.getPixel(x, y);
                int alpha = (picPixel >> 24) & 0xff;
                if(alpha <= 0){
                    alpha = 255;
                }
                int r1 = (picPixel >> 16) & 0xff;
                int g1 = (picPixel >> 8) & 0xff;
                int b1 = picPixel & 0xff;
                int texturePixel = texture.getPixel(x,y);
                r1 = screen(235, r1);
                // screen with 255 always returns 255 (its inverse factor is 0), so green is
                // constant here and becomes (int)(127.5f) = 127 on the next line, whatever the
                // source green is.
                g1 = screen(255, g1);
                b1 = screen(144, b1);
                // The float scale is truncated by the cast: a red of 243 gives 194.4, which
                // becomes 194.
                r1 = ColorClamp.clamp((int) (r1 * 0.8f));
                g1 = ColorClamp.clamp((int) (g1 * 0.5f));
                b1 = ColorClamp.clamp((int) (b1 * 1.0f));
                int r = (texturePixel >> 16) & 0xff;
                int g = (texturePixel >> 8) & 0xff;
                int b = texturePixel & 0xff;
                r = multiply(r, r1);
                g = multiply(g, g1);
                b = multiply(b, b1);
                int result = Color.argb(alpha, r, g, b);
                pic.setPixel(x,y,result);
            }
        }
    }

    /**
     * Uses the plain average of the channels instead of weighted luminance, so the source colour
     * is discarded and only the texture carries hue.
     */
    private final void applyBeloved(Bitmap pic){
        Bitmap texture = loadTexture(pic, R.drawable.pc_texture_4);
        if(texture == null){
            return;
        }
        for (int y=0; y<pic.getHeight(); y++){
            for (int x=0; x<pic.getWidth(); x++){
                int picPixel = pic.getPixel(x, y);
                int alpha = (picPixel >> 24) & 0xff;
                if(alpha <= 0){
                    alpha = 255;
                }
                int r1 = (picPixel >> 16) & 0xff;
                int g1 = (picPixel >> 8) & 0xff;
                int b1 = picPixel & 0xff;
                int texturePixel = texture.getPixel(x,y);
                int l = (r1 + g1 + b1) /3;
                int r = (texturePixel >> 16) & 0xff;
                int g = (texturePixel >> 8) & 0xff;
                int b = texturePixel & 0xff;
                // The texture is the first soft light argument and the grey level is the weight,
                // so dark pixels move the texture toward multiply and bright ones toward screen.
                r = softLight(r, l);
                g = softLight(g, l);
                b = softLight(b, l);
                int result = Color.argb(alpha, r, g, b);
                pic.setPixel(x,y,result);
            }
        }
    }

    /**
     * Multiplies the pixel by fixed colours, boosts red and blue by 1.2, and multiplies with the
     * texture.
     */
    private final void applyCharming(Bitmap pic){
        Bitmap texture = loadTexture(pic, R.drawable.pc_texture_4);
        if(texture == null){
            return;
        }
        for (int y=0; y<pic.getHeight(); y++){
            for (int x=0; x<pic.getWidth(); x++){
                int picPixel = pic.getPixel(x, y);
                int alpha = (picPixel >> 24) & 0xff;
                if(alpha <= 0){
                    alpha = 255;
                }
                int r1 = (picPixel >> 16) & 0xff;
                int g1 = (picPixel >> 8) & 0xff;
                int b1 = picPixel & 0xff;
                int texturePixel = texture.getPixel(x,y);
                r1 = multiply(235, r1);
                g1 = multiply(255, g1);
                b1 = multiply(144, b1);
                // A scaled value can exceed 255 before ColorClamp.clamp: a red of 255 becomes
                // multiply(235,255) = 235, and 235*1.2 = 282.
                r1 = ColorClamp.clamp((int) (r1 * 1.2f));
                g1 = ColorClamp.clamp((int) (g1 * 1.0f));
                b1 = ColorClamp.clamp((int) (b1 * 1.2f));
                int r = (texturePixel >> 16) & 0xff;
                int g = (texturePixel >> 8) & 0xff;
                int b = texturePixel & 0xff;
                r = multiply(r, r1);
                g = multiply(g, g1);
                b = multiply(b, b1);
                int result = Color.argb(alpha, r, g, b);
                pic.setPixel(x,y,result);
            }
        }
    }

    /**
     * No texture; a fixed tint multiply, so white becomes (208,143,68) and black stays black.
     */
    private final void applyCute(Bitmap pic){
        for (int y=0; y<pic.getHeight(); y++){
            for (int x=0; x<pic.getWidth(); x++){
                int picPixel = pic.getPixel(x, y);
                int alpha = (picPixel >> 24) & 0xff;
                if(alpha <= 0){
                    alpha = 255;
                }
                int r = (picPixel >> 16) & 0xff;
                int g = (picPixel >> 8) & 0xff;
                int b = picPixel & 0xff;
                r = multiply(r, 208);
                g = multiply(g, 143);
                b = multiply(b, 68);
                int result = Color.argb(alpha, r, g, b);
                pic.setPixel(x,y,result);
            }
        }
    }

    /**
     * Same pipeline as applyCharming except that blue is doubled.
     */
    private final void applyDazzling(Bitmap pic){
        Bitmap texture = loadTexture(pic, R.drawable.pc_texture_4);
        if(texture == null){
            return;
        }
        for (int y=0; y<pic.getHeight(); y++){
            for (int x=0; x<pic.getWidth(); x++){
                int picPixel = pic.getPixel(x, y);
                int alpha = (picPixel >> 24) & 0xff;
                if(alpha <= 0){
                    alpha = 255;
                }
                int r1 = (picPixel >> 16) & 0xff;
                int g1 = (picPixel >> 8) & 0xff;
                int b1 = picPixel & 0xff;
                int texturePixel = texture.getPixel(x,y);
                r1 = multiply(235, r1);
                g1 = multiply(255, g1);
                b1 = multiply(144, b1);
                r1 = ColorClamp.clamp((int) (r1 * 1.2f));
                g1 = ColorClamp.clamp((int) (g1 * 1.0f));
                // A blue of 255 gives multiply(144,255) = 144, and doubling that gives 288 before
                // the clamp.
                b1 = ColorClamp.clamp((int) (b1 * 2.0f));
                int r = (texturePixel >> 16) & 0xff;
                int g = (texturePixel >> 8) & 0xff;
                int b = texturePixel & 0xff;
                r = multiply(r, r1);
                g = multiply(g, g1);
                b = multiply(b, b1);
                int result = Color.argb(alpha, r, g, b);
                pic.setPixel(x,y,result);
            }
        }
    }

    /**
     * No texture; red and green are kept and blue is replaced, then each channel is lifted to a
     * floor.
     */
    private final void applyDelightful(Bitmap pic){
        for (int y=0; y<pic.getHeight(); y++){
            for (int x=0; x<pic.getWidth(); x++){
                int picPixel = pic.getPixel(x, y);
                int alpha = (picPixel >> 24) & 0xff;
                if(alpha <= 0){
                    alpha = 255;
                }
                int r = (picPixel >> 16) & 0xff;
                int g = (picPixel >> 8) & 0xff;
                int b = picPixel & 0xff;
                r = multiply(r, 255);
                g = multiply(g, 255);
                // multiply(255,5) is 5, so the blue here never exceeds 5.
                b = multiply(b, 5);

                // multiply by 255 returns the channel unchanged at 0 and 255, so this line
                // effectively raises red below 34 to 34.
                r = (34 > r) ? 34 : r;
                g = (34 > g) ? 34 : g;
                // Because blue is at most 5, every output pixel of this filter has blue exactly
                // 130.
                b = (130 > b) ? 130 : b;

                int result = Color.argb(alpha, r, g, b);
                pic.setPixel(x,y,result);
            }
        }
    }

    /**
     * Soft light of the pixel against its own luminance, then against a fixed warm colour, then a
     * multiply with the texture.
     */
    private final void applyFascinating(Bitmap pic){
        Bitmap texture = loadTexture(pic, R.drawable.pc_texture_4);
        if(texture == null){
            return;
        }
        for (int y=0; y<pic.getHeight(); y++){
            for (int x=0; x<pic.getWidth(); x++){
                int picPixel = pic.getPixel(x, y);
                int alpha = (picPixel >> 24) & 0xff;
                if(alpha <= 0){
                    alpha = 255;
                }
                int r1 = (picPixel >> 16) & 0xff;
                int g1 = (picPixel >> 8) & 0xff;
                int b1 = picPixel & 0xff;
                int texturePixel = texture.getPixel(x,y);
                int l = luminance(r1, g1, b1);
                // The channel itself is the soft light weight, so bright channels move toward the
                // screen of luminance and channel, and dark ones toward their multiply.
                r1 = softLight(l, r1);
                g1 = softLight(l, g1);
                b1 = softLight(l, b1);
                r1 = softLight(229, r1);
                g1 = softLight(193, g1);
                b1 = softLight(95, b1);
                int r = (texturePixel >> 16) & 0xff;
                int g = (texturePixel >> 8) & 0xff;
                int b = texturePixel & 0xff;
                r = multiply(r, r1);
                g = multiply(g, g1);
                b = multiply(b, b1);
                int result = Color.argb(alpha, r, g, b);
                pic.setPixel(x,y,result);
            }
        }
        // The texture is recycled only after the last getPixel on it.
        texture.recycle();
    }

    /**
     * Unlike the multiply filters, darken keeps the lower of the texture and tinted channel, so
     * the texture shows only where it is darker.
     */
    private final void applyGem(Bitmap pic){
        Bitmap texture = loadTexture(pic, R.drawable.pc_texture_2);
        if(texture == null){
            return;
        }
        for (int y=0; y<pic.getHeight(); y++){
            for (int x=0; x<pic.getWidth(); x++){
                int picPixel = pic.getPixel(x, y);
                int alpha = (picPixel >> 24) & 0xff;
                if(alpha <= 0){
                    alpha = 255;
                }
                int r1 = (picPixel >> 16) & 0xff;
                int g1 = (picPixel >> 8) & 0xff;
                int b1 = picPixel & 0xff;
                int texturePixel = texture.getPixel(x,y);
                r1 = softLight(176, r1);
                g1 = softLight(139, g1);
                b1 = softLight(216, b1);
                int r = (texturePixel >> 16) & 0xff;
                int g = (texturePixel >> 8) & 0xff;
                int b = texturePixel & 0xff;
                r = darken(r, r1);
                g = darken(g, g1);
                b = darken(b, b1);
                int result = Color.argb(alpha, r, g, b);
                pic.setPixel(x,y,result);
            }
        }
        texture.recycle();
    }

    /**
     * No texture; each channel is multiplied by the luminance, which deepens shadows: grey 128
     * becomes 64 while white stays 255.
     */
    private final void applyLovely(Bitmap pic){
        for (int y=0; y<pic.getHeight(); y++){
            for (int x=0; x<pic.getWidth(); x++){
                int picPixel = pic.getPixel(x, y);
                int alpha = (picPixel >> 24) & 0xff;
                if(alpha <= 0){
                    alpha = 255;
                }
                int r1 = (picPixel >> 16) & 0xff;
                int g1 = (picPixel >> 8) & 0xff;
                int b1 = picPixel & 0xff;
                int l = luminance(r1, g1, b1);
                r1 = multiply(l, r1);
                g1 = multiply(l, g1);
                b1 = multiply(l, b1);
                int result = Color.argb(alpha, r1, g1, b1);
                pic.setPixel(x,y,result);
            }
        }
    }

    private final void applyMomentus(Bitmap pic){
        // Created once per call and applied to every pixel with its coordinates.
        ChannelOffset offset = new ChannelOffset(-0.3f, -0.1f, 0.1f);
        Bitmap texture = loadTexture(pic, R.drawable.pc_texture_2);
        if(texture == null){
            return;
        }
        for (int y=0; y<pic.getHeight(); y++){
            for (int x=0; x<pic.getWidth(); x++){
                int picPixel = pic.getPixel(x, y);
                int alpha = (picPixel >> 24) & 0xff;
                if(alpha <= 0){
                    alpha = 255;
                }
                int r1 = (picPixel >> 16) & 0xff;
                int g1 = (picPixel >> 8) & 0xff;
                int b1 = picPixel & 0xff;
                r1 = softLight(157, r1);
                g1 = softLight(167, g1);
                // With 0 as the first argument soft light reduces to about b*b/255: a blue of 128
                // becomes 64.
                b1 = softLight(0, b1);
                int pix = Color.argb(alpha, r1, g1, b1);
                // The pixel is repacked, passed through the offset, and unpacked again; alpha is
                // checked again because the returned pixel could carry an alpha of 0.
                pix = offset.apply(x,y,pix);
                alpha = (pix >> 24) & 0xff;
                if(alpha <= 0){
                    alpha = 255;
                }
                r1 = (pix >> 16) & 0xff;
                g1 = (pix >> 8) & 0xff;
                b1 = pix & 0xff;
                int texturePixel = texture.getPixel(x,y);
                int r = (texturePixel >> 16) & 0xff;
                int g = (texturePixel >> 8) & 0xff;
                int b = texturePixel & 0xff;
                r = multiply(r, r1);
                g = multiply(g, g1);
                b = multiply(b, b1);
                int result = Color.argb(alpha, r, g, b);
                pic.setPixel(x,y,result);
            }
        }
        texture.recycle();
    }

    private final void applyPassionate(Bitmap pic){
        Bitmap texture = loadTexture(pic, R.drawable.pc_texture_4);
        if(texture == null){
            return;
        }
        for (int y=0; y<pic.getHeight(); y++){
            for (int x=0; x<pic.getWidth(); x++){
                int picPixel = pic.getPixel(x, y);
                int alpha = (picPixel >> 24) & 0xff;
                if(alpha <= 0){
                    alpha = 255;
                }
                int r1 = (picPixel >> 16) & 0xff;
                int g1 = (picPixel >> 8) & 0xff;
                int b1 = picPixel & 0xff;
                int l = luminance(r1, g1, b1);
                r1 = multiply(l, r1);
                g1 = multiply(l, g1);
                b1 = multiply(l, b1);
                r1 = softLight(242, r1);
                g1 = softLight(210, g1);
                b1 = softLight(142, b1);
                int texturePixel = texture.getPixel(x,y);
                int r = (texturePixel >> 16) & 0xff;
                int g = (texturePixel >> 8) & 0xff;
                int b = texturePixel & 0xff;
                r = multiply(r, r1);
                g = multiply(g, g1);
                b = multiply(b, b1);
                int result = Color.argb(alpha, r, g, b);
                pic.setPixel(x,y,result);
            }
        }
        texture.recycle();
    }

    /**
     * Lifts each channel to at least the luminance, then soft-lights the texture with those
     * channels.
     */
    private final void applyPrecious(Bitmap pic){
        Bitmap texture = loadTexture(pic, R.drawable.pc_texture_1);
        if(texture == null){
            return;
        }
        for (int y=0; y<pic.getHeight(); y++){
            for (int x=0; x<pic.getWidth(); x++){
                int picPixel = pic.getPixel(x, y);
                int r1 = (picPixel >> 16) & 0xff;
                int g1 = (picPixel >> 8) & 0xff;
                int b1 = picPixel & 0xff;
                int texturePixel = texture.getPixel(x,y);
                int l = luminance(r1, g1, b1);
                // This lowers saturation: (200,100,50) has a luminance of 124 and becomes
                // (200,124,124).
                r1 = lighten(l, r1);
                g1 = lighten(l, g1);
                b1 = lighten(l, b1);
                int r = (texturePixel >> 16) & 0xff;
                int g = (texturePixel >> 8) & 0xff;
                int b = texturePixel & 0xff;
                r = softLight(r, r1);
                g = softLight(g, g1);
                b = softLight(b, b1);
                // Color.rgb makes every pixel fully opaque, so this filter discards source alpha
                // instead of keeping it as the others do.
                int result = Color.rgb(r, g, b);
                pic.setPixel(x,y,result);
            }
        }
    }

    /**
     * No texture; a grey scale from the plain channel average, so (200,100,50) becomes 350/3 = 116
     * in all three channels.
     */
    private final void applyRomantic(Bitmap pic){
        for (int y=0; y<pic.getHeight(); y++){
            for (int x=0; x<pic.getWidth(); x++){
                int picPixel = pic.getPixel(x, y);
                int alpha = (picPixel >> 24) & 0xff;
                if(alpha <= 0){
                    alpha = 255;
                }
                int b = picPixel & 0xff;
                int g = (picPixel >> 8) & 0xff;
                int r = (picPixel >> 16) & 0xff;
                int l = (r + g + b) /3;
                int result = Color.argb(alpha, l, l, l);
                pic.setPixel(x,y,result);
            }
        }
    }

}
