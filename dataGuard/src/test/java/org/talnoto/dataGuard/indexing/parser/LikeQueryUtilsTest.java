/*
 * Pins down the wildcard rules of content search and how a keyword's file mask is turned back into
 * file indexes.
 */
package org.talnoto.dataGuard.indexing.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.BitSet;

import org.junit.Test;
import org.talnoto.dataGuard.indexing.KeywordEntry;

/**
 * The rules content search rests on: the wildcards of a query and the file masks of the index.
 */
public class LikeQueryUtilsTest {

	@Test
	public void starMatchesAnyRunAndPlusOneCharacter() {
		assertTrue(LikeQueryUtils.checkPattern("roberto", new String[] { "rob*" }));
		assertTrue(LikeQueryUtils.checkPattern("roberto", new String[] { "rob*rto" }));
		// "+" stands for exactly one character: "robert+" covers the final "o" of "roberto".
		assertTrue(LikeQueryUtils.checkPattern("roberto", new String[] { "robert+" }));
		assertTrue(LikeQueryUtils.checkPattern("roberto", new String[] { "+oberto" }));
		// "rob+" allows four characters, but "roberto" has seven.
		assertFalse(LikeQueryUtils.checkPattern("roberto", new String[] { "rob+" }));
		// The fixed pieces must appear in order.
		assertFalse(LikeQueryUtils.checkPattern("roberto", new String[] { "rto*rob" }));
		// Without a wildcard the whole word must match; a prefix is not enough.
		assertFalse(LikeQueryUtils.checkPattern("roberto", new String[] { "rob" }));
	}

	@Test
	public void theMaskOfAKeywordGivesBackTheIndexesOfItsFiles() {
		KeywordEntry entry = new KeywordEntry("fox", 3);
		entry.setBit(7);
		// Each '1' in the mask string becomes a set bit. BitSet.toString gives the "{a, b}" form
		// that extractFileIndex parses; the expected order is file 7 before file 3.
		String mask = entry.getBitmaskString();
		BitSet bits = new BitSet();
		for (int i = 0; i < mask.length(); i++) {
			if (mask.charAt(i) == '1') {
				bits.set(i);
			}
		}
		assertEquals(Arrays.asList("7", "3"), LikeQueryUtils.extractFileIndex(bits.toString()));
	}
}
