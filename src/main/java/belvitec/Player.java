/*
 * Values used for the current player and for the game's end state.
 */
package belvitec;

public enum Player {
	Out,
	None,
	Human,
	Machine
}
