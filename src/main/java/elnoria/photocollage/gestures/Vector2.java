/*
 * Stores a mutable float vector. set, copyFrom and add change it in place, while subtract and
 * angleBetween build their results from two vectors and leave both inputs unchanged.
 */
package elnoria.photocollage.gestures;

/**
 * A mutable 2D vector of floats.
 */
public class Vector2
{
	private float x;
	private float y;

	public Vector2()
	{
	}

	public Vector2(float x, float y)
	{
		set(x, y);
	}

	public Vector2(Vector2 other)
	{
		copyFrom(other);
	}

	public void set(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public void copyFrom(Vector2 other)
	{
		set(other.x, other.y);
	}

	public void add(Vector2 other)
	{
		set(x + other.x, y + other.y);
	}

	public float getX()
	{
		return(x);
	}

	public float getY()
	{
		return(y);
	}

	public float getLength()
	{
		return((float) Math.hypot(x, y));
	}

	public static Vector2 subtract(Vector2 a, Vector2 b)
	{
		return(new Vector2(a.x - b.x, a.y - b.y));
	}

	/**
	 * The angle in radians that turns a onto b.
	 */
	public static float angleBetween(Vector2 a, Vector2 b)
	{
		// The difference of the two atan2 angles is not wrapped, so it can leave the range minus
		// pi to pi: a at 170 degrees and b at -170 degrees gives -340 degrees.
		return((float) (Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x)));
	}
}
