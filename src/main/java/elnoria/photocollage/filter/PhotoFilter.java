/*
 * Applies a named photo effect to an Android bitmap, choosing one of two paths per constant.
 * Constants built with true hand the bitmap to the shared FilterRenderer through applyEffect. The
 * rest run setup, a row-by-row pass that feeds each pixel to computePixel and writes the result
 * back, and then release, which frees per-pass state such as a texture sized to the image. init
 * must run first, since it sets the static Context and renderer that loading textures and
 * rendering depend on. apply either filters a mutable bitmap in place or works on a fresh
 * ARGB_8888 copy.
 */
package elnoria.photocollage.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import elnoria.photocollage.R;
import elnoria.photocollage.color.ChannelOffset;
import elnoria.photocollage.color.ChannelScale;
import elnoria.photocollage.color.ColorClamp;

/**
 * Each constant supplies the same four hooks: setup and release bracket one per-pixel pass,
 * computePixel maps one pixel, and applyEffect serves the renderer path. Fields declared inside a
 * constant belong to that single enum instance, so every call to apply on the same filter reuses
 * them.
 */
public enum PhotoFilter {

    /**
     * setup returns 1, so apply skips both the pass and release. With override false the caller
     * gets an unaltered ARGB_8888 copy; with override true it gets the same bitmap back.
     */
    NORMAL(false) {
        @Override
        protected int setup(Bitmap image) {
            // Any nonzero value makes apply skip applyPerPixel and release.
            return 1;
        }

        @Override
        protected void applyEffect(Bitmap image) {
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            // Repacks the channels it was given, so the pixel would come out unchanged; apply
            // never reaches this, because setup returns 1.
            return Color.argb(a, r, g, b);
        }

        @Override
        protected int release() {
            return 0;
        }

    },
    /**
     * Replaces the red, green and blue channels with one luminance value and keeps alpha, with no
     * state between setup and release.
     */
    GRAYSCALE(false) {
        @Override
        protected int setup(Bitmap image) {
            return 0;
        }

        @Override
        protected void applyEffect(Bitmap image) {
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            // ColorMath.luminance reduces the three channels to one value, and that value is then
            // written to all three.
            int lumn = ColorMath.luminance(r, g, b);
            return Color.argb(a, lumn, lumn, lumn);
        }

        @Override
        protected int release() {
            return 0;
        }
    },
    
    
    /**
     * Renderer-backed: useRenderer is true, so apply calls only applyEffect, and setup,
     * computePixel and release are not reached from apply.
     */
    ADORABLE(true) {

        @Override
        protected int setup(Bitmap image) {
            return 0;
        }
        
        @Override
        protected void applyEffect(Bitmap image) {
            // apply returns this same bitmap reference, so only changes the renderer makes to it
            // in place reach the caller. The type argument picks the effect; the trailing true is
            // passed through as given.
            renderer.applyType(image, FilterRenderer.FilterType.ADORABLE, true);
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            return 0;
        }

        @Override
        protected int release() {
            return 0;
        }
    },
    
    /**
     * Renderer-backed like ADORABLE, passing FilterRenderer.FilterType.ANTIQUE.
     */
    ANTIQUE(true) {

        @Override
        protected int setup(Bitmap image) {
            return 0;
        }
        
        @Override
        protected void applyEffect(Bitmap image) {
            renderer.applyType(image, FilterRenderer.FilterType.ANTIQUE, true);
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            return 0;
        }

        @Override
        protected int release() {
            return 0;
        }
    },
    
    /**
     * Renderer-backed like ADORABLE, passing FilterRenderer.FilterType.CHARMING.
     */
    CHARMING(true) {

        @Override
        protected int setup(Bitmap image) {
            return 0;
        }
        
        @Override
        protected void applyEffect(Bitmap image) {
            renderer.applyType(image, FilterRenderer.FilterType.CHARMING, true);
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            return 0;
        }

        @Override
        protected int release() {
            return 0;
        }
    },

