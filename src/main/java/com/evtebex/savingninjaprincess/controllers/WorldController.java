/*
 * Drives one run of the game: it scrolls the camera upward, updates both ninjas, keeps a sorted
 * list of shuriken and heart objects ahead of the camera, and handles touches and collisions.
 * Objects are made in stretches; the first is built directly, and later ones are built on a
 * background thread into threadItems, which updateItemsList merges into items under the
 * controller's lock. updateVisibleItem drops objects that have scrolled off, collects those on
 * screen and detects a missed heart, and update then tests the visible ones for hits. A shuriken
 * hit or a missed heart ends the run by setting gameOver and the static status in TheGame, while
 * touches and the back key change lanes and pause state.
 */
package com.evtebex.savingninjaprincess.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.evtebex.savingninjaprincess.TheGame;
import com.evtebex.savingninjaprincess.objects.AbstractGameObject;
import com.evtebex.savingninjaprincess.objects.BeatingHeart;
import com.evtebex.savingninjaprincess.objects.Ninja;
import com.evtebex.savingninjaprincess.objects.ObjectsFactory;
import com.evtebex.savingninjaprincess.objects.Shuriken;
import com.evtebex.savingninjaprincess.screens.PlayScreen;
import com.evtebex.savingninjaprincess.util.Assets;
import com.evtebex.savingninjaprincess.util.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class WorldController implements InputProcessor {

    private static final String TAG = WorldController.class
            .getName();

    /**
     * Kept in the order ObjectsFactory.sort gives; the early break in updateVisibleItem depends on
     * that order.
     */
    public ArrayList<AbstractGameObject> items = new ArrayList<AbstractGameObject>();
    /**
     * Holds a finished background batch until updateItemsList merges it; both sides hold the
     * controller's lock while touching it.
     */
    public ArrayList<AbstractGameObject> threadItems = new ArrayList<AbstractGameObject>();
    /**
     * Rebuilt on each updateVisibleItem call, and update then walks it for collisions.
     */
    public ArrayList<AbstractGameObject> itemsVisisble;

    /**
     * Highest y of the newest stretch; the next background stretch starts here.
     */
    private float yOfLastGeneratedObjects = 0f;
    /**
     * The thread building the next batch; no other starts while it runs.
     */
    private Thread generator;

    public boolean gameOver = false;
    public int score = 0;

    Sound jumpSound = null;
    Sound bladeSound = null;
    Sound heartSound = null;

    public Ninja collidingNinja;
    private PlayScreen playScreen;
    public AbstractGameObject flickeringHeart;

    public WorldController(PlayScreen screen) {
        Gdx.app.debug(Constants.MAIN_TAG,getClass().getSimpleName() + ">>> constructor");
        this.playScreen = screen;
        Gdx.app.debug(Constants.MAIN_TAG,getClass().getSimpleName() + " started creating first set of world objects");
        // The first stretch is built on the calling thread, so the run starts with objects already
        // placed.
        items = createWorldObjectsBetween(Constants.START_PLANTING_OBJECTS_AT_Y, Constants.WORLD_LENGTH);
        Gdx.app.debug(Constants.MAIN_TAG,getClass().getSimpleName() + " first set of world objects created ");

        jumpSound = Gdx.audio.newSound(Gdx.files.internal(Constants.SOUND_JUMP));
        bladeSound = Gdx.audio.newSound(Gdx.files.internal(Constants.SOUND_BLADE));
        heartSound = Gdx.audio.newSound(Gdx.files.internal(Constants.SOUND_HEART));
    }

    /**
     * Each call replaces generator with a new thread; updateVisibleItem only calls this when no
     * earlier generator is alive.
     */
    public void createWorldObjectsInThread(final float bottom, final float top) {
        generator = new Thread(new Runnable() {
            public void run() {
                synchronized (WorldController.this) {
                    // The new batch replaces threadItems while holding the same lock
                    // updateItemsList takes.
                    threadItems = createWorldObjectsBetween(bottom, top);
                }
            }
        });
        generator.start();
    }

    /**
     * Re-sorts after appending, because updateVisibleItem stops scanning at the first object above
     * the screen. The merged batch is then emptied, so it is not merged again.
     */
    public void updateItemsList() {
        synchronized (this) {
            items.addAll(threadItems);
            threadItems.clear();
            items = (ArrayList<AbstractGameObject>) ObjectsFactory.sort(items);
        }
    }

    /**
     * 
     * @param bottom
     *            - represents where to start generating objects
     * @param top
     *            - represents we should stop generating objects
     */
    public ArrayList<AbstractGameObject> createWorldObjectsBetween(float bottom,
            float top) {
        ArrayList<AbstractGameObject> tempItems = new ArrayList<AbstractGameObject>();
        // Columns start one minimum gap above bottom, and each pass adds another gap, so the first
        // object sits at least two gaps above bottom.
        float startObjectsPositionY = bottom
                + Constants.MINIMUM_DISTANCE_BETWEEN_PLANTED_OBJECTS;

        // Highest y assigned so far in the left and right columns
        float[] lastAssignedLeftAndRightY = new float[] {
                startObjectsPositionY, startObjectsPositionY };
        // Seeded from the current time, so lanes and object types differ between runs.
        Random random = new Random(System.currentTimeMillis());

        /*
         * we loop so that we keep adding one object per column, in a random
         * lane and at a randomly increased height, until we've reached top boundary
         */
        while (top - lastAssignedLeftAndRightY[0] > Constants.MINIMUM_DISTANCE_BETWEEN_PLANTED_OBJECTS
                && top - lastAssignedLeftAndRightY[1] > Constants.MINIMUM_DISTANCE_BETWEEN_PLANTED_OBJECTS) {
            // Index 0 is the left column and 1 the right; each pass of the while loop adds one
            // object to each.
            for (int i = 0; i < lastAssignedLeftAndRightY.length; i++) {
                // laneOffset picks one of the column's two lanes. laneBase 0 selects the left pair of
                // LANE_CENTERS and 2 the right pair, so four entries are needed.
                int laneOffset = random.nextBoolean() ? 0 : 1;
                int laneBase = (i == 0 ? 0 : 2);

                // A column rises by one minimum gap plus a random 0 to 1. With a gap of 2, bottom
                // 0, top 10 and an extra of 0.5 each time, both columns start at 2 and place
                // objects at 4.5, 7 and 9.5; the loop then stops, since 10 - 9.5 is not more than
                // the gap.
                float currentPositionY = lastAssignedLeftAndRightY[i]
                        + Constants.MINIMUM_DISTANCE_BETWEEN_PLANTED_OBJECTS
                        + MathUtils.random(1f);
                // remember the new height for this column
                lastAssignedLeftAndRightY[i] = currentPositionY;

                // Each object is a shuriken or a heart with even odds.
                if (random.nextBoolean()) {
                    Shuriken shuriken = ObjectsFactory.instance
                            .createShuriken();
                    shuriken.setCenter(Constants.LANE_CENTERS[laneBase + laneOffset],
                            currentPositionY);
                    tempItems.add(shuriken);
                } else {
                    BeatingHeart heart = ObjectsFactory.instance
                            .createHeart();
                    heart.setCenter(Constants.LANE_CENTERS[laneBase + laneOffset],
                            currentPositionY);
                    tempItems.add(heart);
                }

            }
        }

        // remember the highest object value
        yOfLastGeneratedObjects = Math.max(lastAssignedLeftAndRightY[0],
                lastAssignedLeftAndRightY[1]);

        // The batch comes back in the order ObjectsFactory.sort gives, the same order items keeps.
        return (ArrayList<AbstractGameObject>) ObjectsFactory
                .sort(tempItems);
    }
    
    /**
     * 
     * @return - returns a list of visible objects depending on camera's current
     *         position
     */
    public ArrayList<AbstractGameObject> updateVisibleItem() {
        // A new list each call, so a list returned earlier is not changed.
        itemsVisisble = new ArrayList<AbstractGameObject>();
        if (items != null) {
			/*
			 * Merge the objects prepared in the background once the camera
			 * nears the last object of the list
			 */
            if (items.get(items.size()-1).getCenterY() - playScreen.camera.position.y
            		< playScreen.camera.viewportHeight * 2f) {
            	// get(size - 1) needs at least one object in items. The merge runs once the last
            	// object is less than two viewport heights above the camera: with the camera at y
            	// 100 and a viewport of 8, a last object at 115 is 15 away, under 16, so the
            	// waiting batch is merged.
            	updateItemsList();
            }
            Iterator<AbstractGameObject> iterator = items.iterator();
            while (iterator.hasNext()) {
                AbstractGameObject obj = iterator.next();

                if (obj instanceof BeatingHeart) {
                    // A heart whose top has fallen below the boy ninja's bottom has been missed,
                    // which ends the run.
                    if (obj.getTopBoundary() < ObjectsFactory.instance.getNinjaBoy().getBottomBoundary()) {
                    	gameOver = true;
                    	flickeringHeart = obj;
                    	TheGame.setStatus(TheGame.STATUS.MISSING_HEART);
                    	((BeatingHeart)obj).renderMissingHeart();
                    	
                    	// The score is saved only if it beats the stored high score.
                    	playScreen.game.setHighScore(score);
						
						
						// A separate thread waits 1500 ms and then asks for the interstitial, so
						// the render thread keeps drawing while it waits.
						new Thread() {
						    public void run() {
						        try {
						          sleep(1500);
						          if (playScreen != null) {
						        	  playScreen.showInterstital();   
						          }

						        } catch (InterruptedException e) {
						          e.printStackTrace();
						        }
						      }
						    }.start();
                    }
                }
                /*
                 * Objects that have scrolled below the screen are dropped from the list.
                 */
                if (playScreen.camera.position.y - obj.getTopBoundary() 
                		> playScreen.camera.viewportHeight / 2f) {
                    // An object whose top is more than half a viewport below the camera is
                    // dropped: with the camera at y 100 and a viewport of 8, any top below 96
                    // goes.
                    iterator.remove();
                } else if (Math.abs(obj.getCenterY()
                        - playScreen.camera.position.y) <= obj.getHeight()
                        / 2f
                        + playScreen.camera.viewportHeight / 2f) {
                    // An object is visible when its center lies within half its height plus half
                    // the viewport of the camera. The first object lying wholly above the screen
                    // ends the scan, since every later object in the sorted list is higher.
                    itemsVisisble.add(obj);
                } else if (obj.getBottomBoundary() 
                		> playScreen.camera.position.y
                        + (playScreen.camera.viewportHeight / 2f))
                    break;
            }
        }

        /*
		 * Generate the next stretch of objects in the background before the
		 * camera catches up with the last generated ones
		 */
        if ((generator == null || !generator.isAlive())
        		&& yOfLastGeneratedObjects - playScreen.camera.position.y < Constants.GENERATE_GAMEOBJECTS_BFORE) {
            // A new stretch of GENERATE_GAMEOBJECTS_EVERY starts at the previous top once the
            // camera comes within GENERATE_GAMEOBJECTS_BFORE of it, and at most one generator runs
            // at a time.
            createWorldObjectsInThread(yOfLastGeneratedObjects,
                    yOfLastGeneratedObjects + Constants.GENERATE_GAMEOBJECTS_EVERY);
        }

        return itemsVisisble;
    }

    public void update(float deltaTime) {
        // Once gameOver is set the camera, the ninjas and the objects all stop updating.
        if (!gameOver) {
            // The camera climbs NINJA_SPEED units per second, scaled by the frame time.
            playScreen.camera.translate(0f, Constants.NINJA_SPEED * deltaTime);
            playScreen.camera.update();

            ObjectsFactory.instance.getNinjaBoy().update(deltaTime);
            ObjectsFactory.instance.getNinjaGirl().update(deltaTime);
            updateVisibleItem();
            Iterator<AbstractGameObject> iterator = itemsVisisble.iterator();
            while (iterator.hasNext()) {
                AbstractGameObject obj = iterator.next();
                // Cleared for each object; the boy is tested first, so if both ninjas touch the
                // same object, the boy counts.
                collidingNinja = null;

                if (ObjectsFactory.instance.getNinjaBoy().collide(obj)) {
                    collidingNinja = ObjectsFactory.instance.getNinjaBoy();
                } else if (ObjectsFactory.instance.getNinjaGirl()
                        .collide(obj)) {
                    collidingNinja = ObjectsFactory.instance
                            .getNinjaGirl();
                }
                if (collidingNinja != null) {
                    // A shuriken hit ends the run, picks the dead sprite for whichever ninja was
                    // hit, and returns so no later objects are checked.
                    if (obj instanceof Shuriken) { 
                        bladeSound.play();
                        gameOver = true;
                		TheGame.setStatus(TheGame.STATUS.DEAD);

                        if (collidingNinja == ObjectsFactory.instance
                                .getNinjaBoy()) {
                            playScreen.initDeadNinjaSprite(Assets.getAtlas(
        							Constants.GAME_OBJECTS_ATLAS).findRegion(Constants.DEADNINJABOY_FILE_NAME));
                        } else {
                            playScreen.initDeadNinjaSprite(Assets.getAtlas(
        							Constants.GAME_OBJECTS_ATLAS).findRegion(Constants.DEADNINJAGIRL_FILE_NAME));
                        }
                        return;
                    } else {
                        heartSound.play();

	            			// A heart adds its collect value and is removed from both lists, so it
	            			// cannot be collected again next frame.
	            			score += obj.getCollectValue();
                        iterator.remove();
                        items.remove(obj);

                    }
                }
            }
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        // Back toggles between PLAYING and PAUSED and leaves other states unchanged; returning
        // false leaves the event unconsumed.
        switch (keycode) {
        case Input.Keys.BACK:
            switch (TheGame.getStatus()) {
            case PLAYING:
                TheGame.setStatus(TheGame.STATUS.PAUSED);
                break;

            case PAUSED:
                TheGame.setStatus(TheGame.STATUS.PLAYING);
                break;

            default:
                break;
            }
            break;

        default:
            break;
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // While playing, a touch on the left half moves the girl and one on the right half moves
        // the boy; the exact middle goes to the girl, because the first test includes it.
        switch (TheGame.getStatus()) {
        case PLAYING:

        	jumpSound.play();

            if (screenX <= Gdx.graphics.getWidth() / 2) {
                ObjectsFactory.instance.getNinjaGirl()
                        .shiftLane(screenX);
            } else if (screenX >= Gdx.graphics.getWidth() / 2) {
                ObjectsFactory.instance.getNinjaBoy()
                        .shiftLane(screenX);
            }
            break;

        // A touch while paused only resumes play and moves no ninja.
        case PAUSED:
            TheGame.setStatus(TheGame.STATUS.PLAYING);
            break;

        default:
            break;
        }
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Clears scores, lists and the shared factory state for a new run, then builds the first
     * stretch directly, as the constructor does.
     */
    public void reset() {
        items = new ArrayList<AbstractGameObject>();
        threadItems = new ArrayList<AbstractGameObject>();
        itemsVisisble = null;

        yOfLastGeneratedObjects = 0f;

        gameOver = false;
        score = 0;
        collidingNinja = null;
        ObjectsFactory.instance.reset();

        flickeringHeart = null;
        items = createWorldObjectsBetween(Constants.START_PLANTING_OBJECTS_AT_Y, Constants.WORLD_LENGTH);
    }

    /**
     * Afterwards the lists and playScreen are null and the sounds are freed, so this controller
     * cannot run again.
     */
    public void dispose() {

        Gdx.app.debug(Constants.MAIN_TAG,getClass().getSimpleName() + ">>> dispose");

        items.clear();
        items = null;
        threadItems.clear();
        threadItems = null;
        if (itemsVisisble != null) itemsVisisble.clear();
        itemsVisisble = null;
        collidingNinja = null;
        playScreen = null;
        flickeringHeart = null;

        jumpSound.dispose();
        bladeSound.dispose();
        heartSound.dispose();
		// Also disposes the shared assets, which other users of Assets rely on.
		Assets.dispose();
        Gdx.app.debug(Constants.MAIN_TAG,getClass().getSimpleName() + "<<< dispose");
    }
}
