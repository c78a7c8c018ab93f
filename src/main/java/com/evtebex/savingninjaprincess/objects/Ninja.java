/*
 * Runner that climbs at constant speed and slides sideways between two lanes. shiftLane picks the
 * target lane and direction. update moves the ninja up every frame and sideways until the centre
 * reaches the target lane's centre, then snaps onto it. Ninjas with stickToLeft toggle between
 * lanes 0 and 1; the others toggle between lanes 2 and 3.
 */
package com.evtebex.savingninjaprincess.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evtebex.savingninjaprincess.util.Constants;

public class Ninja extends AbstractGameObject {

    private String TAG = getClass().getName();

    /**
     * +1 moves right and -1 moves left; set by shiftLane and read by update.
     */
    private float directionFactor = 1.0f;
    protected int targetCenterLaneIndex = 0;
    private boolean inChangingLaneStatus = false;
    protected boolean stickToLeft = false;

    protected Ninja(){
        //empty by design
    }

    @Override
    public void update(float deltaTime) {

        accumulateDeltaTime += deltaTime;

        sprite.translateY(Constants.NINJA_SPEED * deltaTime);

        if (inChangingLaneStatus) {
            if (directionFactor > 0) {
                // Each step moves the full CHANGE_LANE_SPEED_FACTOR * deltaTime even if that
                // overshoots, and the next update snaps back. For example, with centre 2.9, target
                // 3.0 and step 0.3, it moves to 3.2, and the following frame sets it to 3.0 and
                // ends the change.
                if (getCenterX() < Constants.LANE_CENTERS[targetCenterLaneIndex]) {
                    sprite.translateX(directionFactor * deltaTime * Constants.CHANGE_LANE_SPEED_FACTOR);
                } else {
                    sprite.setCenter(Constants.LANE_CENTERS[targetCenterLaneIndex], getCenterY());
                    inChangingLaneStatus = false;
                }
            } else { //otherwise, factor is < 0, moving left
                if (getCenterX() > Constants.LANE_CENTERS[targetCenterLaneIndex]) {
                    sprite.translateX(directionFactor * deltaTime * Constants.CHANGE_LANE_SPEED_FACTOR);
                } else {
                    sprite.setCenter(Constants.LANE_CENTERS[targetCenterLaneIndex], getCenterY());
                    inChangingLaneStatus = false;
                }
            }
        }
    }

    @Override
    public void render(SpriteBatch batch) {
        // Nothing is drawn on a frame where the animation yields no region.
        TextureRegion region = animation.getKeyFrame(accumulateDeltaTime);
        if (region != null) {
            sprite.setRegion(region);
            sprite.draw(batch);
        }
    }

    public void animate() {}

    /**
     * Unlike the base getters, these two assume a sprite is present.
     */
    public float getCenterX(){
        return sprite.getX() + sprite.getWidth()/2;
    }

    public float getCenterY() {
        return sprite.getY() + sprite.getHeight()/2;
    }

    public void shiftLane(int moveX){

        // Calling again mid-slide reverses toward the other lane of the pair. A lane index outside
        // the pair, such as 2 for a left-sticking ninja, leaves the state unchanged.
        if (stickToLeft){
            if (targetCenterLaneIndex == 0) {
                targetCenterLaneIndex = 1;
                directionFactor = 1.0f;
                inChangingLaneStatus = true;
            } else if (targetCenterLaneIndex == 1) {
                targetCenterLaneIndex = 0;
                directionFactor = -1.0f;
                inChangingLaneStatus = true;
            }
        } else {
            if (targetCenterLaneIndex == 2) {
                directionFactor = 1.0f;
                inChangingLaneStatus = true;
                targetCenterLaneIndex = 3;
            } else if (targetCenterLaneIndex == 3) {
                targetCenterLaneIndex = 2;
                directionFactor = -1.0f;
                inChangingLaneStatus = true;
            }
        }
    }

    /**
     * Compares the distance between the centres with the sum of half-widths. For example, a
     * 1.0-wide ninja and a 0.5-wide item offset by 0.6 and 0.3 are sqrt(0.45) ≈ 0.67 < 0.75 apart,
     * which counts as a collision.
     */
    public boolean collide(AbstractGameObject c){
        return (Math.sqrt(Math.pow(getCenterX() - c.getCenterX(), 2) + Math.pow(getCenterY() - c.getCenterY(), 2)) < getWidth()/2 + c.getWidth()/2);
    }

    @Override
    public void reset() {
        // Returns to lane index 0 and clears stickToLeft; ObjectsFactory.reset restores each
        // ninja's lane and side afterwards.
        directionFactor = 1.0f;
        targetCenterLaneIndex = 0;
        inChangingLaneStatus = false;
        stickToLeft = false;
        super.reset();
    }
}
