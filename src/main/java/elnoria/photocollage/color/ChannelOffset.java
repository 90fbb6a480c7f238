/*
 * Multiplies each colour channel of an ARGB pixel by one plus a per-channel offset, leaving alpha
 * as it is.
 */
package elnoria.photocollage.color;

public class ChannelOffset
{
	public float redScale;
	public float greenScale;
	public float blueScale;
	
	public ChannelOffset()
	{
		this(0, 0, 0);
	}
	
	/**
	 * Offsets are stored as factors: an offset of 0.2 gives 1.2, so a red of 100 becomes 120,
	 * while -1 gives 0 and removes the channel.
	 */
	public ChannelOffset(float redOffset, float greenOffset, float blueOffset)
	{
		this.redScale   = 1 + redOffset;
		this.greenScale = 1 + greenOffset;
		this.blueScale  = 1 + blueOffset;
	}	
	
	public int apply (int x, int y, int argb)
	{
		int a = argb & 0xFF000000;
		int r = (int) (((argb >> 16) & 0xFF) * this.redScale);
		int g = (int) (((argb >>  8) & 0xFF) * this.greenScale);
		int b = (int) (( argb        & 0xFF) * this.blueScale);
		
		r = ColorClamp.clamp (r);
		g = ColorClamp.clamp (g);
		b = ColorClamp.clamp (b);
		
		return a | (r << 16) | (g << 8) | b;
	}

	public String toString () {
		return ("Colors/Adjust RGB...");
	}
}
