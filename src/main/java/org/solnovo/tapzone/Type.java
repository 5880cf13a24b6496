/*
 * Eight shard kinds: Rand followed by seven colours.
 */
package org.solnovo.tapzone;

//Shard Type
enum Type
{
	Rand,
	Blue,
	White,
	Red,
	Green,
	Orange,
	Purple,
	Yellow
}
