package elnoria.photocollage.gestures;

import android.view.MotionEvent;

/**
 * Tracks touches.
 * <br><br>
 * Pass touch events to 'updatePointers'. Use 'getCurrentPoint' or
 * 'getPreviousPoint' to get a pointer's current and previous positions,
 * and 'getPointerDelta' to get the difference between them.
 * Use 'getCurrentSpan' and 'getPreviousSpan' to get the span between two pointers.
 */
public class TouchTracker
{
	/**
	 * Slots are indexed by pointer id; a null current point means that pointer is not down.
	 */
	private Vector2[] currentPoints;
	private Vector2[] previousPoints;
	private int pointerCount;
	
	public TouchTracker()
	{
		// One slot for each pointer id Android reports, 0 to 31.
		pointerCount = 32;
		currentPoints = new Vector2[pointerCount];
		previousPoints = new Vector2[pointerCount];
	}
	
	public boolean isPointerDown(int id)
	{
		return(currentPoints[id] != null);
	}
	
	/**
	 * Counts non-null slots rather than using pointerCount.
	 */
	public int getActivePointerCount()
	{
		int active = 0;
		for(Vector2 p : currentPoints)
		{
			if(p != null) ++active;
		}
		
		return(active);
	}
	
	public Vector2 getPointerDelta(int id)
	{
		Vector2 delta;
		
		if(isPointerDown(id))
		{
			// A pointer with no previous position gets a zero delta.
			Vector2 startPoint =
			previousPoints[id] != null?
			previousPoints[id] :
			currentPoints[id];
			
			delta = Vector2.subtract(currentPoints[id], startPoint);
		}
		else
		{
			delta = new Vector2();
		}
		
		return(delta);
	}
	
	/**
	 * The span runs from p0 to p1, so getCurrentSpan throws if either pointer is not down.
	 */
	private static Vector2 deltaBetween(Vector2 p0, Vector2 p1)
	{
		if(p0 == null || p1 == null)
		{
			throw(new RuntimeException("can't do this on nulls"));
		}
		
		return(Vector2.subtract(p1, p0));
	}
	
	public Vector2 getCurrentPoint(int id)
	{
		// Never returns null; an untracked pointer reads as a new zero vector.
		return(currentPoints[id] != null?
			currentPoints[id] :
			new Vector2());
	}
	
	public Vector2 getPreviousPoint(int id)
	{
		return(previousPoints[id] != null?
			previousPoints[id] :
			new Vector2());
	}
	
	public Vector2 getCurrentSpan(int id1, int id2)
	{
		return(deltaBetween(currentPoints[id1], currentPoints[id2]));
	}
	
	public Vector2 getPreviousSpan(int id1, int id2)
	{
		// Without both previous points, the current span is used. Both spans are then equal,
		// giving a scale ratio of 1 on the first frame.
		return(previousPoints[id1] != null && previousPoints[id2] != null? 
			deltaBetween(previousPoints[id1], previousPoints[id2]) :
			deltaBetween(currentPoints[id1], currentPoints[id2]));
	}
	
	public void updatePointers(MotionEvent event)
	{
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		
		if(action == MotionEvent.ACTION_POINTER_UP ||
				action == MotionEvent.ACTION_UP)
		{
			// The id of the pointer at the index from the action bits picks the slot.
			int id = event.getPointerId(event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT);
			currentPoints[id] = null;
			previousPoints[id] = null;
		}
		else
		{
			// Only pointerCount slots are visited; slots past the event's pointer count are
			// cleared unless their pointer id is in the event.
			for(int i = 0; i < pointerCount; ++i)
			{
				if(i < event.getPointerCount())
				{
					int id = event.getPointerId(i);
					
					Vector2 newPoint = new Vector2(event.getX(i), event.getY(i));
					
					if(currentPoints[id] == null)
					{
						currentPoints[id] = newPoint;
					}
					else
					{
						// The previous point is copied before the current one changes, so it holds
						// the last accepted position. The existing vector is reused.
						if(previousPoints[id] != null)
						{
							previousPoints[id].copyFrom(currentPoints[id]);
						}
						else
						{
							// On the second sample, the previous point starts as a copy of the current
							// one.
							previousPoints[id] = new Vector2(currentPoints[id]);
						}
						
						// ignore jumps of 64 pixels or more
						if(Vector2.subtract(currentPoints[id], newPoint).getLength() < 64)
						{
							currentPoints[id].copyFrom(newPoint);
						}
					}
				}
				else if(event.findPointerIndex(i) < 0)
				{
					currentPoints[i] = previousPoints[i] = null;
				}
			}
		}
	}
}
