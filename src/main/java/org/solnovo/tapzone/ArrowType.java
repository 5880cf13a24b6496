package org.solnovo.tapzone;

//Arrow Type
enum ArrowType
{
	/**
	 * Declaration order sets ordinals, so None is 0, then Up and Down.
	 */
	None,
	Up,
	Down
}