    /**
     * Renderer-backed like ADORABLE, passing FilterRenderer.FilterType.CUTE.
     */
    CUTE(true) {

        @Override
        protected int setup(Bitmap image) {
            return 0;
        }
        
        @Override
        protected void applyEffect(Bitmap image) {
            renderer.applyType(image, FilterRenderer.FilterType.CUTE, true);
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            return 0;
        }

        @Override
        protected int release() {
            return 0;
        }
    },
    
    /**
     * Renderer-backed like ADORABLE, passing FilterRenderer.FilterType.DAZZLING.
     */
    DAZZLING(true) {

        @Override
        protected int setup(Bitmap image) {
            return 0;
        }
        
        @Override
        protected void applyEffect(Bitmap image) {
            renderer.applyType(image, FilterRenderer.FilterType.DAZZLING, true);
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            return 0;
        }

        @Override
        protected int release() {
            return 0;
        }
    },
    
    /**
     * Renderer-backed like ADORABLE, passing FilterRenderer.FilterType.DELIGHTFUL.
     */
    DELIGHTFUL(true) {

        @Override
        protected int setup(Bitmap image) {
            return 0;
        }
        
        @Override
        protected void applyEffect(Bitmap image) {
            renderer.applyType(image, FilterRenderer.FilterType.DELIGHTFUL, true);
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            return 0;
        }

        @Override
        protected int release() {
            return 0;
        }
    },
    
    /**
     * Renderer-backed like ADORABLE, passing FilterRenderer.FilterType.FASCINATING.
     */
    FASCINATING(true) {

        @Override
        protected int setup(Bitmap image) {
            return 0;
        }
        
        @Override
        protected void applyEffect(Bitmap image) {
            renderer.applyType(image, FilterRenderer.FilterType.FASCINATING, true);
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            return 0;
        }

        @Override
        protected int release() {
            return 0;
        }
    },
    
    /**
     * Renderer-backed like ADORABLE, passing FilterRenderer.FilterType.PASSIONATE.
     */
    PASSIONATE(true) {

        @Override
        protected int setup(Bitmap image) {
            return 0;
        }
        
        @Override
        protected void applyEffect(Bitmap image) {
            renderer.applyType(image, FilterRenderer.FilterType.PASSIONATE, true);
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            return 0;
        }

        @Override
        protected int release() {
            return 0;
        }
    },

    /**
     * Overlays each channel with the matching pixel of texture 15, then passes the packed result
     * and its coordinates to a ChannelOffset.
     */
    MOMENTOUS(false) {
        // Holds the scaled texture from setup until release; it is non-null only for the span of
        // one pass.
        private Bitmap texture;
        // Scratch holders for the texture pixel's channels, overwritten on every computePixel
        // call.
        private int rv;
        private int gv;
        private int bv;
        private ChannelOffset offset;

        @Override
        protected int setup(Bitmap image) {
            // loadTexture returns null when it cannot produce a bitmap of exactly the image's
            // size. Returning -1 then makes apply skip the pass and release, leaving the image
            // unfiltered.
            texture = loadTexture(image, R.drawable.pc_texture_15);
            if (texture == null) {
                return -1;
            }
            // The offset is built once per setup and reused for every pixel of the pass.
            offset = new ChannelOffset(.1f, 0f, -.1f);
            return 0;
        }

        @Override
        protected void applyEffect(Bitmap image) {
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            // The incoming color argument is overwritten here, and the original channels survive
            // only in r, g and b. The (x, y) lookup stays in bounds because loadTexture guaranteed
            // that the texture has the image's width and height.
            color = texture.getPixel(x, y);
            // Unpacks ARGB by shifting and masking. For 0xFF336699, rv = 0x33, gv = 0x66 and bv =
            // 0x99; the texture's alpha is ignored.
            rv = (color >> 16) & 0xff;
            gv = (color >> 8) & 0xff;
            bv = color & 0xff;
            // The image channel is the first argument and the texture channel the second, and this
            // order matches in every texture filter.
            r = ColorMath.overlay(r, rv);
            g = ColorMath.overlay(g, gv);
            b = ColorMath.overlay(b, bv);
            color = Color.argb(a, r, g, b);
            // The offset runs on the blended color, not on the source pixel, and receives the real
            // pixel coordinates.
            return offset.apply(x, y, color);
        }

        @Override
        protected int release() {
            // Recycling frees the texture's pixel memory. Clearing the field keeps a stale bitmap
            // from surviving past the pass; the next setup loads a new one.
            texture.recycle();
            texture = null;
            return 0;
        }
    },

