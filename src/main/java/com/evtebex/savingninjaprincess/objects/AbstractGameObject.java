/*
 * Base for every drawable game object. Subclasses own a Sprite and an optional Animation, advance
 * time in update and draw in render. The shared getters derive bounds and centres from the
 * sprite's position and size.
 */
package com.evtebex.savingninjaprincess.objects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public abstract class AbstractGameObject {

    /**
     * Seconds summed by the subclasses' update calls, used as the animation's state time.
     */
    protected float accumulateDeltaTime = 0;
    protected Animation<TextureRegion> animation;
    protected Sprite sprite;
    /**
     * Long.MIN_VALUE marks an object that has no collect value; subclasses set their own.
     */
    protected long collectValue = Long.MIN_VALUE;



    public float getBottomBoundary(){
        // Without a sprite, each geometry getter returns Float.MIN_VALUE, which is the smallest
        // positive float, not a negative one.
        return sprite != null ? sprite.getY() : Float.MIN_VALUE;
    }

    public float getTopBoundary(){
        return sprite != null ? sprite.getY() + sprite.getHeight() : Float.MIN_VALUE;
    }

    public float getCenterY(){
        return sprite != null ? sprite.getY() + sprite.getHeight() / 2 : Float.MIN_VALUE;
    }

    public float getCenterX(){
        return sprite != null ? sprite.getX() + sprite.getWidth() / 2 : Float.MIN_VALUE;
    }

    public float getHeight() {
        return sprite != null ? sprite.getHeight() : Float.MIN_VALUE;
    }

    public float getWidth() {
        return sprite != null ? sprite.getWidth() : Float.MIN_VALUE;
    }

    public long getCollectValue(){
        return collectValue;
    }

    public void reset(){
        accumulateDeltaTime = 0;
        collectValue = Long.MIN_VALUE;
    }

    public abstract void update(float deltaTime);

    public abstract void render(SpriteBatch batch);

    public abstract void animate();

}
