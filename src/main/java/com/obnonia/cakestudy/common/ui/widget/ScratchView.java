/*
 * Draws the strokes supplied by a ScratchViewDelegate. onDraw asks the delegate for the stroke
 * list, the next-stroke cursor, the paint and the path in progress. A delegate attaches itself
 * through delegate(view), which has to happen before the view first draws.
 */
package com.obnonia.cakestudy.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.obnonia.cakestudy.activity.ScratchActivity;

import java.util.List;

public class ScratchView extends View {

  public static final int MULTIPLE = 5;
  /**
   * Set only by ScratchViewDelegate.delegate; a later call replaces it.
   */
  private ScratchViewDelegate delegate;

  public ScratchView(Context context) {
    super(context);
  }

  public ScratchView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ScratchView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    List<Path> paths = delegate.getPaths();
    if (paths.size() != 0) {
      // Walks back from getNextStroke(), clamped to the list size, to just after the nearest
      // EMPTY_PATH marker, compared by reference. Example: paths [a, EMPTY, b, c] with next stroke
      // 4 start at 2 and draw b and c.
      int initIndex = Math.min(delegate.getNextStroke(), paths.size());
      while (initIndex > 0 && paths.get(initIndex - 1) != ScratchActivity.EMPTY_PATH) {
        initIndex--;
      }
      // Strokes at or past the cursor are skipped, so a cursor of 0 draws nothing from the list.
      for (int i = initIndex; i < Math.min(delegate.getNextStroke(), paths.size()); i++) {
        canvas.drawPath(paths.get(i), delegate.getPaint());
      }
    }
    // The stroke in progress is drawn last, on top of the others, with the same paint.
    if (delegate.getCurrentPath() != null) {
      canvas.drawPath(delegate.getCurrentPath(), delegate.getPaint());
    }
  }

  public static abstract class ScratchViewDelegate {
    /**
     * Defined on the delegate so the nested class can write the view's private field.
     */
    public void delegate(final ScratchView scratchView) {
      scratchView.delegate = this;
    }

    public abstract int getContainerHeight();

    public abstract Path getCurrentPath();

    public abstract Paint getPaint();

    public abstract List<Path> getPaths();

    public abstract int getNextStroke();
  }

}