    /**
     * Texture overlay as in MOMENTOUS but with texture 16 and no offset stage, so the blended
     * color is returned directly.
     */
    SUNSET(false) {
        private Bitmap texture;
        private int rv;
        private int gv;
        private int bv;

        @Override
        protected int setup(Bitmap image) {
            texture = loadTexture(image, R.drawable.pc_texture_16);
            if (texture == null) {
                return -1;
            }
            return 0;
        }

        @Override
        protected void applyEffect(Bitmap image) {
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            color = texture.getPixel(x, y);
            rv = (color >> 16) & 0xff;
            gv = (color >> 8) & 0xff;
            bv = color & 0xff;
            r = ColorMath.overlay(r, rv);
            g = ColorMath.overlay(g, gv);
            b = ColorMath.overlay(b, bv);
            return Color.argb(a, r, g, b);
        }

        @Override
        protected int release() {
            texture.recycle();
            texture = null;
            return 0;
        }
    },
    
    /**
     * Texture overlay with texture 17, followed by a ChannelOffset that receives the pixel
     * coordinates, as in MOMENTOUS but with different constructor values.
     */
    CT_3(false) {
        private Bitmap texture;
        private int rv;
        private int gv;
        private int bv;
        private ChannelOffset offset;

        @Override
        protected int setup(Bitmap image) {
            texture = loadTexture(image, R.drawable.pc_texture_17);
            if (texture == null) {
                return -1;
            }
            offset = new ChannelOffset(0f, -.1f, .1f);
            return 0;
        }

        @Override
        protected void applyEffect(Bitmap image) {
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            color = texture.getPixel(x, y);
            rv = (color >> 16) & 0xff;
            gv = (color >> 8) & 0xff;
            bv = color & 0xff;
            r = ColorMath.overlay(r, rv);
            g = ColorMath.overlay(g, gv);
            b = ColorMath.overlay(b, bv);
            color = Color.argb(a, r, g, b);
            return offset.apply(x, y, color);
        }

        @Override
        protected int release() {
            texture.recycle();
            texture = null;
            return 0;
        }
    },
    
    /**
     * Plain texture overlay with texture 18 and no extra stage.
     */
    ATTRACTIVE(false) {
        private Bitmap texture;
        private int rv;
        private int gv;
        private int bv;

        @Override
        protected int setup(Bitmap image) {
            texture = loadTexture(image, R.drawable.pc_texture_18);
            if (texture == null) {
                return -1;
            }
            return 0;
        }

        @Override
        protected void applyEffect(Bitmap image) {
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            color = texture.getPixel(x, y);
            rv = (color >> 16) & 0xff;
            gv = (color >> 8) & 0xff;
            bv = color & 0xff;
            r = ColorMath.overlay(r, rv);
            g = ColorMath.overlay(g, gv);
            b = ColorMath.overlay(b, bv);
            return Color.argb(a, r, g, b);
        }

        @Override
        protected int release() {
            texture.recycle();
            texture = null;
            return 0;
        }
    },
    
