package org.talnoto.dataGuard.indexing;

/**
 * Points from a q-gram to the index of a {@link KeywordEntry}.
 */
public class KeywordPointer {

	/**
	 * Position of a keyword entry, kept as given without a range check.
	 */
	private int value;

	public KeywordPointer(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
