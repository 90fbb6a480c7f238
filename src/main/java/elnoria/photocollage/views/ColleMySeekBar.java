/*
 * A horizontal slider drawn by hand. A thin track runs between minX and maxX, and a thumb circle
 * sits at thumbX. Down and move touches set thumbX, clamped to the track. Each handled touch
 * reports 0..100 progress to activity.setEffectParam with this slider's sliderId. The thumb starts
 * at maxX, so progress starts at 100.
 */
package elnoria.photocollage.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;

import elnoria.photocollage.CollApplyEffectActivity;

public class ColleMySeekBar extends View {
	Paint paint;
	RectF trackRect;
	float thumbX;
	CollApplyEffectActivity activity;
	int sliderId;
	int viewHeight, viewWidth;
	int radius;
	/**
	 * Pixel geometry that initDrawing derives from the view size; the thumb centre moves only
	 * between minX and maxX.
	 */
	int minX, maxX, thumbRadius;

	public ColleMySeekBar(Context context, CollApplyEffectActivity activity,
			int width, int height, int sliderId) {
		super(context);
		this.activity = activity;
		viewWidth = width;
		viewHeight = height;
		this.sliderId = sliderId;
		initDrawing();

	}

	@Override
	public ViewPropertyAnimator animate() {
		return super.animate();
	}

	@Override
	public boolean canScrollVertically(int direction) {
		return super.canScrollVertically(direction);
	}

	@Override
	public void addFocusables(ArrayList<View> views, int direction) {
		super.addFocusables(views, direction);
	}

	@Override
	public void bringToFront() {
		super.bringToFront();
	}

	@Override
	public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
		super.addFocusables(views, direction, focusableMode);
	}

	@Override
	public boolean canResolveTextDirection() {
		return super.canResolveTextDirection();
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		return super.canScrollHorizontally(direction);
	}

	@Override
	public void cancelLongPress() {
		super.cancelLongPress();
	}

	@Override
	public boolean checkInputConnectionProxy(View view) {
		return super.checkInputConnectionProxy(view);
	}

	@Override
	public void clearAnimation() {
		super.clearAnimation();
	}

	@Override
	public void addTouchables(ArrayList<View> views) {
		super.addTouchables(views);
	}

	@Override
	public void buildLayer() {
		super.buildLayer();
	}

	@Override
	public void clearFocus() {
		super.clearFocus();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	@Override
	public IBinder getApplicationWindowToken() {
		return super.getApplicationWindowToken();
	}

	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(viewWidth, viewHeight);

	}

	/**
	 * Derives all geometry from the view size. For example, height 60 and width 400 give radius
	 * 28, minX 30, maxX 370 and thumbRadius 9. The track band then runs from y 25 to 34, the
	 * bounds being integer-divided.
	 */
	void initDrawing() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(2);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(Color.BLUE);
		radius = viewHeight / 2 - 2;
		minX = radius + 2;
		maxX = viewWidth - radius - 2;
		thumbX = maxX;
		thumbRadius = radius / 3;
		trackRect = new RectF(minX, (viewHeight - thumbRadius) / 2, maxX,
				(viewHeight + thumbRadius) / 2);

	}

	@Override
	public void buildDrawingCache() {
		super.buildDrawingCache();
	}

	@Override
	public boolean canResolveTextAlignment() {
		return super.canResolveTextAlignment();
	}

	@Override
	public void dispatchConfigurationChanged(Configuration configuration) {
		super.dispatchConfigurationChanged(configuration);
	}

	@Override
	public void addChildrenForAccessibility(ArrayList<View> outChildren) {
		super.addChildrenForAccessibility(outChildren);
	}

	@Override
	public void announceForAccessibility(CharSequence text) {
		super.announceForAccessibility(text);
	}

	@Override
	public boolean callOnClick() {
		return super.callOnClick();
	}

	@Override
	public boolean canResolveLayoutDirection() {
		return super.canResolveLayoutDirection();
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		return super.dispatchKeyEventPreIme(event);
	}

	@Override
	public View findFocus() {
		return super.findFocus();
	}

	@Override
	public Drawable getBackground() {
		return super.getBackground();
	}

	@Override
	public void onDraw(Canvas canvas) {
		paint.setAlpha(255);
		RectF leftRect, rightRect;
		leftRect = new RectF(trackRect.left, trackRect.top, thumbX, trackRect.bottom);
		rightRect = new RectF(thumbX, trackRect.top, trackRect.right, trackRect.bottom);
		paint.setColor(Color.parseColor("#ffffff"));
		canvas.drawCircle(trackRect.right,
				(trackRect.bottom + trackRect.top) / 2, thumbRadius / 2, paint);
		canvas.drawRoundRect(rightRect, 0, 0, paint);
		paint.setARGB(255, 103, 200, 234);

		canvas.drawCircle(trackRect.left,
				(trackRect.bottom + trackRect.top) / 2, thumbRadius / 2, paint);
		canvas.drawRoundRect(leftRect, 0, 0, paint);
		paint.setAlpha(180);
		canvas.drawCircle(thumbX, (trackRect.bottom + trackRect.top) / 2,
				(int) (radius / 1.3f),
				paint);

	}

	@Override
	public void addOnAttachStateChangeListener(View.OnAttachStateChangeListener listener) {
		super.addOnAttachStateChangeListener(listener);
	}

	@Override
	public void buildDrawingCache(boolean autoScale) {
		super.buildDrawingCache(autoScale);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
	}

	@Override
	public boolean dispatchKeyShortcutEvent(KeyEvent event) {
		return super.dispatchKeyShortcutEvent(event);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// Touches on the track band and above or below it all move the thumb.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:

				// Only x matters. With minX 30 and maxX 370, a touch at 400 snaps to 370 and a
				// touch at 10 snaps to 30.
				thumbX = event.getX();
				if (thumbX > maxX) {
					thumbX = maxX;
				} else if (thumbX < minX) {
					thumbX = minX;
				}
				handled = true;
				break;

			// Lifting leaves the thumb where it is but still reaches notifyProgress, so the final
			// value is reported once more on release.
			case MotionEvent.ACTION_UP:
				handled = true;
				break;

			default:
				// Any other action returns false before notifying or redrawing.
				return handled;
		}
		notifyProgress();
		invalidate();

		return handled;

	}

	/**
	 * thumbX is clamped to [minX, maxX], so the result stays within 0..100. With minX 30 and maxX
	 * 370, thumbX 200 gives 170 * 100 / 340 = 50.
	 */
	public float getProgress() {
		return (thumbX - minX) * 100 / (maxX - minX);
	}

	public float getSize() {
		// The same position as a 0..1 fraction; progress 50 gives 0.5.
		return getProgress() / 100;
	}

	/**
	 * Passes sliderId with the value so the activity can tell which slider moved.
	 */
	public void notifyProgress() {
		activity.setEffectParam(sliderId, getProgress());
	}

}