    /**
     * Texture overlay with texture 19, followed by a ChannelOffset.
     */
    PRECIOUS(false) {
        private Bitmap texture;
        private int rv;
        private int gv;
        private int bv;
        private ChannelOffset offset;

        @Override
        protected int setup(Bitmap image) {
            texture = loadTexture(image, R.drawable.pc_texture_19);
            if (texture == null) {
                return -1;
            }
            
            // Built only after the texture loads, so a failed setup leaves no offset behind for
            // this pass.
            offset = new ChannelOffset(.1f, 0f, .1f);
            
            return 0;
        }

        @Override
        protected void applyEffect(Bitmap image) {
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            color = texture.getPixel(x, y);
            rv = (color >> 16) & 0xff;
            gv = (color >> 8) & 0xff;
            bv = color & 0xff;
            r = ColorMath.overlay(r, rv);
            g = ColorMath.overlay(g, gv);
            b = ColorMath.overlay(b, bv);
            color = Color.argb(a, r, g, b);
            // Passes (0, 0) instead of the pixel's coordinates, so the offset sees the same
            // position for every pixel.
            return offset.apply(0, 0, color);
        }

        @Override
        protected int release() {
            texture.recycle();
            texture = null;
            return 0;
        }
    },    
    /**
     * Texture overlay with texture 20, followed by a ChannelOffset called at (0, 0) as in
     * PRECIOUS.
     */
    RUST(false) {
        private Bitmap texture;
        private int rv;
        private int bv;
        private int gv;
        private ChannelOffset offset;

        @Override
        protected int setup(Bitmap image) {
            texture = loadTexture(image, R.drawable.pc_texture_20);
            if (texture == null) {
                return -1;
            } else {
            	// The offset is created only on the success branch; apply runs the pass only when
            	// 0 is returned here.
            	offset = new ChannelOffset(0f, 0f, .5f);
            	return 0;
            }
            
        }

        @Override
        protected void applyEffect(Bitmap image) {
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            color = texture.getPixel(x, y);
            rv = (color >> 16) & 0xff;
            gv = (color >> 8) & 0xff;
            bv = color & 0xff;
            r = ColorMath.overlay(r, rv);
            g = ColorMath.overlay(g, gv);
            b = ColorMath.overlay(b, bv);
            color = Color.argb(a, r, g, b);
            // Like PRECIOUS, the offset always receives (0, 0) rather than (x, y).
            return offset.apply(0, 0, color);
        }

        @Override
        protected int release() {
            texture.recycle();
            texture = null;
            return 0;
        }
    },

    /**
     * Needs no texture: it shifts the pixel with a ChannelOffset and then overlays that shifted
     * color with the original channels.
     */
    SUNSHINE(false) {
        
        private ChannelOffset offset;
        // These fields share names with computePixel's parameters, so the method uses this. to
        // reach them; the parameters keep the original channels.
        private int r;
        private int g;
        private int b;

        @Override
        protected int setup(Bitmap image) {
            offset = new ChannelOffset(0f, 0f, -.5f);
            return 0;
        }

        @Override
        protected void applyEffect(Bitmap image) {
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            // The offset acts on the original packed color before any blending, which reverses the
            // order used by the texture filters.
            color = offset.apply(x, y, color);
            this.r = Color.red(color);
            this.g = Color.green(color);
            this.b = Color.blue(color);
            // The offset result is the first overlay argument and the original channel the second,
            // the reverse of the texture filters' base-then-blend order.
            r = ColorMath.overlay(this.r, r);
            g = ColorMath.overlay(this.g, g);
            b = ColorMath.overlay(this.b, b);
            return Color.argb(a, r, g, b);
        }

        @Override
        protected int release() {
            return 0;
        }
    },
    
    /**
     * Stateless tint: darkens each channel against a fixed per-channel constant.
     */
    DUSK(false) {
        @Override
        protected int setup(Bitmap image) {
            return 0;
        }

        @Override
        protected void applyEffect(Bitmap image) {
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            // Red and green use the same constant and blue a different one, so blue is treated
            // apart from the other two.
            r = ColorMath.darken(0xf7, r);
            g = ColorMath.darken(0xf7, g);
            b = ColorMath.darken(0x88, b);
            return Color.argb(a, r, g, b);
        }

        @Override
        protected int release() {
            return 0;
        }

    },

    /**
     * Overlays each channel with itself, overlays again against fixed constants, clamps, and
     * finally passes the packed color to a ChannelScale.
     */
    SZ_3(false) {
        private ChannelScale scale;

        @Override
        protected int setup(Bitmap image) {
            // Created anew on each setup. release does not clear it, so it stays set between
            // passes.
            scale = new ChannelScale(-.2f, 0f, -.3f);
            return 0;
        }

        @Override
        protected void applyEffect(Bitmap image) {
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            // Blends each channel with itself before the constant tint is applied.
            r = ColorMath.overlay(r, r);
            g = ColorMath.overlay(g, g);
            b = ColorMath.overlay(b, b);
            // Red and green share one constant and blue uses another, matching the pairs used by
            // GOLDEN and OLDPHOTO.
            r = ColorMath.overlay(r, 0xf9);
            g = ColorMath.overlay(g, 0xf9);
            b = ColorMath.overlay(b, 0x82);
            // Color.argb packs by shifting without masking, so each channel is clamped into 0–255
            // first to keep it from spilling into a neighbouring byte.
            color = Color.argb(a, ColorClamp.clamp(r), ColorClamp.clamp(g),
                    ColorClamp.clamp(b));
            // The scale runs on the clamped color with the pixel's coordinates.
            return scale.apply(x, y, color);
        }

        @Override
        protected int release() {
            return 0;
        }
    },

