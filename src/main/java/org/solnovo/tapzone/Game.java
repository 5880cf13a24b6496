/*
 * Plays one stage: tap tests a touch in pixels against a circle stored as shares of the view,
 * counting hits in a row and zeroing them on a miss; cleared is true once the count reaches stage.
 */
package org.solnovo.tapzone;

import java.util.Random;

/**
 * The round in play: stage N is cleared by hitting the zone N times in a row. Each hit moves the
 * zone to a random spot; a miss starts the count over.
 */
class Game {
	/** The zone's radius, as a share of the view's width. */
	static final float RADIUS = 0.1f;

	private final Random random = new Random();
	int stage = 1;
	int hits = 0;
	// The zone's centre, as shares of the view's width and height.
	float zone_x;
	float zone_y;

	Game() {
		reset();
	}

	void start(int stage) {
		this.stage = stage;
		reset();
	}

	/** Starts the round over: no hits, and the zone at a new spot. */
	void reset() {
		hits = 0;
		moveZone();
	}

	private void moveZone() {
		// Keeps the centre at least one radius from each side: with 0.1 it lies in [0.1, 0.9] of
		// the width.
		zone_x = RADIUS + random.nextFloat() * (1 - 2 * RADIUS);
		zone_y = 0.25f + random.nextFloat() * 0.55f;
	}

	/** A tap at (x, y) on a view of width w and height h; returns whether it hit the zone. */
	boolean tap(float x, float y, int w, int h) {
		float dx = x - zone_x * w;
		float dy = y - zone_y * h;
		float r = RADIUS * w;
		// Squared distances skip the root; a tap exactly on the rim counts as a hit.
		if (dx * dx + dy * dy > r * r) {
			hits = 0;
			return false;
		}
		hits++;
		moveZone();
		return true;
	}

	boolean cleared() {
		return hits >= stage;
	}
}
