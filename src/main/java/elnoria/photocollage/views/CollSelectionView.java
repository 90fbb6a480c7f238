/*
 * An overlay that outlines the selected cell of a CellGroup with a thick black stroke. A tap
 * selects the first cell whose roundRect contains the lift point, and invalidate redraws the
 * outline around it. The visible flag controls only drawing; callers can also read or set the
 * public selectedIndex directly. The remaining overrides only pass through to View.
 */
package elnoria.photocollage.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Animation;

import java.util.ArrayList;

import elnoria.photocollage.CollApplyEffectActivity;
import elnoria.photocollage.CellGroup;

public class CollSelectionView extends View {

	/**
	 * Android centres a stroke on its path, so this margin*2 line reaches margin pixels to each
	 * side of the cell outline. For example, margin 5 gives a 10-pixel line, 5 inside and 5
	 * outside.
	 */
	public CollSelectionView(Context context, int width, int height,
			CellGroup shapes) {
		super(context);
		this.width = width;
		this.height = height;
		this.shapes = shapes;

		selectionPaint.setAntiAlias(true);
		selectionPaint.setStyle(Paint.Style.STROKE);
		selectionPaint.setColor(Color.BLACK);
		selectionPaint.setStrokeWidth(CollApplyEffectActivity.margin * 2);

	}

	@Override
	public void addOnAttachStateChangeListener(View.OnAttachStateChangeListener listener) {
		super.addOnAttachStateChangeListener(listener);
	}

	@Override
	public void buildLayer() {
		super.buildLayer();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		return super.dispatchGenericMotionEvent(event);
	}

	@Override
	public void dispatchWindowVisibilityChanged(int visibility) {
		super.dispatchWindowVisibilityChanged(visibility);
	}

	@Override
	public void cancelLongPress() {
		super.cancelLongPress();
	}

	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
	}

	@Override
	public void getFocusedRect(Rect rect) {
		super.getFocusedRect(rect);
	}

	@Override
	public int getNextFocusUpId() {
		return super.getNextFocusUpId();
	}

	/**
	 * The cells to choose from. Each cell supplies a roundRect for hit testing and a buildPath for
	 * the outline.
	 */
	CellGroup shapes;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the fixed size passed to the constructor and ignores the parent's specs.
		setMeasuredDimension(width, height);

	}

	/**
	 * Index into shapes.cells. As an int field it starts at 0, so the first cell is selected until
	 * a tap or a caller changes it.
	 */
	public int selectedIndex;
	int width, height;
	Path selectionPath = new Path();
	Paint selectionPaint = new Paint();
	/**
	 * Controls drawing only; taps still change the selection while it is false.
	 */
	public boolean visible = false;

	@Override
	public void onDraw(Canvas canvas) {
		if (visible) {

			super.onDraw(canvas);
			// An index outside the current cell list, for example after cells are removed, draws
			// nothing instead of throwing. The outline path is rebuilt from the cell on every
			// draw, not cached.
			if ((selectedIndex >= 0 && selectedIndex < shapes.cells.size())
					&& shapes.cells.size() > 0) {
				canvas.drawPath(shapes.cells.get(selectedIndex).buildPath(),
						selectionPaint);
			}
		}
	}

	@Override
	public void addChildrenForAccessibility(ArrayList<View> outChildren) {
		super.addChildrenForAccessibility(outChildren);
	}

	@Override
	public void buildDrawingCache(boolean autoScale) {
		super.buildDrawingCache(autoScale);
	}

	@Override
	public boolean dispatchDragEvent(DragEvent event) {
		return super.dispatchDragEvent(event);
	}

	@Override
	public ViewPropertyAnimator animate() {
		return super.animate();
	}

	@Override
	public boolean canResolveTextDirection() {
		return super.canResolveTextDirection();
	}

	@Override
	public boolean canScrollVertically(int direction) {
		return super.canScrollVertically(direction);
	}

	@Override
	public boolean checkInputConnectionProxy(View view) {
		return super.checkInputConnectionProxy(view);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchKeyShortcutEvent(KeyEvent event) {
		return super.dispatchKeyShortcutEvent(event);
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		return super.dispatchPopulateAccessibilityEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	@Override
	public Animation getAnimation() {
		return super.getAnimation();
	}

	/**
	 * A linear scan where the first cell containing the point wins, so among overlapping cells the
	 * lower index is chosen. A point outside every cell keeps the previous selection. The view
	 * redraws either way.
	 */
	public void selectAt(float x, float y) {
		int size = shapes.cells.size();
		for (int i = 0; i < size; i++) {

			if (shapes.cells.get(i).roundRect.contains(x, y)) {
				selectedIndex = i;
				break;
			}

		}
		invalidate();

	}

	@Override
	public void addFocusables(ArrayList<View> views, int direction) {
		super.addFocusables(views, direction);
	}

	@Override
	public void buildDrawingCache() {
		super.buildDrawingCache();
	}

	@Override
	public void clearFocus() {
		super.clearFocus();
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		return super.dispatchKeyEventPreIme(event);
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
	public void bringToFront() {
		super.bringToFront();
	}

	@Override
	public boolean canResolveLayoutDirection() {
		return super.canResolveLayoutDirection();
	}

	@Override
	public AccessibilityNodeInfo createAccessibilityNodeInfo() {
		return super.createAccessibilityNodeInfo();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// DOWN and MOVE are claimed only so that Android keeps sending the gesture and UP arrives.
		// Selection happens once, at the lift point. Other actions, such as cancel, return false.
		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				handled = true;
				break;

			case MotionEvent.ACTION_UP:
				float x = event.getX();
				float y = event.getY();
				selectAt(x, y);
				handled = true;
				break;
		}
		return handled;

	}

	@Override
	public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
		super.addFocusables(views, direction, focusableMode);
	}

	@Override
	public void announceForAccessibility(CharSequence text) {
		super.announceForAccessibility(text);
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		return super.canScrollHorizontally(direction);
	}

	@Override
	public void createContextMenu(ContextMenu menu) {
		super.createContextMenu(menu);
	}

	@Override
	public void dispatchWindowFocusChanged(boolean hasFocus) {
		super.dispatchWindowFocusChanged(hasFocus);
	}

	@Override
	public float getAlpha() {
		return super.getAlpha();
	}

	@Override
	public Handler getHandler() {
		return super.getHandler();
	}

	@Override
	public int getNextFocusForwardId() {
		return super.getNextFocusForwardId();
	}

	@Override
	public View getRootView() {
		return super.getRootView();
	}

}
