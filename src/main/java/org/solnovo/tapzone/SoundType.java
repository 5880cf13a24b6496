/*
 * Sound keys for playSound, which handles bgm, click, flip, pop and win.
 */
package org.solnovo.tapzone;

//SoundType
enum SoundType {
	bgm,
	click,
	error,
	flip,
	gameend,
	pop,
	thud,
	win
}
