/*
 * Shifts a pixel's hue, saturation and brightness by fixed amounts, keeping its alpha. The pixel
 * is split into channels and converted by HsvConverter into the reused hsbValues buffer. The
 * values are then shifted, converted back and recombined with the original alpha byte.
 */
package elnoria.photocollage.color;

import elnoria.photocollage.filter.HsvConverter;

public class ChannelScale extends ColorFilter2
{
	public float hueShift;
	public float saturationShift;
	public float brightnessShift;
	
	/**
	 * Scratch array reused by every apply call, holding hue, saturation and brightness in that
	 * order.
	 */
	private float[] hsbValues = new float[3];
	
	public ChannelScale(float hueShift, float saturationShift, float brightnessShift)
	{
		this.hueShift        = hueShift;
		this.saturationShift = saturationShift;
		this.brightnessShift = brightnessShift;
	}

	ChannelScale()
	{
		this(0, 0, 0);
	}
	
	public int apply(int x, int y, int argb)
	{
		int a = argb & 0xFF000000;
		int r = (argb >> 16) & 0xFF;
		int g = (argb >>  8) & 0xFF;
		int b =  argb        & 0xFF;
		
		HsvConverter.colorToHsv(r, g, b, hsbValues);
		
		hsbValues[0] += hueShift;
		// Hue is in 0..1 and wraps only from below: for example -0.25 becomes 0.75. Values above
		// 1 are passed on unchanged; the converter uses only their fractional part.
		while(hsbValues[0] < 0)
		{
			hsbValues[0] += 1;
		}
		
		// Saturation and brightness are clamped to 0..1 after the shift, so 0.9 plus 0.3 gives 1
		// and 0.1 minus 0.3 gives 0.
		hsbValues[1] += saturationShift;
		if(hsbValues[1] < 0)
		{
			hsbValues[1] = 0;
		}
		else if(hsbValues[1] > 1)
		{
			hsbValues[1] = 1;
		}
		
		hsbValues[2] += brightnessShift;
		if(hsbValues[2] < 0)
		{
			hsbValues[2] = 0;
		}
		else if(hsbValues[2] > 1)
		{
			hsbValues[2] = 1;
		}
		
		return a | (HsvConverter.hsvToColor(hsbValues[0], hsbValues[1], hsbValues[2]) & 0x00FFFFFF);
	}
	
	public String toString()
	{
		return("Colors/Adjust HSB...");
	}
}
