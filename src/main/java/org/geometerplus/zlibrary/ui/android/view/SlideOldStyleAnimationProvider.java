/*
 * Draws the old-style slide page turn: the target page stays still while the source page is drawn
 * shifted by the drag distance, with a gray line marking its moving edge.
 */
package org.geometerplus.zlibrary.ui.android.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

class SlideOldStyleAnimationProvider extends SimpleAnimationProvider {
	private final Paint myPaint = new Paint();

	SlideOldStyleAnimationProvider(BitmapManager bitmapManager) {
		super(bitmapManager);
	}

	/**
	 * The footer is drawn at y footerHeight with the same edge line, using myPaint's current
	 * color, which drawInternal sets to gray.
	 */
	@Override
	protected void drawFooterBitmap(Canvas canvas, Bitmap footer, int footerHeight) {
		canvas.drawBitmap(footer, 0, footerHeight, myPaint);
		if (myDirection.IsHorizontal){
			int dX = myEndX - myStartX;
			if (dX > 0 && dX < myWidth){
				canvas.drawLine(dX, footerHeight, dX, footerHeight + footer.getHeight(), myPaint);
			} else if (dX < 0 && dX > -myWidth){
				canvas.drawLine(dX + myWidth, footerHeight, dX + myWidth, footerHeight + footer.getHeight(), myPaint);
			}
		}
	}

	@Override
	protected void drawInternal(Canvas canvas) {
		canvas.drawBitmap(getBitmapTo(), 0, 0, myPaint);
		myPaint.setColor(Color.rgb(127, 127, 127));
		if (myDirection.IsHorizontal) {
			final int dX = myEndX - myStartX;
			canvas.drawBitmap(getBitmapFrom(), dX, 0, myPaint);
			// The line follows whichever source edge is on screen: dragging right by 200 puts it
			// at x 200, and dragging left by 300 on a 1080-wide view puts it at 780.
			if (dX > 0 && dX < myWidth) {
				canvas.drawLine(dX, 0, dX, myHeight + 1, myPaint);
			} else if (dX < 0 && dX > -myWidth) {
				canvas.drawLine(dX + myWidth, 0, dX + myWidth, myHeight + 1, myPaint);
			}
		} else {
			final int dY = myEndY - myStartY;
			canvas.drawBitmap(getBitmapFrom(), 0, dY, myPaint);
			if (dY > 0 && dY < myHeight) {
				canvas.drawLine(0, dY, myWidth + 1, dY, myPaint);
			} else if (dY < 0 && dY > -myHeight) {
				canvas.drawLine(0, dY + myHeight, myWidth + 1, dY + myHeight, myPaint);
			}
		}
	}
}
