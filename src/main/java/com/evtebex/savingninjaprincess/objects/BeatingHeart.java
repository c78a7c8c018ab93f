/*
 * Animated heart whose frames are shared by all instances. The static block loads them once from
 * the game-object atlas, and update advances the clock. render either plays the looping beat or,
 * after renderMissingHeart, keeps the last frame and blinks it on and off.
 */
package com.evtebex.savingninjaprincess.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.evtebex.savingninjaprincess.util.Assets;
import com.evtebex.savingninjaprincess.util.Constants;

public class BeatingHeart extends AbstractGameObject {

    static TextureRegion[] regions = new TextureRegion[Constants.HEART_FRAMES_COUNT];
    static TextureAtlas atlas = Assets.getAtlas(Constants.GAME_OBJECTS_ATLAS);

    private boolean flickeringFlag = false;
    private float flickeringAccumulatedTime = 0.0f;

    static{
        for (int i = 0; i < regions.length; i++){
            // Frame names take a two-digit index suffix, so frame 3 is looked up as the base name
            // followed by "03".
            regions[i] = atlas.findRegion(Constants.HEART_FRAME_FILE_NAME  + String.format("%02d", i));
            Gdx.app.debug(Constants.MAIN_TAG, BeatingHeart.class.getSimpleName() + " loading region " + i);
        }
    }

    protected BeatingHeart() {
        collectValue = Constants.HEART_COLLECT_VALUE;
        sprite = new Sprite();
        sprite.setSize(Constants.HEART_WIDTH, Constants.HEART_HEIGHT);
        // Frame duration is 1 / frame count, so one loop lasts one second; with 8 frames, each
        // frame shows for 0.125 s.
        animation = new Animation<TextureRegion>(1.0f / regions.length, new Array<TextureRegion>(regions), Animation.PlayMode.LOOP);
    }

    public void setCenter(float x, float y){
        sprite.setCenter(x, y);
        // With the origin at the centre, any scale or rotation pivots on the heart's middle.
        sprite.setOriginCenter();
    }

    @Override
    public void update(float deltaTime) {
        accumulateDeltaTime += deltaTime;
    }

    /**
     * Visibility toggle used while flickering; it starts false, so on the first flicker the heart
     * is hidden for the first quarter second.
     */
    boolean draw = false;
    @Override
    public void render(SpriteBatch batch) {
        if (!flickeringFlag) {
            TextureRegion region = animation.getKeyFrame(accumulateDeltaTime);
            sprite.setRegion(region);
            sprite.draw(batch);
        }
        else{
            // toggle visibility every 0.25 seconds while flickering
            if (accumulateDeltaTime - flickeringAccumulatedTime >= 0.25f){
                draw = draw ? false : true;
                flickeringAccumulatedTime = accumulateDeltaTime;
            }
            if (draw) {
                sprite.draw(batch);
            }
        }
    }

    public void renderMissingHeart(){
        // Starts the blink timer from the current clock. For example, if called at 2.0 s with draw
        // still false, the heart stays hidden until 2.25 s and shows until 2.5 s, repeating as
        // long as update advances the clock.
        flickeringFlag = true;
        flickeringAccumulatedTime = accumulateDeltaTime;
    }

    @Override
    public void animate() {
    }

    @Override
    protected void finalize() throws Throwable{
        super.finalize();
    }
}
