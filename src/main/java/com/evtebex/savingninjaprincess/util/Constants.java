/*
 * Holds the game's fixed sizes, speeds, spacing values, texture region names and asset paths as
 * static finals. Several sizes are derived from LANE_WIDTH and MULTIPLICATION_FACTOR, so changing
 * those two rescales the dependent values together.
 */
package com.evtebex.savingninjaprincess.util;

/**
 * Contains different constants for the game 'Eternal Ninjas Run'
 *
 */
public class Constants {
    //tag for logging
    public static final String MAIN_TAG = "ETERNAL NINJAS RUN";

    // game objects
    public static final float LANE_WIDTH = 1f;
    /**
     * Integer scale applied to the ninja size and to both planting gaps; at 1 these equal their
     * lane-width values unchanged.
     */
    public static final int MULTIPLICATION_FACTOR = 1;
    /**
     * Centre x of each of four lanes, half a lane in from each lane's left edge; with LANE_WIDTH 1
     * this gives 0.5, 1.5, 2.5 and 3.5, so the lanes span 0 to 4, matching CAMERA_WIDTH and
     * BACKGROUND_WORLD_WIDTH.
     */
    public static final float LANE_CENTERS[] = {LANE_WIDTH * (0 + 0.5f), LANE_WIDTH * (1 + 0.5f),
            LANE_WIDTH * (2 + 0.5f), LANE_WIDTH * (3 + 0.5f)};
    public static final float NINJA_WIDTH = LANE_WIDTH * MULTIPLICATION_FACTOR;
    public static final float NINJA_HEIGHT = LANE_WIDTH * MULTIPLICATION_FACTOR;
    public static final float SHURIKEN_WIDTH = 0.5f;
    public static final float SHURIKEN_HEIGHT = 0.5f;
    public static final float HEART_WIDTH = 0.5f;
    public static final float HEART_HEIGHT = 0.5f;
    public static final long HEART_COLLECT_VALUE = 1;
    public static final float CAMERA_WIDTH = 4;
    public static final float CAMERA_HEIGHT = 10;
    public static final float WORLD_HEIGHT = 4f;
    public static final float WORLD_LENGTH = 100f;
    public static final float BACKGROUND_WORLD_WIDTH = 4f;
    public static final float BACKGROUND_WORLD_LENGTH = 10f;
    /**
     * With both factors at 1 the planting gap bounds work out to about 2.67 (2.6666667 × 1 × 1)
     * and 3 world units.
     */
    public static final float MINIMUM_DISTANCE_BETWEEN_PLANTED_OBJECTS = 2.6666667f * LANE_WIDTH *
            MULTIPLICATION_FACTOR;
    public static final float MAXIMUM_DISTANCE_BETWEEN_PLANTED_OBJECTS = 3f * LANE_WIDTH *
            MULTIPLICATION_FACTOR;
    public static final float START_PLANTING_OBJECTS_AT_Y = 15f;
    public static final float NINJA_SPEED = 5f;
    public static final float NINJA_FRAME_SPEED = 1.5f;
    public static final float SWIRL_FRAME_SPEED = 0.8f;
    public static final float CHANGE_LANE_SPEED_FACTOR = 3f;

    // assets
    public static final String GAME_OBJECTS_ATLAS = "packedassets/pack";
    public static final String NINJABOY_FRAME_FILE_NAME = "ninjaboy";
    public static final String NINJAGIRL_FRAME_FILE_NAME = "ninjagirl";
    public static final String DEADNINJABOY_FILE_NAME = "deadninjaboy";
    public static final String DEADNINJAGIRL_FILE_NAME = "deadninjagirl";
    public static final String SHURIKEN_FILE_NAME = "blade";
    public static final String BLOOD_FILE_NAME = "blood";
    public static final String HEART_FRAME_FILE_NAME = "beatingheart";
    public static final int NINJABOY_FRAMES_COUNT = 14;
    public static final int NINJAGIRL_FRAMES_COUNT = 14;
    public static final int HEART_FRAMES_COUNT = 14;
    public static final int SWIRL_FRAMES_COUNT = 10;
    public static final String GAME_BACKGROUND_ATLAS = "packedassets/backgroundpack";
    public static final String BACKGROUND_FILE = "background";
    public static final String SWIRL_FILE_NAME = "swirl";

    // sounds
    public static final String SOUND_MUSIC = "sounds/music.mp3";
    public static final String SOUND_BLADE = "sounds/blade.mp3";
    public static final String SOUND_HEART = "sounds/heart.mp3";
    public static final String SOUND_JUMP = "sounds/jump.wav";

    //game generation
    public static final float GENERATE_GAMEOBJECTS_BFORE = 50f;
    public static final float GENERATE_GAMEOBJECTS_EVERY = 100f;

    // gui
    public static final float GUI_CAMERA_WIDTH = 200;
    public static final float GUI_CAMERA_HEIGHT = 800;

}
