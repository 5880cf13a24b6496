/*
 * States of the game fragment; the Back key in MainActivity moves between several of them.
 */
package org.solnovo.tapzone;

//State
enum GameState {
	MainMenu,
	Main2Stage,
	Stage2Main,
	Customize,
	StageSelect,
	Setting,
	Main2Setting,
	Setting2Main,
	GetReady,
	StartGame,
	MultiplayerMenu,
	Map,
	Setup,
	Launch,
	InPlay,
	Losing,
	WinMission,
	LoseMission,
	Restart,
	GameOver,
	Menu
}
