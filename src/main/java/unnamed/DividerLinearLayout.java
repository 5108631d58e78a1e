/*
 * Extends LinearLayout so it draws a divider drawable between visible children, reading the
 * drawable, the show-dividers flags and the divider padding from a style resource. During
 * measurement, measureChildWithMargins writes the divider's height (vertical) or width
 * (horizontal) into a child's leading margin, so the layout itself reserves the gap. onDraw then
 * paints the drawable into that gap, at child.getTop() - topMargin or child.getLeft() -
 * leftMargin. Both passes ask shouldDrawDividerAt per index and depend on it giving the same
 * answer, and setDividerDrawable caches the size both passes use.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

public class DividerLinearLayout extends LinearLayout {

	  /**
	   * The order here is the index order read back in the constructor: 0 is the divider, 1 is
	   * showDividers and 2 is dividerPadding.
	   */
	  private static final int[] ATTRS = {
	        android.R.attr.divider,
	        android.R.attr.showDividers,
	        android.R.attr.dividerPadding
	    };
	  /**
	   * These match LinearLayout's orientation values (0 horizontal, 1 vertical) and are compared
	   * against getOrientation().
	   */
	  private static final int HORIZONTAL = 0;
	    private static final int VERTICAL = 1;
	    /**
	     * This is the only bit of showDividers that shouldDrawDividerAt tests.
	     */
	    private static final int SHOW_DIVIDER_MIDDLE = 2;

	    private Drawable divider;
	    private int showDividers;
	    /**
	     * Copied from the drawable's intrinsic size, 0 when there is no drawable; a drawable
	     * without an intrinsic size reports -1.
	     */
	    private int dividerWidth;
	    private int dividerHeight;
	    private int dividerPadding;

	    public DividerLinearLayout(Context context,int defStyleRes) {
	        super(context);

	        // With a null AttributeSet and no style attribute, the values come only from the style
	        // resource defStyleRes and the context theme.
	        TypedArray ta = context.obtainStyledAttributes(null, ATTRS, 0, defStyleRes);
	        // Goes through setDividerDrawable so the cached sizes are filled in; a null drawable
	        // equals the still-null field and returns early, leaving both sizes at 0.
	        setDividerDrawable(ta.getDrawable(0));
	        dividerPadding = ta.getDimensionPixelSize(2, 0);
	        // A missing value gives 0, and then shouldDrawDividerAt never returns true, so no
	        // divider is reserved or drawn.
	        showDividers=ta.getInteger(1,0);
	        ta.recycle();
	    }

	    /**
	     * Set a drawable to be used as a divider between items.
	     *
	     * @param divider Drawable that will divide each item.
	     *
	     * 改变divider
	     */
		@Override
		public void setDividerDrawable(Drawable divider) {
	        // The same reference skips the relayout; a different drawable of the same size still
	        // triggers one.
	        if (divider == this.divider) {
	            return;
	        }
	        this.divider = divider;
	        if (divider != null) {
	            dividerWidth = divider.getIntrinsicWidth();
	            dividerHeight = divider.getIntrinsicHeight();
	        } else {
	            dividerWidth = 0;
	            dividerHeight = 0;
	        }
	        // onDraw only needs to run when there is a drawable, and requestLayout is needed
	        // because the cached size feeds the margins set during measurement.
	        setWillNotDraw(divider == null);
	        requestLayout();
	    }

	    @Override
	    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
	        // This writes straight into the child's LayoutParams, overwriting any margin given in
	        // XML, and the value stays there across later passes. Example: vertical, three visible
	        // children, dividerHeight 2 and the middle flag set: child 0 keeps its margin, and
	        // children 1 and 2 get topMargin 2.
	        int index = indexOfChild(child);
	        final int orientation = getOrientation();
	        final LayoutParams params = (LayoutParams) child.getLayoutParams();
	        if (shouldDrawDividerAt(index)) {
	            if (orientation == VERTICAL) {
	                params.topMargin = dividerHeight;
	            } else {
	                params.leftMargin = dividerWidth;
	            }
	        }

	        final int count = getChildCount();
	        if (index == count - 1) {
	            if (shouldDrawDividerAt(count)) {
	                if (orientation == VERTICAL) {
	                    params.bottomMargin = dividerHeight;
	                } else {
	                    params.rightMargin = dividerWidth;
	                }
	            }
	        }

	        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
	    }

	    @Override
	    protected void onDraw(Canvas canvas) {
	        if (divider != null) {
	            // A vertical layout stacks its children, so the dividers between them are
	            // horizontal lines, and the other way round.
	            if (getOrientation() == VERTICAL) {
	                drawHorizontalDividers(canvas);
	            } else {
	                drawVerticalDividers(canvas);
	            }
	        }

	        super.onDraw(canvas);
	    }

	    /**
	     * Each divider fills the gap that measurement reserved as topMargin. Example: a child at
	     * top 50 with topMargin 2 gets a divider spanning y 48 to 50.
	     */
	    private void drawHorizontalDividers(Canvas canvas) {
	        final int count = getChildCount();
	        for (int i = 0; i < count; i++) {
	            final View child = getChildAt(i);
	            // GONE children take no space and were not given a divider margin, so they are
	            // skipped.
	            if (child != null && child.getVisibility() != GONE) {
	                if (shouldDrawDividerAt(i)) {
	                    final LayoutParams params = (LayoutParams) child.getLayoutParams();
	                    final int top = child.getTop() - params.topMargin;
	                    drawHorizontalDivider(canvas, top);
	                }
	            }
	        }

	        if (shouldDrawDividerAt(count)) {
	            View child = getChildAt(count - 1);
	            final int top;
	            if (child == null) {
	                top = getHeight() - getPaddingBottom() - dividerHeight;
	            } else {
	                top = child.getBottom();
	            }
	            drawHorizontalDivider(canvas, top);
	        }
	    }

	    private void drawVerticalDividers(Canvas canvas) {
	        final int count = getChildCount();
	        for (int i = 0; i < count; i++) {
	            final View child = getChildAt(i);
	            if (child != null && child.getVisibility() != GONE) {
	                if (shouldDrawDividerAt(i)) {
	                    final LayoutParams params = (LayoutParams) child.getLayoutParams();
	                    // Same scheme as the horizontal case: a child at left 80 with leftMargin 3
	                    // gets a divider spanning x 77 to 80.
	                    final int left = child.getLeft() - params.leftMargin;
	                    drawVerticalDivider(canvas, left);
	                }
	            }
	        }

	        if (shouldDrawDividerAt(count)) {
	            View child = getChildAt(count - 1);
	            final int left;
	            if (child == null) {
	                left = getWidth() - getPaddingRight() - dividerWidth;
	            } else {
	                left = child.getRight();
	            }
	            drawVerticalDivider(canvas, left);
	        }
	    }

	    /**
	     * Spans the inner width, inset by dividerPadding on both sides. Example: width 300, left
	     * and right padding 10 and dividerPadding 5 give x 15 to 285.
	     */
	    private void drawHorizontalDivider(Canvas canvas, int top) {
	        divider.setBounds(
	                getPaddingLeft() + dividerPadding,
	                top,
	                getWidth() - getPaddingRight() - dividerPadding,
	                top + dividerHeight);
	        divider.draw(canvas);
	    }

	    /**
	     * Spans the inner height, inset by dividerPadding at top and bottom, with dividerWidth as
	     * its thickness.
	     */
	    private void drawVerticalDivider(Canvas canvas, int left) {
	        divider.setBounds(
	                left,
	                getPaddingTop() + dividerPadding,
	                left + dividerWidth,
	                getHeight() - getPaddingBottom() - dividerPadding);
	        divider.draw(canvas);
	    }

	    /**
	     * Index 0 and index == child count always give false, so no leading or trailing divider is
	     * made. Otherwise the result is true only when the middle flag is set and some earlier
	     * child is not GONE. Example: children A (GONE), B and C: index 1 has only A before it, so
	     * false; index 2 finds B, so true.
	     */
	    private boolean shouldDrawDividerAt(int index) {
	        if (index == 0 || index == getChildCount()) {
	            return false;
	        }

	        if ((showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
	            for (int i = index - 1; i >= 0; i--) {
	                if (getChildAt(i).getVisibility() != GONE) {
	                    return true;
	                }
	            }
	        }

	        return false;
	    }
}
