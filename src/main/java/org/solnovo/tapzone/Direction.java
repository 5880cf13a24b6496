/*
 * Four compass directions, declared in clockwise order starting from north.
 */
package org.solnovo.tapzone;

//Direction
enum Direction{
    NORTH,
    EAST,
    SOUTH,
    WEST
}