    /**
     * Plain texture overlay with texture 3.
     */
    GEM(false) {
        private Bitmap texture;
        private int rv;
        private int gv;
        private int bv;

        @Override
        protected int setup(Bitmap image) {
            texture = loadTexture(image, R.drawable.pc_texture_3);
            if (texture == null) {
                return -1;
            }
            return 0;
        }

        @Override
        protected void applyEffect(Bitmap image) {
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            color = texture.getPixel(x, y);
            rv = (color >> 16) & 0xff;
            gv = (color >> 8) & 0xff;
            bv = color & 0xff;
            r = ColorMath.overlay(r, rv);
            g = ColorMath.overlay(g, gv);
            b = ColorMath.overlay(b, bv);
            return Color.argb(a, r, g, b);
        }

        @Override
        protected int release() {
            texture.recycle();
            texture = null;
            return 0;
        }
    },

    /**
     * Builds a monochrome tone from luminance, tints it with fixed constants, then applies a
     * ChannelScale.
     */
    GOLDEN(false) {
        private ChannelScale scale;

        // Scratch luminance, overwritten on every pixel.
        private int lumn;

        @Override
        protected int setup(Bitmap image) {
            scale = new ChannelScale(0f, 1f, 1f);
            return 0;
        }

        @Override
        protected void applyEffect(Bitmap image) {
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            // Luminance is overlaid with itself, which stretches its contrast before tinting. The
            // constants come first in softLight and the tone second.
            lumn = ColorMath.luminance(r, g, b);
            lumn = ColorMath.overlay(lumn, lumn);
            r = ColorMath.softLight(0xf9, lumn);
            g = ColorMath.softLight(0xf9, lumn);
            b = ColorMath.softLight(0x82, lumn);
            color = Color.argb(a, r, g, b);
            // As in SZ_3, the scale receives the pixel coordinates and returns the final packed
            // color.
            return scale.apply(x, y, color);
        }

        @Override
        protected int release() {
            return 0;
        }
    },

    /**
     * The same luminance, self-overlay and softLight tint as GOLDEN, without the ChannelScale
     * stage.
     */
    OLDPHOTO(false) {

        private int lumn;

        @Override
        protected int setup(Bitmap image) {
            return 0;
        }

        @Override
        protected void applyEffect(Bitmap image) {
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            // Each output channel depends only on luminance and a constant, so the source colour's
            // hue does not carry through.
            lumn = ColorMath.luminance(r, g, b);
            lumn = ColorMath.overlay(lumn, lumn);
            r = ColorMath.softLight(0xf9, lumn);
            g = ColorMath.softLight(0xf9, lumn);
            b = ColorMath.softLight(0x82, lumn);
            return Color.argb(a, r, g, b);
        }

        @Override
        protected int release() {
            return 0;
        }
    },

    /**
     * Plain texture overlay with texture 5.
     */
    DISCO(false) {
        private Bitmap texture;
        private int rv;
        private int gv;
        private int bv;

        @Override
        protected int setup(Bitmap image) {
            texture = loadTexture(image, R.drawable.pc_texture_5);
            if (texture == null) {
                return -1;
            }
            return 0;
        }

        @Override
        protected void applyEffect(Bitmap image) {
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            color = texture.getPixel(x, y);
            rv = (color >> 16) & 0xff;
            gv = (color >> 8) & 0xff;
            bv = color & 0xff;
            r = ColorMath.overlay(r, rv);
            g = ColorMath.overlay(g, gv);
            b = ColorMath.overlay(b, bv);
            return Color.argb(a, r, g, b);
        }

        @Override
        protected int release() {
            texture.recycle();
            texture = null;
            return 0;
        }
    },
    
