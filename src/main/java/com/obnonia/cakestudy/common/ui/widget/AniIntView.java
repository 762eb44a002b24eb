/*
 * A TextView that shows an integer by counting up to it from 0 in timed steps, posted to a Handler
 * on the thread that created the view. render picks the step size and delay, cancels any running
 * count and records the final value in number, which handleMessage reads to know when to stop.
 * render(n, false) also keeps n in targetNumber, so startMagic can replay the count later.
 * NUMBER_UNKNOWN shows "?" instead of a count.
 */
package com.obnonia.cakestudy.common.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AniIntView extends TextView {
	public static int NUMBER_UNKNOWN = -1;
	public static String TEXT_UNKNOWN = "?";

	private class AnimHandler extends Handler {
		public void clear() {
			removeMessages(0);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				int intNumber = (Integer) msg.obj;
				renderNumber(intNumber);
				// Stops once the shown value reaches number; otherwise the next value is capped at
				// number, so the last step lands on it exactly.
				if (intNumber >= number) {
					clear();
				} else {
					int n = intNumber + slot;
					if (n > number) {
						n = number;
					}
					sendAnimMessage(n);
				}
			} else {
				super.handleMessage(msg);
			}
		}

		public void sendAnimMessage(int intNumber) {
			Message msg = obtainMessage(0, intNumber);
			sendMessageDelayed(msg, delay);

		}
	}

	private AnimHandler handler;
	private int delay;
	private int slot;

	private Integer number;
	private Integer targetNumber;

	public AniIntView(Context context) {
		super(context);
		init();
	}

	public AniIntView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AniIntView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		handler = new AnimHandler();
		setText("0");
	}

	/**
	 * With onMagic true, targetNumber is left as it is; with false, number is stored there for a
	 * later startMagic.
	 */
	private void render(int number, int magic, boolean onMagic) {
		if (onMagic) {
		} else {
			targetNumber = number;
		}

		if (number == NUMBER_UNKNOWN) {
			handler.clear();
			setText(TEXT_UNKNOWN);
			setNumber(NUMBER_UNKNOWN);
			return;
		}

		// The same value as before leaves the running or finished count alone, with no restart.
		if (this.number != null && number == this.number) {
			return;
		}
		handler.clear();
		// number is set only after startAnim. This works because the first step is a delayed
		// message that is handled after this call returns.
		startAnim(0, number, magic);
		setNumber(number);
	}

	private void renderNumber(int number) {
		setText(String.valueOf(number));
	}

	private void setNumber(int number) {
		this.number = number;
	}

	/**
	 * Spreads the count over about magic × 800 ms. For 0 to 100 with magic 1: delay =
	 * round(800/100) = 8, raised to the 25 ms floor, and interval = round(100 × 25 / 800) = 3, so
	 * 3 is added every 25 ms. Zero or falling ranges just show max.
	 */
	private void startAnim(int min, int max, int magic) {
		if (max <= min) {
			renderNumber(max);
			return;
		}
		float slot = (float) max - min;
		float maxAnimTime = 800;
		int delay;
		// 毫秒为单位
		delay = Math.round(magic * maxAnimTime / slot);
		if (delay < 25) {
			delay = 25;
		}

		int interval = Math.round(slot * delay / maxAnimTime);
		if (interval < 1) {
			interval = 1;
		}
		this.delay = delay;
		this.slot = interval;
		handler.sendAnimMessage(min);
	}

	public View getView() {
		return this;
	}

	/**
	 * True while a value from render(n, false) waits to be replayed by startMagic.
	 */
	public boolean needMagic() {
		return !(targetNumber == null);
	}

	public void render(int number) {
		render(number, true);
	}

	public void render(int number, boolean onMagic) {
		render(number, 1, onMagic);
	}

	public void renderWithoutMagic(int number) {
		// Stops any running count so it cannot overwrite the new text.
		handler.clear();
		if (number == NUMBER_UNKNOWN) {
			setText(TEXT_UNKNOWN);
			setNumber(NUMBER_UNKNOWN);
			return;
		}
		renderNumber(number);
		setNumber(number);
	}

	public int showMagicEarly() {
		return 0;
	}

	/**
	 * Replays the stored value with onMagic true, so targetNumber is not overwritten, then clears
	 * it so a second call does nothing.
	 */
	public void startMagic() {
		if (!needMagic() || targetNumber == number) {
			return;
		}
		render(targetNumber, true);
		targetNumber = null;
	}
}
