/*
 * Four shape kinds as an enum with no fields or methods.
 */
package org.solnovo.tapzone;

//ShapeType
enum ShapeType{
	Basic,
	Basic2,
	Circle,
	Sline
}
