package com.evtebex.savingninjaprincess.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.evtebex.savingninjaprincess.TheGame;
import com.evtebex.savingninjaprincess.util.Constants;

/**
 * The class responsible to maintan and controlling the home screen of the game.
 *
 */
public class HomeScreen extends ScreenAdapter {

    private static final String TAG = HomeScreen.class.getSimpleName();

    // the game instance.
    private TheGame game;

    // a multiplexer is required to propogate touch events to more than one input
    // in this case input from both stage and home screen.
    InputMultiplexer multiplexer = null;

    /**
     * Stage holds our actors and our root actor for the UI
     */
    private Stage stage;

    /**
     * Table is used to manage placements of our widgets on the screen, basically we will use it like
     * the MatrixLayout to place our UI trigger objects, such as buttons, labels.
     */
    private Table table;

    /**
     * A button element, basically we will use this button to navigate the screens of the game
     */
    private ImageButton playGameBttn;

    /**
     * Music file, as part of the lifecycle of the home screen we have to take care of the background music
     * playing and stopping.
     */
    private final Music music = Gdx.audio.newMusic(Gdx.files.internal(Constants.SOUND_MUSIC));

    /**
     * Preference that allow as to save data that survives different sessions.
     */
    private final Preferences prefs = Gdx.app.getPreferences("Preferences");

    // the following are the heplers to render text and draw images

    private Texture logoTexture;

    private Texture mainBackground;

    private BitmapFont font;

    private Texture rateBttnImg;

    private Texture playBttnImg;

    private Texture shareBttnImg;

    private Texture muteBttnImg;

    private Texture unmuteBttnImg;

    private Sprite backgroundSprite;

