/*
 * Singleton that builds the two ninjas and creates hearts and shurikens. The constructor loads
 * each ninja's sprite and looping animation from the game-object atlas, placing the boy in lane 3
 * and the girl in lane 0. The getters hand out those same two instances, and reset returns them to
 * their start.
 */
package com.evtebex.savingninjaprincess.objects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.evtebex.savingninjaprincess.util.Assets;
import com.evtebex.savingninjaprincess.util.Constants;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ObjectsFactory {

    /**
     * Created eagerly when the class is initialised, so the atlas is read at that point.
     */
    public static final ObjectsFactory instance = new ObjectsFactory();

    private Ninja ninjaBoy;
    private Ninja ninjaGirl;

    // singleton: prevent instantiation from other classes
    private ObjectsFactory(){
        initNinjas();
    }

    private void initNinjas(){
        ninjaBoy = new Ninja();
        ninjaBoy.sprite = new Sprite();
        ninjaBoy.sprite.setSize(Constants.NINJA_WIDTH, Constants.NINJA_HEIGHT);

        // A centre y of height / 2 + 0.5 puts the sprite's bottom edge at y = 0.5.
        ninjaBoy.sprite.setCenter(Constants.LANE_CENTERS[3], (ninjaBoy.sprite.getHeight() / 2) + 0.5f); //making sure sprite is in starting point

        ninjaBoy.sprite.setOriginCenter();
        // Matches the lane it is centred on, so the first shiftLane moves the boy from lane 3 to
        // lane 2.
        ninjaBoy.targetCenterLaneIndex = 3;
        //load ninja
        TextureAtlas atlas = Assets.getAtlas(Constants.GAME_OBJECTS_ATLAS);
        TextureRegion[] regions = new TextureRegion[Constants.NINJABOY_FRAMES_COUNT];
        for (int i = 0; i < regions.length; i++){
            regions[i] = atlas.findRegion(Constants.NINJABOY_FRAME_FILE_NAME  + String.format("%02d", i));
        }
        // Frame duration is 1 / frames / NINJA_FRAME_SPEED, so a loop lasts 1 / NINJA_FRAME_SPEED
        // seconds. With 10 frames and a speed of 2, each frame shows for 0.05 s and a loop takes
        // 0.5 s.
        ninjaBoy.animation = new Animation<TextureRegion>(1.0f / regions.length / Constants.NINJA_FRAME_SPEED, new Array<TextureRegion>(regions), Animation.PlayMode.LOOP);

        ninjaGirl = new Ninja();
        ninjaGirl.sprite = new Sprite();
        ninjaGirl.sprite.setSize(Constants.NINJA_WIDTH, Constants.NINJA_HEIGHT);
        ninjaGirl.sprite.setCenter(Constants.LANE_CENTERS[0], (ninjaGirl.sprite.getHeight() / 2) + 0.5f);

        ninjaGirl.sprite.setOriginCenter();

        // The girl's target lane keeps the field default 0, which matches the lane she is centred
        // on.
        ninjaGirl.stickToLeft = true;
        regions = new TextureRegion[Constants.NINJAGIRL_FRAMES_COUNT];
        for (int i = 0; i < regions.length; i++){
            regions[i] = atlas.findRegion(Constants.NINJAGIRL_FRAME_FILE_NAME  + String.format("%02d", i));
        }
        ninjaGirl.animation = new Animation<TextureRegion>(1.0f / regions.length /Constants.NINJA_FRAME_SPEED, new Array<TextureRegion>(regions), Animation.PlayMode.LOOP);
    }

    /**
     * Each call returns a new object; setSize repeats the size already set by the constructor.
     */
    public Shuriken createShuriken(){
        Shuriken shuriken = new Shuriken();
        shuriken.sprite.setSize(Constants.SHURIKEN_WIDTH, Constants.SHURIKEN_HEIGHT);
        return shuriken;
    }

    public BeatingHeart createHeart(){
        BeatingHeart heart = new BeatingHeart();
        heart.sprite.setSize(Constants.HEART_WIDTH, Constants.HEART_HEIGHT);
        return heart;
    }

    /**
     * Sorts in place by sprite y, lowest first, and returns the same list; every element needs a
     * non-null sprite. Equal y values keep their order because Collections.sort is stable.
     */
    public static List<AbstractGameObject> sort(List<AbstractGameObject> list) {

        Collections.sort(list, new Comparator<AbstractGameObject>() {
            @Override
            public int compare(AbstractGameObject obj1, AbstractGameObject obj2) {
                return obj1.sprite.getY() < obj2.sprite.getY() ? -1 : obj1.sprite.getY() > obj2.sprite.getY() ? 1 : 0;
            }
        });

        return list;
    }

    public Ninja getNinjaBoy() {
        return ninjaBoy;
    }

    public Ninja getNinjaGirl() {
        return ninjaGirl;
    }

    public void reset(){
        // Ninja.reset runs first because it sets lane 0 and clears stickToLeft. The lines below
        // then restore each ninja's start position, lane and side.
        ninjaBoy.reset();
        ninjaGirl.reset();

        //reset the center points of the ninja boy
        ninjaBoy.sprite.setCenter(Constants.LANE_CENTERS[3], (ninjaBoy.sprite.getHeight() / 2) + 0.5f); //making sure sprite is in starting point
        ninjaBoy.sprite.setOriginCenter();
        ninjaBoy.targetCenterLaneIndex = 3;

        //reset the center points of the ninja girl
        ninjaGirl.sprite.setCenter(Constants.LANE_CENTERS[0], (ninjaGirl.sprite.getHeight() / 2) + 0.5f);
        ninjaGirl.sprite.setOriginCenter();
        ninjaGirl.stickToLeft = true;
    }

}