    /**
     * Plain texture overlay with texture 6.
     */
    GALAXY(false) {
        private Bitmap texture;
        private int rv;
        private int gv;
        private int bv;

        @Override
        protected int setup(Bitmap image) {
            texture = loadTexture(image, R.drawable.pc_texture_6);
            if (texture == null) {
                return -1;
            }
            return 0;
        }

        @Override
        protected void applyEffect(Bitmap image) {
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            color = texture.getPixel(x, y);
            rv = (color >> 16) & 0xff;
            gv = (color >> 8) & 0xff;
            bv = color & 0xff;
            r = ColorMath.overlay(r, rv);
            g = ColorMath.overlay(g, gv);
            b = ColorMath.overlay(b, bv);
            return Color.argb(a, r, g, b);
        }

        @Override
        protected int release() {
            texture.recycle();
            texture = null;
            return 0;
        }
    },
    /**
     * Plain texture overlay with texture 7.
     */
    HORIZON(false) {
        private Bitmap texture;
        private int rv;
        private int gv;
        private int bv;

        @Override
        protected int setup(Bitmap image) {
            texture = loadTexture(image, R.drawable.pc_texture_7);
            if (texture == null) {
                return -1;
            }
            return 0;
        }

        @Override
        protected void applyEffect(Bitmap image) {
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            color = texture.getPixel(x, y);
            rv = (color >> 16) & 0xff;
            gv = (color >> 8) & 0xff;
            bv = color & 0xff;
            r = ColorMath.overlay(r, rv);
            g = ColorMath.overlay(g, gv);
            b = ColorMath.overlay(b, bv);
            return Color.argb(a, r, g, b);
        }

        @Override
        protected int release() {
            texture.recycle();
            texture = null;
            return 0;
        }
    },
    /**
     * Plain texture overlay with texture 8.
     */
    LENSFLARE(false) {
        private Bitmap texture;
        private int rv;
        private int gv;
        private int bv;

        @Override
        protected int setup(Bitmap image) {
            texture = loadTexture(image, R.drawable.pc_texture_8);
            if (texture == null) {
                return -1;
            }
            return 0;
        }

        @Override
        protected void applyEffect(Bitmap image) {
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            color = texture.getPixel(x, y);
            rv = (color >> 16) & 0xff;
            gv = (color >> 8) & 0xff;
            bv = color & 0xff;
            r = ColorMath.overlay(r, rv);
            g = ColorMath.overlay(g, gv);
            b = ColorMath.overlay(b, bv);
            return Color.argb(a, r, g, b);
        }

        @Override
        protected int release() {
            texture.recycle();
            texture = null;
            return 0;
        }
    },

    /**
     * Plain texture overlay with texture 9.
     */
    SKYLIGHT(false) {
        private Bitmap texture;
        private int rv;
        private int gv;
        private int bv;

        @Override
        protected int setup(Bitmap image) {
            texture = loadTexture(image, R.drawable.pc_texture_9);
            if (texture == null) {
                return -1;
            }
            return 0;
        }

        @Override
        protected void applyEffect(Bitmap image) {
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            color = texture.getPixel(x, y);
            rv = (color >> 16) & 0xff;
            gv = (color >> 8) & 0xff;
            bv = color & 0xff;
            r = ColorMath.overlay(r, rv);
            g = ColorMath.overlay(g, gv);
            b = ColorMath.overlay(b, bv);
            return Color.argb(a, r, g, b);
        }

        @Override
        protected int release() {
            texture.recycle();
            texture = null;
            return 0;
        }
    },
	
	/**
	 * Plain texture overlay with texture 10.
	 */
	SPACIE(false) {
        private Bitmap texture;
        private int rv;
        private int gv;
        private int bv;

        @Override
        protected int setup(Bitmap image) {
            texture = loadTexture(image, R.drawable.pc_texture_10);
            if (texture == null) {
                return -1;
            }
            return 0;
        }

        @Override
        protected void applyEffect(Bitmap image) {
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            color = texture.getPixel(x, y);
            rv = (color >> 16) & 0xff;
            gv = (color >> 8) & 0xff;
            bv = color & 0xff;
            r = ColorMath.overlay(r, rv);
            g = ColorMath.overlay(g, gv);
            b = ColorMath.overlay(b, bv);
            return Color.argb(a, r, g, b);
        }

        @Override
        protected int release() {
            texture.recycle();
            texture = null;
            return 0;
        }
    },
	