    /**
     * Constructor.
     * Loads the home screen images and music and builds the UI.
     *
     * @param game the game instance that holds references to the used helpers such as the ads resolver.
     */
    public HomeScreen(final TheGame game) {
        this.game = game;

        // setting the background music looping significance.
        music.setLooping(true);

        // instantiate a new stage when the game invoke this class
        stage = new Stage();

        // load the prefered images for the home screen
        loadImages();

        // convert the game logo image to be an image widget to be added later to the table
        final Image logo = new Image(logoTexture);

        // loading and preparing the background image and the background image widget
        final Image bg = new Image(mainBackground);

        // The background is added to the stage before the table, so it is drawn first and stays
        // behind the logo, label and buttons.
        bg.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        bg.setPosition(0, 0);
        bg.setFillParent(true);

        stage.addActor(bg);

        // initiate the stage UI
        table = new Table();
        table.setFillParent(true);

        // setting the logo image to occupy the top half of the stage
        Gdx.app.debug(Constants.MAIN_TAG, this.getClass().getSimpleName() + " Gdx.graphics.getWidth(): " + Gdx.graphics.getWidth());
        Gdx.app.debug(Constants.MAIN_TAG, this.getClass().getSimpleName() + " Gdx.graphics.getHeight(): " + Gdx.graphics.getHeight());

        // Sizes use integer percentages, so each width or height is cut to whole hundredths before
        // scaling. For 1080x1920: min 10*30 x 19*30 = 300x570, max 10*50 x 19*40 = 500x760.
        // colspan(3) lets the logo span the three-button row below.
        table.add(logo)
                .minSize(Gdx.graphics.getWidth() / 100 * 30, Gdx.graphics.getHeight() / 100 * 30).maxSize((Gdx.graphics.getWidth() / 100 * 50),
                Gdx.graphics.getHeight() / 100 * 40).expandX().colspan(3).bottom();

        table.row();

        // initiate the rating button
        final ImageButton rateGame = new ImageButton(new SpriteDrawable(new Sprite(rateBttnImg)));
        // For 1080x1920 this is 300x570, again based on the truncated hundredth of each dimension.
        table.add(rateGame).size(Gdx.graphics.getWidth() / 100 * 30, Gdx.graphics.getHeight() / 100 * 30).colspan(3).bottom().padBottom(0);

        table.row();

        // The label and its row exist only when a high score above zero is known at construction
        // time. The text does not update while this screen is alive.
        if (game.getHighScore() > 0) {

            Label.LabelStyle textStyle = new Label.LabelStyle();
            textStyle.font = new BitmapFont(Gdx.files.internal("gamefont100.fnt"), false);

            // label only added when score is possitive
            final Label label = new Label("Highscore: " + game.getHighScore(), textStyle);
            table.add(label).colspan(3).bottom().padBottom(20);
        }


        // setting the bottom row buttons: share, play and mute
        playGameBttn = new ImageButton(new SpriteDrawable(new Sprite(playBttnImg)));
        final ImageButton shareGameBttn = new ImageButton(new SpriteDrawable(new Sprite(shareBttnImg)));
        // Arguments are up, down and checked. The checked state shows the unmute image and means
        // sound is on, matching the change listener that plays music while checked.
        final ImageButton muteGameBttn = new ImageButton(new SpriteDrawable(new Sprite(muteBttnImg)),
                new SpriteDrawable(new Sprite(muteBttnImg)),
                new SpriteDrawable(new Sprite(unmuteBttnImg)));

        table.row().top();
        // Each of the three bottom buttons is 20% of the width and height, so the row uses about
        // 60% of the screen width, e.g. 200x380 each on 1080x1920.
        table.add(shareGameBttn).size(Gdx.graphics.getWidth() / 100 * 20, Gdx.graphics.getHeight() / 100 * 20).top();
        table.add(playGameBttn).size(Gdx.graphics.getWidth() / 100 * 20, Gdx.graphics.getHeight() / 100 * 20).top();
        table.add(muteGameBttn).size(Gdx.graphics.getWidth() / 100 * 20, Gdx.graphics.getHeight() / 100 * 20).top();

        // adding the game screen navigation listener
        playGameBttn.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.goToPlayScreen();

            }
        });

        rateGame.addListener(new ChangeListener() {

            public void changed(ChangeEvent event, Actor actor) {
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.evtebex.savingninjaprincess");
            }

        });

        shareGameBttn.addListener(new ChangeListener() {

            public void changed(ChangeEvent event, Actor actor) {
                if(game.resolver!=null){
                    game.resolver.shareGameUrl();
                }
            }

        });

        // setChecked runs before any listener is attached, so the change listener below does not
        // react to it. That is why the music is started explicitly on the next lines when sound is
        // on.
        muteGameBttn.setChecked(game.getSoundOn());

        if(muteGameBttn.isChecked()) {
            music.play();
        }


        muteGameBttn.addListener(new ClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                                int button) {

                Gdx.app.debug(Constants.MAIN_TAG, this.getClass().getSimpleName() + " touch up ");

            }
        });

        // Checked starts the looping music from the beginning and unchecked stops it. The new
        // state is not written to prefs here.
        muteGameBttn.addListener(new ChangeListener(){
            public void changed (ChangeEvent event, Actor actor) {

                Gdx.app.debug("", "change");

                if (muteGameBttn.isChecked()) {
                    music.play();
                } else {
                    music.stop();
                }
            }
        });


        /***************************************************************************
         * Adding actors to stage
         ****************************************************************************/
        stage.addActor(table);

        multiplexer = new InputMultiplexer();
        // The stage is first in the multiplexer and gets every event before the back-key handler.
        // The handler always returns false, so it never swallows input meant for the stage.
        multiplexer.addProcessor(stage);

        /**
         * Catches the back key: pressing back on the home screen exits the application.
         */
        multiplexer.addProcessor(new InputProcessor() {

            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                return false;
            }

            public boolean touchDragged(int screenX, int screenY, int pointer) {
                return false;
            }

            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                return false;
            }

            public boolean scrolled(float amountX, float amountY) {
                return false;
            }

            public boolean mouseMoved(int screenX, int screenY) {
                return false;
            }

            public boolean keyUp(int keycode) {
                return false;
            }

            public boolean keyTyped(char character) {
                return false;
            }

            public boolean keyDown(int keycode) {

                /**
                 * the back button
                 */
                if (keycode == Input.Keys.BACK) {
                    // Back exits from the home screen. keyDown still returns false, so later
                    // processors see the key too.
                    Gdx.app.exit();
                }
                return false;
            }
        });

    }

    /**
     * Loading the required images for the home screen.
     */
    private void loadImages() {
        logoTexture = new Texture("logo.png");

        mainBackground = new Texture("main-background.jpg");

        rateBttnImg = new Texture("rate-btn.png");

        playBttnImg = new Texture("play-btn.png");

        shareBttnImg = new Texture("share-btn.png");

        muteBttnImg = new Texture("mute-btn.png");

        unmuteBttnImg = new Texture("unmute-btn.png");
    }

    /**
     * Routes the input to the stage and the back key handler.
     */
    @Override
    public void show() {

        // Input only reaches the buttons and the back handler after this processor is installed.
        // Another screen may have replaced it while this one was hidden.
        Gdx.input.setInputProcessor(multiplexer);

    }

    @Override
    public void resume() {

        // Reinstalls the multiplexer after the app returns from the background.
        Gdx.input.setInputProcessor(multiplexer);

    }

    @Override
    public void render(final float delta) {
        // No clear color is set here, so the color left in GL state by earlier drawing is used.
        // The full-screen background covers it.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT); // clears the screen.

        // apply the stage dimensions settings and render the stage's actors
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
    }

    @Override
    public void dispose() {

        Gdx.app.debug(Constants.MAIN_TAG, this.getClass().getSimpleName() + " >>> dispose ");

        logoTexture.dispose();
        mainBackground.dispose();
        rateBttnImg.dispose();
        playBttnImg.dispose();
        shareBttnImg.dispose();
        muteBttnImg.dispose();
        unmuteBttnImg.dispose();

        music.dispose();

        Gdx.app.debug(Constants.MAIN_TAG, this.getClass().getSimpleName() + " <<< dispose ");

        // Ends the whole process once the assets are released, so disposing this screen closes the
        // application.
        System.exit(0);

    }

    /**
     * Reloads the home screen images, e.g. after they have been disposed.
     */
    public void init() {
        // Only the texture fields are replaced. The widgets built in the constructor keep the
        // textures they were created with.
        loadImages();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recenters the stage camera so the UI stays anchored at the bottom-left
        // after a size change.
        stage.getViewport().update(width, height, true);

    }

    @Override
    public void pause() {

        Gdx.app.debug(Constants.MAIN_TAG, this.getClass().getSimpleName() + " >>> pause ");

        Gdx.app.debug(Constants.MAIN_TAG, this.getClass().getSimpleName() + " <<< pause ");
    }


}
