/*
 * Holds a mutable pair of double coordinates that are written together through set and read one at
 * a time.
 */
package elnoria.photocollage.gestures;

public class Point2D
{
	private double x;
	private double y;

	public void set(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	public double getX()
	{
		return(x);
	}

	public double getY()
	{
		return(y);
	}
}
