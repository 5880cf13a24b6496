/*
 * Checks Game's run counting with taps aimed at the zone's centre on a 100 by 200 view.
 */
package org.solnovo.tapzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameTest {
	private final Game game = new Game();

	private boolean hit() {
		return game.tap(game.zone_x * 100, game.zone_y * 200, 100, 200);
	}

	@Test
	public void aMissStartsTheCountOverAndNHitsInARowClearStageN() {
		game.start(3);
		assertTrue(hit());
		assertTrue(hit());
		// The centre lies between 10 and 90 px and the radius is 10 px, so the far edge, 49 px or
		// more away, always misses.
		float x = game.zone_x < 0.5f ? 99 : 1;
		assertFalse(game.tap(x, game.zone_y * 200, 100, 200));
		assertEquals(0, game.hits);
		assertTrue(hit());
		assertTrue(hit());
		assertFalse(game.cleared());
		assertTrue(hit());
		assertTrue(game.cleared());
	}
}
