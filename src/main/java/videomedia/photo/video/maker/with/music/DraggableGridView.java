/*
 * Arranges its children in a three-column grid of square tiles sized from the view's width, and
 * lets a touch drag one tile to another cell. A down event records the tile under the finger, move
 * events lay that tile out centred on the finger, and the up event reinserts it at the index under
 * the finger, reports both indices to the listener and requests a layout that snaps every tile
 * back into its grid cell.
 */
package videomedia.photo.video.maker.with.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out as square tiles; a tile dragged onto another cell takes that index.
 */
public class DraggableGridView extends ViewGroup {

	private static final int COLUMNS = 3;
	private OnRearrangeListener onRearrangeListener;
	/**
	 * Index of the child being dragged, or -1 when no drag is under way; set on down and cleared
	 * on up.
	 */
	private int dragged = -1;

	public DraggableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRearrangeListener(OnRearrangeListener onRearrangeListener) {
		this.onRearrangeListener = onRearrangeListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int tile = MeasureSpec.makeMeasureSpec(width / COLUMNS, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(tile, tile);
		// Height is the number of rows rounded up times the tile size: 7 children give (7 + 2) / 3
		// = 3 rows.
		setMeasuredDimension(width, (getChildCount() + COLUMNS - 1) / COLUMNS * (width / COLUMNS));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int tile = getWidth() / COLUMNS;
		for (int i = 0; i < getChildCount(); i++) {
			int x = i % COLUMNS * tile, y = i / COLUMNS * tile;
			getChildAt(i).layout(x, y, x + tile, y + tile);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getChildCount() == 0)
			return false;
		int tile = getWidth() / COLUMNS, x = (int) event.getX(), y = (int) event.getY();
		// Column is clamped to 0..2 and row to at least 0; with tile 100, x = 250 and y = 130 give
		// row 1, column 2 and cell 5, and the next line clamps a cell past the last child to that
		// child.
		int cell = Math.max(0, y / tile) * COLUMNS + Math.min(Math.max(0, x / tile), COLUMNS - 1);
		int index = Math.min(cell, getChildCount() - 1);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragged = index;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragged >= 0)
				getChildAt(dragged).layout(x - tile / 2, y - tile / 2, x + tile / 2, y + tile / 2);
			break;
		case MotionEvent.ACTION_UP:
			if (dragged >= 0 && index != dragged) {
				View tileView = getChildAt(dragged);
				// Removing first shifts later children down by one, so inserting at index lands
				// the tile in the cell it was released over: a at 0 dropped on 2 turns a, b, c
				// into b, c, a.
				removeViewAt(dragged);
				addView(tileView, index);
				onRearrangeListener.onRearrange(dragged, index);
			}
			dragged = -1;
			requestLayout();
			break;
		}
		return true;
	}
}
