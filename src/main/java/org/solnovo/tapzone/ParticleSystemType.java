/*
 * Named kinds of particle effect, given as plain enum constants.
 */
package org.solnovo.tapzone;

//ParticleType
enum ParticleSystemType{
	Clash,
	Clash2,
	Dust,
	Flame,
	Hit,
	Smoke,
	Spiral,
	Text,
	ChangeText,
	DialogText,
}
