/*
 * Checks colour helpers with fixed inputs and expected outputs: HSV to packed ARGB and back, blend
 * modes on 0 to 255 channel values, and two channel adjustments on packed colours. Hue is a
 * fraction of a full turn, not degrees.
 */
package elnoria.photocollage.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import elnoria.photocollage.color.ChannelOffset;
import elnoria.photocollage.color.ChannelScale;

@RunWith(RobolectricTestRunner.class)
public class ColorRulesTest {

    @Test
    public void hsvConvertsBothWays() {
        assertEquals(0xffff0000, HsvConverter.hsvToColor(0f, 1f, 1f));
        // Hue 0.25 lies halfway through the yellow-to-green sixth, so red is 0.5 x 255 = 127.5,
        // rounded to 0x80; 1.25 and -0.75 give the same colour because hue wraps by whole turns.
        assertEquals(0xff80ff00, HsvConverter.hsvToColor(0.25f, 1f, 1f));
        assertEquals(0xff80ff00, HsvConverter.hsvToColor(1.25f, 1f, 1f));
        assertEquals(0xff80ff00, HsvConverter.hsvToColor(-0.75f, 1f, 1f));
        // With zero saturation the hue is ignored, and value 0.5 gives grey 0x80 in each channel.
        assertEquals(0xff808080, HsvConverter.hsvToColor(0.7f, 0f, 0.5f));

        assertArrayEquals(new float[]{2 / 3f, 1f, 1f}, HsvConverter.colorToHsv(0, 0, 255, null), 1e-4f);
        float[] hsv = new float[3];
        // A supplied array is filled and returned; passing null, as above, yields a new one.
        assertSame(hsv, HsvConverter.colorToHsv(255, 0, 128, hsv));
        // For (255, 0, 128) the hue falls 128 / 255 / 6 = 0.0837 short of a full turn, giving
        // 0.9163.
        assertEquals(0.9163f, hsv[0], 1e-3f);
        assertArrayEquals(new float[]{0f, 0f, 100 / 255f}, HsvConverter.colorToHsv(100, 100, 100, null), 1e-4f);
        assertArrayEquals(new float[]{0f, 0f, 0f}, HsvConverter.colorToHsv(0, 0, 0, null), 0f);
        float[] orange = HsvConverter.colorToHsv(255, 128, 0, null);
        assertEquals(0xffff8000, HsvConverter.hsvToColor(orange[0], orange[1], orange[2]));
    }

    @Test
    public void blendsGiveKnownValues() {
        // The overlay values fit 2ab/255 for a first value below 128, else 255 -
        // 2(255-a)(255-b)/255, truncated: 2 x 100 x 200 / 255 = 156.9 gives 156.
        assertEquals(156, ColorMath.overlay(100, 200));
        assertEquals(254, ColorMath.overlay(127, 255));
        assertEquals(255, ColorMath.overlay(200, 255));
        assertEquals(1, ColorMath.overlay(128, 0));
        assertEquals(231, ColorMath.overlay(200, 200));
        assertEquals(64, ColorMath.multiply(128, 128));
        assertEquals(255, ColorMath.multiply(255, 255));
        assertEquals(0, ColorMath.multiply(0, 255));
        assertEquals(10, ColorMath.darken(10, 20));
        assertEquals(10, ColorMath.darken(20, 10));
        assertEquals(191, ColorMath.softLight(200, 100));
        assertEquals(255, ColorMath.softLight(255, 0));
        assertEquals(0, ColorMath.softLight(0, 255));
        assertEquals(255, ColorMath.luminance(255, 255, 255));
        assertEquals(76, ColorMath.luminance(255, 0, 0));
        assertEquals(150, ColorMath.luminance(0, 255, 0));
        assertEquals(27, ColorMath.luminance(0, 0, 255));
    }

    @Test
    public void channelAdjustmentsClampEachChannelAndKeepAlpha() {
        assertEquals(0x80F03264, new ChannelOffset(0.2f, -0.5f, 1f).apply(0, 0, 0x80C86432));
        // Red 0xFA plus the offset is held at 0xFF, green with -2 is held at 0, and blue with a
        // zero offset stays 0x32; alpha 0x80 is untouched.
        assertEquals(0x80FF0032, new ChannelOffset(0.2f, -2f, 0f).apply(0, 0, 0x80FA6432));
        assertEquals(0x40FF8000, new ChannelScale(0f, 1f, 1f).apply(0, 0, 0x40806040));
        assertEquals(0x40000000, new ChannelScale(0f, -2f, -2f).apply(0, 0, 0x40806040));
        // Scaling pure red with a first argument of 1/3 gives pure green, so that argument turns
        // hue by a third of a turn.
        assertEquals(0xff00ff00, new ChannelScale(1 / 3f, 0f, 0f).apply(0, 0, 0xffff0000));
        // a negative shift below red wraps by one full turn: red - 1/3 is blue
        assertEquals(0xff0000ff, new ChannelScale(-1 / 3f, 0f, 0f).apply(0, 0, 0xffff0000));
    }
}
