/*
 * Spinning throwing star drawn from a single atlas region, with no frame animation. Each update
 * turns it 360 * deltaTime degrees, one full turn per second; for example, a 0.1 s frame turns it
 * 36 degrees.
 */
package com.evtebex.savingninjaprincess.objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.evtebex.savingninjaprincess.util.Assets;
import com.evtebex.savingninjaprincess.util.Constants;

public class Shuriken extends AbstractGameObject {

    protected Shuriken(){
        sprite = new Sprite( Assets.getAtlas(Constants.GAME_OBJECTS_ATLAS).findRegion(Constants.SHURIKEN_FILE_NAME));
        sprite.setSize(Constants.SHURIKEN_WIDTH, Constants.SHURIKEN_HEIGHT);
    }

    public void setCenter(float x, float y){
        this.sprite.setCenter(x, y);
        // Putting the origin at the centre makes the rotation in update spin the star in place.
        this.sprite.setOriginCenter();
    }

    @Override
    public void update(float deltaTime) {
        sprite.rotate(360 * deltaTime);
    }

    @Override
    public void render(SpriteBatch batch) {
        sprite.draw(batch);
    }

    @Override
    public void animate() {
        //DO NOTHING
    }
}
