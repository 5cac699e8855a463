// Stands in for the Toasty library (es.dmoral.toasty, not on Maven Central): only the members the app calls.
package es.dmoral.toasty;

import android.graphics.Typeface;

/**
 * Holds the look every toast takes; {@link Config#apply()} sets it, as in the library.
 */
public class Toasty {
	static Typeface currentTypeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
	static int textSize = 16; // in SP
	static int toastGravity = -1;
	static boolean allowQueue = true;

	private Toasty() {
	}

	public static class Config {
		private Typeface typeface = Toasty.currentTypeface;
		private int textSize = Toasty.textSize;
		private int toastGravity = Toasty.toastGravity;
		private boolean allowQueue = Toasty.allowQueue;

		private Config() {
		}

		public static Config getInstance() {
			return new Config();
		}

		public Config setToastTypeface(Typeface typeface) {
			this.typeface = typeface;
			return this;
		}

		public Config setTextSize(int sizeInSp) {
			this.textSize = sizeInSp;
			return this;
		}

		public Config allowQueue(boolean allowQueue) {
			this.allowQueue = allowQueue;
			return this;
		}

		public Config setGravity(int gravity) {
			this.toastGravity = gravity;
			return this;
		}

		public void apply() {
			Toasty.currentTypeface = typeface;
			Toasty.textSize = textSize;
			Toasty.toastGravity = toastGravity;
			Toasty.allowQueue = allowQueue;
		}
	}
}