    /**
     * Plain texture overlay with texture 11.
     */
    STARFIELD(false) {
        private Bitmap texture;
        private int rv;
        private int gv;
        private int bv;

        @Override
        protected int setup(Bitmap image) {
            texture = loadTexture(image, R.drawable.pc_texture_11);
            if (texture == null) {
                return -1;
            }
            return 0;
        }

        @Override
        protected void applyEffect(Bitmap image) {
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            color = texture.getPixel(x, y);
            rv = (color >> 16) & 0xff;
            gv = (color >> 8) & 0xff;
            bv = color & 0xff;
            r = ColorMath.overlay(r, rv);
            g = ColorMath.overlay(g, gv);
            b = ColorMath.overlay(b, bv);
            return Color.argb(a, r, g, b);
        }

        @Override
        protected int release() {
            texture.recycle();
            texture = null;
            return 0;
        }
    },
	
    /**
     * Plain texture overlay with texture 12.
     */
    STARRY(false) {
        private Bitmap texture;
        private int rv;
        private int gv;
        private int bv;

        @Override
        protected int setup(Bitmap image) {
            texture = loadTexture(image, R.drawable.pc_texture_12);
            if (texture == null) {
                return -1;
            }
            return 0;
        }

        @Override
        protected void applyEffect(Bitmap image) {
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            color = texture.getPixel(x, y);
            rv = (color >> 16) & 0xff;
            gv = (color >> 8) & 0xff;
            bv = color & 0xff;
            r = ColorMath.overlay(r, rv);
            g = ColorMath.overlay(g, gv);
            b = ColorMath.overlay(b, bv);
            return Color.argb(a, r, g, b);
        }

        @Override
        protected int release() {
            texture.recycle();
            texture = null;
            return 0;
        }
    },
	
    /**
     * Plain texture overlay with texture 13.
     */
    UNIVERSE(false) {
        private Bitmap texture;
        private int rv;
        private int gv;
        private int bv;

        @Override
        protected int setup(Bitmap image) {
            texture = loadTexture(image, R.drawable.pc_texture_13);
            if (texture == null) {
                return -1;
            }
            return 0;
        }

        @Override
        protected void applyEffect(Bitmap image) {
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            color = texture.getPixel(x, y);
            rv = (color >> 16) & 0xff;
            gv = (color >> 8) & 0xff;
            bv = color & 0xff;
            r = ColorMath.overlay(r, rv);
            g = ColorMath.overlay(g, gv);
            b = ColorMath.overlay(b, bv);
            return Color.argb(a, r, g, b);
        }

        @Override
        protected int release() {
            texture.recycle();
            texture = null;
            return 0;
        }
    },
	
    /**
     * Plain texture overlay with texture 14.
     */
    VIBRANT(false) {
        private Bitmap texture;
        private int rv;
        private int gv;
        private int bv;

        @Override
        protected int setup(Bitmap image) {
            texture = loadTexture(image, R.drawable.pc_texture_14);
            if (texture == null) {
                return -1;
            }
            return 0;
        }

        @Override
        protected void applyEffect(Bitmap image) {
        }

        @Override
        protected int computePixel(int x, int y, int color, int a, int r, int g, int b) {
            color = texture.getPixel(x, y);
            rv = (color >> 16) & 0xff;
            gv = (color >> 8) & 0xff;
            bv = color & 0xff;
            r = ColorMath.overlay(r, rv);
            g = ColorMath.overlay(g, gv);
            b = ColorMath.overlay(b, bv);
            return Color.argb(a, r, g, b);
        }

        @Override
        protected int release() {
            texture.recycle();
            texture = null;
            return 0;
        }
    };
    

