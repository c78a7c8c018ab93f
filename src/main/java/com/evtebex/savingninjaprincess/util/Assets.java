package com.evtebex.savingninjaprincess.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * This contains functions that handle different essential
 * tasks such as loading different resources, retrieving
 * them. In it asset manager is initialiuzed, different
 * parts of asset exposed, like texture atlases.
 *
 */
public class Assets {
    public static final String TAG = Assets.class.getName();

    private static AssetManager assetManager;
    private static ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private static boolean initialized = false;
    // initialize static class, it is helpful as
    // it is singleton. so to initialize this
    // class only, static block is used
    static {
        // Runs on the first use of the class, so Gdx.app must already exist or the debug logging
        // fails.
        init();
    }

    public static void init() {
        Gdx.app.debug(Constants.MAIN_TAG, Assets.class.getSimpleName() + ">>> init");
        Gdx.app.debug(Constants.MAIN_TAG, Assets.class.getSimpleName() + " initialized: " + initialized);

        // The write lock is held through the blocking load below, so getAtlas and dispose on other
        // threads wait until both atlases are ready.
        lock.writeLock().lock();
        // Makes repeat calls cheap. After dispose clears the flag, the next call builds and loads
        // a fresh manager.
        if (!initialized) {
            // create asset manager instance
            assetManager = new AssetManager();
            // set error listener
            assetManager.setErrorListener(new AssetErrorListener() {
                @Override
                public void error(AssetDescriptor asset, Throwable throwable) {
                    Gdx.app.error(TAG, "Couldn't load asset '" + asset.fileName + "'", throwable);
                }
            });
            //load files
            assetManager.load(Constants.GAME_OBJECTS_ATLAS, TextureAtlas.class);
            assetManager.load(Constants.GAME_BACKGROUND_ATLAS, TextureAtlas.class);
            Gdx.app.debug(Constants.MAIN_TAG, Assets.class.getSimpleName() + " Atlases Loaded");
            // finish loading all assets, it is blocking call
            assetManager.finishLoading();
            // only the game objects atlas gets its
            // texture filter set here
            TextureAtlas atlas = assetManager.get(Constants.GAME_OBJECTS_ATLAS);
            Gdx.app.debug(Constants.MAIN_TAG, Assets.class.getSimpleName() + "atlas:" + atlas);
            // set atlas textures filter properties
            for (Texture t : atlas.getTextures()) {
                // Linear is used for both minification and magnification.
                t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }
            initialized = true;
            Gdx.app.debug(Constants.MAIN_TAG, Assets.class.getSimpleName() + "initialized: " + initialized);
        }
        lock.writeLock().unlock();
        Gdx.app.debug(Constants.MAIN_TAG, Assets.class.getSimpleName() + ">>> init");
    }

    /**
     * Get texture atlas.
     *
     * @param name : name of atlas
     * @return TextureAtlas object
     */
    public static TextureAtlas getAtlas(String name) {
        // This takes the write lock, not the read lock, so readers also exclude each other.
        lock.writeLock().lock();
        // Only the two atlas paths loaded in init are present. Any other name makes AssetManager
        // throw.
        TextureAtlas atlas = assetManager.get(name);
        lock.writeLock().unlock();
        return atlas;
    }

    public static void dispose() {
        Gdx.app.debug(Constants.MAIN_TAG, Assets.class.getSimpleName() + ">>> dispose");
        lock.writeLock().lock();
        assetManager.dispose();
        // Clearing the flag lets init load again. Until then this class still holds the disposed
        // manager.
        initialized = false;
        lock.writeLock().unlock();
        Gdx.app.debug(Constants.MAIN_TAG, Assets.class.getSimpleName() + "<<< dispose");
    }
}
