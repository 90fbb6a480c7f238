package elnoria.photocollage.color;

/**
 * A colour filter that maps one packed ARGB pixel at x, y to a new one.
 */
public abstract class ColorFilter2
{
	public abstract int apply(int x, int y, int argb);
}