    /**
     * Called by apply only for constants built with useRenderer true; it must modify the bitmap in
     * place, because apply returns the same reference.
     */
    protected abstract void applyEffect(Bitmap image);
    /**
     * Receives the packed color and its unpacked channels for pixel (x, y), and its return value
     * is written back to that pixel.
     */
    protected abstract int computePixel(int x, int y, int color, int a, int r, int g, int b);
    // Returns 0 when the per-pixel pass should run.
    protected abstract int setup(Bitmap image);
    /**
     * Called only after applyPerPixel has finished, and only if setup returned 0, so it can free
     * what setup allocated.
     */
    protected abstract int release();
    
    /**
     * One renderer shared by all constants, created in init; it is null until init runs.
     */
    protected static FilterRenderer renderer;

    

    
    /**
     * Shared by all constants. apply returns its input untouched while this is null, which is how
     * an un-initialized enum degrades.
     */
    private static Context context;

    /**
     * Fixed per constant by its constructor argument, and chooses between the renderer path and
     * the per-pixel path in apply.
     */
    private boolean useRenderer;

    private PhotoFilter(boolean useRenderer) {
    	this.useRenderer = useRenderer;
    }

    /**
     * Returns the filtered bitmap, which is either the input itself (override true) or a new
     * ARGB_8888 copy (override false). On each early exit the input comes back unchanged.
     */
    public Bitmap apply(Bitmap image, boolean override) {
        // Covers the case where init has not run and the case of a null image; the latter returns
        // null.
        if (context == null || image == null) {
            return image;
        }
        
        // In-place filtering needs a mutable bitmap; an immutable one is returned as is,
        // unfiltered.
        if (override) {
            if (!image.isMutable()) {
                return image;
            }
        } else {
            try {
                // The copy is mutable and ARGB_8888, so setPixel works and every pixel has an
                // alpha channel.
                image = image.copy(Bitmap.Config.ARGB_8888, true);
            } catch (OutOfMemoryError e) {
                // If memory runs out during the copy, the original comes back unfiltered rather
                // than the error being thrown.
                return image;
            }
            
        }
        
            
            if (useRenderer) {
            	applyEffect(image);
            } else {
            // Only 0 runs the pass; NORMAL's 1 and a texture filter's -1 both skip it. release is
            // paired with a successful setup, so a failed setup leaves nothing to free.
            if (setup(image) == 0) {
                applyPerPixel(image);
                release();
            }
            }
        

        // The caller cannot tell whether filtering happened, because every path returns a bitmap.
        return image;
    }

    /**
     * Visits pixels row by row, and each pixel is read before its own write. computePixel sees
     * only the current pixel, so earlier writes never feed into later results.
     */
    private void applyPerPixel(Bitmap image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int color;
        int a;
        int r;
        int g;
        int b;

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // getPixel and setPixel are called once per pixel, so a 1000×800 image makes
                // 800,000 calls of each.
                color = image.getPixel(x, y);
                a = Color.alpha(color);
                r = Color.red(color);
                g = Color.green(color);
                b = Color.blue(color);
                // Both the packed value and its channels are passed, so implementations can use
                // either without unpacking again.
                color = computePixel(x, y, color, a, r, g, b);
                image.setPixel(x, y, color);
            }
        }
    }

    
    // Loads a drawable scaled to the image size; null if the size does not match.
    private static Bitmap loadTexture(Bitmap image, int id) {
        int w = image.getWidth();
        int h = image.getHeight();
        // Asks TextureLoader for the drawable at the image's dimensions, using the static Context
        // set by init.
        Bitmap texture = TextureLoader.load(context.getResources(), id, w, h);
        // Forces the exact target size; with filter false the scaling samples pixels without
        // smoothing.
        Bitmap scaled = Bitmap.createScaledBitmap(texture, w, h, false);

        
        // A final guard, so that computePixel's texture.getPixel(x, y) can assume the same bounds
        // as the image.
        if (scaled.getWidth() != w || scaled.getHeight() != h) {
            return null;
        }
        return scaled;
    }

    /**
     * An instance method that sets static fields, so calling it on any constant initializes every
     * filter; a later call replaces both the context and the renderer.
     */
    public void init(Context applicationContext) {
        context = applicationContext;
        // The renderer is built from the same context that texture loading uses.
        renderer = new FilterRenderer(context);
    }
}
