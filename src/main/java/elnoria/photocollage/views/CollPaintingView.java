/*
 * A doodle layer for one collage cell. Finger strokes show as a live Path over an off-screen
 * bitmap and are drawn into that bitmap when the finger lifts. A list of committed strokes, newest
 * first, lets undo rebuild the bitmap without the last one. The caller must set enabled and then
 * call refreshBitmap before touches or undo arrive, since these use the bitmap, path, paint and
 * stroke list that initBitmap creates. Touches count only while the shared CollApplyEffectActivity
 * edit mode is DOODLE, and brush colour and width are read from that activity's static fields on
 * every draw. Most of the other overrides just pass through to View.
 */
package elnoria.photocollage.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.IBinder;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Animation;

import java.util.ArrayList;

import elnoria.photocollage.CollApplyEffectActivity;

public class CollPaintingView extends View {
	/**
	 * initBitmap replaces paint, path, bitmap and canvas. path holds only the stroke in progress,
	 * while bitmap holds every committed stroke, drawn in through canvas.
	 */
	Paint paint;
	Path path;
	Bitmap bitmap;
	Canvas canvas;

	/**
	 * A committed stroke kept for undo. The Path is stored as given, and endStroke swaps in a
	 * fresh Path afterwards so this one is not drawn into again. Colour, style and width are
	 * copied into a new antialiased Paint, so later brush changes do not alter the stroke.
	 */
	private class Stroke {
		Path path;
		Paint paint;

		Stroke(Path path, Paint paint) {
			this.path = path;
			this.paint = new Paint();
			this.paint.setAntiAlias(true);
			this.paint.setColor(paint.getColor());
			this.paint.setStyle(paint.getStyle());
			this.paint.setStrokeWidth(paint.getStrokeWidth());
		}

	}

	/**
	 * Committed strokes with the newest at index 0. initBitmap creates the list empty, so it only
	 * covers strokes drawn since the last refresh.
	 */
	ArrayList<Stroke> strokes;
	int coordX;
	int coordY;
	int index;
	int bitmapWidth;
	int bitmapHeight;

	public boolean enabled;

	/**
	 * The bitmap is square: canvasSize minus margin on each side, read from the activity's static
	 * values at construction. The view starts disabled, so it neither draws nor takes touches
	 * until enabled is set.
	 */
	public CollPaintingView(Context context, CollagePiece cell, int index) {
		super(context);
		this.index = index;
		bitmapWidth = CollApplyEffectActivity.canvasSize
				- CollApplyEffectActivity.margin;
		bitmapHeight = CollApplyEffectActivity.canvasSize
				- CollApplyEffectActivity.margin;
		enabled = false;
	}

	/**
	 * Clears the drawing, because initBitmap replaces the bitmap, path, paint and stroke list.
	 * Does nothing while the view is disabled.
	 */
	public void refreshBitmap() {
		if (enabled) {
			initBitmap();
		}

	}

