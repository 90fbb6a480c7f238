package elnoria.photocollage.color;

/**
 * Keeps one colour channel within 0..255.
 */
public class ColorClamp
{
	public static int clamp(int value)
	{
		return value < 0 ? 0 : (value > 255 ? 255 : value);
	}
}
