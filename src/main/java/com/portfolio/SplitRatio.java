package com.portfolio;

/**
 * A stock split of "from for to" shares, e.g. 2 for 1. A split transaction stores it as the
 * factor from / to that the shares are multiplied by (2.0; a 1 for 2 reverse split is 0.5).
 */
public final class SplitRatio {
	/** The largest "to" tried when a stored factor is turned back into whole numbers. */
	private static final int MAX_TO = 1000;

	private final int from;
	private final int to;

	public SplitRatio(int from, int to) {
		this.from = from;
		this.to = to;
	}

	/**
	 * The ratio of a stored factor; the byte only tells this constructor apart.
	 */
	public SplitRatio(float factor, byte unused) throws SplitRatioException {
		if (!(factor > 0)) {
			throw new SplitRatioException("Not a split ratio: " + factor);
		}
		for (int t = 1; t <= MAX_TO; t++) {
			float f = factor * t;
			int rounded = Math.round(f);
			if (rounded > 0 && Math.abs(f - rounded) < 0.0001f * t) {
				this.from = rounded;
				this.to = t;
				return;
			}
		}
		throw new SplitRatioException("Not a split ratio of whole numbers: " + factor);
	}

	public int getFrom() {
		return from;
	}

	public int getTo() {
		return to;
	}

	/** The factor the shares are multiplied by. */
	public float floatValue() {
		return (float) from / to;
	}
}