	@Override
	public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
		super.addFocusables(views, direction, focusableMode);
	}

	@Override
	public void bringToFront() {
		super.bringToFront();
	}

	@Override
	public boolean canResolveTextAlignment() {
		return super.canResolveTextAlignment();
	}

	@Override
	public AccessibilityNodeInfo createAccessibilityNodeInfo() {
		return super.createAccessibilityNodeInfo();
	}

	@Override
	public void announceForAccessibility(CharSequence text) {
		super.announceForAccessibility(text);
	}

	@Override
	public void buildDrawingCache() {
		super.buildDrawingCache();
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		return super.canScrollHorizontally(direction);
	}

	@Override
	public void forceLayout() {
		super.forceLayout();
	}

	@Override
	public int getAccessibilityLiveRegion() {
		return super.getAccessibilityLiveRegion();
	}

	@Override
	public float getAlpha() {
		return super.getAlpha();
	}

	@Override
	public Animation getAnimation() {
		return super.getAnimation();
	}

	@Override
	public IBinder getApplicationWindowToken() {
		return super.getApplicationWindowToken();
	}

	@Override
	public void dispatchConfigurationChanged(Configuration configuration) {
		super.dispatchConfigurationChanged(configuration);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measured size is always the bitmap size, whatever the parent's measure specs.
		setMeasuredDimension(bitmapWidth, bitmapHeight);
	}

	void initBitmap() {
		strokes = new ArrayList<Stroke>();
		// A recycled bitmap cannot be drawn into, so its reference is dropped before a new bitmap
		// is made.
		if (bitmap != null && bitmap.isRecycled()) {
			bitmap = null;
		}
		try {
			bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			Log.i("check", "initialize +creating bitmap" + e);
		}

		path = new Path();
		canvas = new Canvas(bitmap);
		// No colour is set here; onDraw sets it from paintColor before each frame.
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(CollApplyEffectActivity.brushSize);

		invalidate();
	}

	@Override
	public void addOnAttachStateChangeListener(View.OnAttachStateChangeListener listener) {
		super.addOnAttachStateChangeListener(listener);
	}

	@Override
	public boolean callOnClick() {
		return super.callOnClick();
	}

	@Override
	public boolean canScrollVertically(int direction) {
		return super.canScrollVertically(direction);
	}

	@Override
	public void dispatchDisplayHint(int hint) {
		super.dispatchDisplayHint(hint);
	}

	@Override
	public void dispatchWindowSystemUiVisiblityChanged(int visible) {
		super.dispatchWindowSystemUiVisiblityChanged(visible);
	}

	@Override
	public void onDraw(Canvas canvas) {
		Log.d("check", "paint VIewon draw");
		if (enabled) {

			super.onDraw(canvas);
			if (bitmap != null && !bitmap.isRecycled()) {
				paint.setColor(CollApplyEffectActivity.paintColor);
				paint.setStrokeWidth(CollApplyEffectActivity.brushSize);
				canvas.drawBitmap(bitmap, 0, 0, null);
				canvas.drawPath(path, paint);
			} else {
				// Once the bitmap reference is null, endStroke stops committing strokes.
				bitmap = null;
			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// Returning true for ACTION_DOWN makes Android deliver the following MOVE and UP events to
		// this view. Any other action returns false and skips the redraw.
		if (CollApplyEffectActivity.editMode == CollApplyEffectActivity.EditMode.DOODLE
				&& enabled) {
			switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					startStroke(event.getX(), event.getY());
					handled = true;
					break;

				case MotionEvent.ACTION_MOVE:
					continueStroke(event.getX(), event.getY());
					handled = true;
					break;

				case MotionEvent.ACTION_UP:
					endStroke(event.getX(), event.getY());
					handled = true;
					break;

				default:
					return handled;
			}
			invalidate();

		}

		return handled;
	}

	/**
	 * The last point accepted into the current stroke; continueStroke uses it as the curve's
	 * control point.
	 */
	float lastX;
	float lastY;

	void startStroke(float x, float y) {
		// Records this view's index in the shared activity state as the painting last drawn on.
		CollApplyEffectActivity.selectedPaintingIndex = index;
		path = new Path();
		lastX = x;
		lastY = y;
		path.moveTo(lastX, lastY);
	}

	@Override
	public void addFocusables(ArrayList<View> views, int direction) {
		super.addFocusables(views, direction);
	}

	@Override
	public void buildDrawingCache(boolean autoScale) {
		super.buildDrawingCache(autoScale);
	}

	@Override
	public void createContextMenu(ContextMenu menu) {
		super.createContextMenu(menu);
	}

	@Override
	public void addOnLayoutChangeListener(View.OnLayoutChangeListener listener) {
		super.addOnLayoutChangeListener(listener);
	}

	@Override
	public void addTouchables(ArrayList<View> views) {
		super.addTouchables(views);
	}

	@Override
	public void dispatchSystemUiVisibilityChanged(int visibility) {
		super.dispatchSystemUiVisibilityChanged(visibility);
	}

	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		return super.dispatchUnhandledMove(focused, direction);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	public void findViewsWithText(ArrayList<View> outViews, CharSequence searched, int flags) {
		super.findViewsWithText(outViews, searched, flags);
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent event) {
		return super.dispatchTrackballEvent(event);
	}

	@Override
	public int getBaseline() {
		return super.getBaseline();
	}

	@Override
	public boolean getFilterTouchesWhenObscured() {
		return super.getFilterTouchesWhenObscured();
	}

	@Override
	public Matrix getMatrix() {
		return super.getMatrix();
	}

	@Override
	public float getPivotX() {
		return super.getPivotX();
	}

	void continueStroke(float x, float y) {
		// Moves under 3 pixels on both axes add no curve and keep the last point, so slow drags
		// add up until they pass 3 pixels.
		if (Math.abs(lastX - x) >= 3 || Math.abs(lastY - y) >= 3) {
			// Each segment is a quadratic curve with the previous point as control and the
			// midpoint as its end, which smooths corners between touch samples. For example, last
			// point (10,10) and touch (20,14) give a curve ending at (15,12).
			path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
			lastX = x;
			lastY = y;
		}

	}

	/**
	 * The lift point x, y is not added, so the stroke ends at the last midpoint continueStroke
	 * reached. The path is drawn into the bitmap, recorded, then replaced with an empty Path so
	 * onDraw shows nothing extra. With no bitmap, the path is kept and nothing is recorded.
	 */
	void endStroke(float x, float y) {
		if (bitmap != null) {
			canvas.drawPath(path, paint);
			addStroke(path, paint);
			path = new Path();
		}

	}

	void addStroke(Path path, Paint paint) {
		Stroke stroke = new Stroke(path, paint);
		// Inserting at index 0 keeps the list newest first, which removeLastStroke and undo rely
		// on.
		strokes.add(0, stroke);
	}

	void removeLastStroke() {
		// Removes the newest stroke. The list must not be empty; undo checks this.
		strokes.remove(0);
	}

	/**
	 * Rebuilds instead of erasing, because the bitmap holds flattened pixels. It starts a blank
	 * bitmap and replays the older strokes, oldest first. For strokes [C, B, A] with C newest, the
	 * loop draws A (i=2) and then B (i=1), and C is removed. Undo cannot reach past the last
	 * initBitmap.
	 */
	public void undo() {
		if (strokes.size() > 0) {
			if (bitmap != null) {
				// The old bitmap is recycled so its pixel memory is released before a replacement
				// of the same size is allocated.
				bitmap.recycle();
				bitmap = null;
				System.gc();
			}
			bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			// strokes are kept newest first; redraw every stroke except the newest
			for (int i = strokes.size() - 1; i > 0; i--) {
				canvas.drawPath(strokes.get(i).path, strokes.get(i).paint);
			}
			removeLastStroke();
			invalidate();

		}

	}

	public void setCoordinates(int coordX, int coordY) {
		this.coordX = coordX;
		this.coordY = coordY;
	}

	@Override
	public void addChildrenForAccessibility(ArrayList<View> outChildren) {
		super.addChildrenForAccessibility(outChildren);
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
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void dispatchWindowFocusChanged(boolean hasFocus) {
		super.dispatchWindowFocusChanged(hasFocus);
	}

	@Override
	public Rect getClipBounds() {
		return super.getClipBounds();
	}

}
