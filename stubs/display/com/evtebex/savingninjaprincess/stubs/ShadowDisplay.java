// Stand-in for the GPU and the display (test scope). Under Robolectric no GL surface is ever made
// and the GL natives throw, so this shadow of GLSurfaceView plays the part of its GL thread: once
// the view is attached to its window it calls the renderer's onSurfaceCreated and
// onSurfaceChanged, then onDrawFrame about 60 times a second, paused and resumed with the view.
// Its GL does no drawing: every call answers a default, shaders compile and link, and names count up.
package com.evtebex.savingninjaprincess.stubs;

import android.opengl.GLSurfaceView;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

@Implements(GLSurfaceView.class)
public class ShadowDisplay extends ShadowSurfaceView {
    private static final List<ShadowDisplay> displays = new CopyOnWriteArrayList<>();

    @RealObject
    private GLSurfaceView view;
    private final Queue<Runnable> events = new ConcurrentLinkedQueue<>();
    private final AtomicInteger names = new AtomicInteger();
    private volatile boolean paused;
    private volatile boolean stopped;
    private Thread thread;

    /**
     * Unlike the real GLSurfaceView, which throws on a second call, each call here starts another
     * render thread.
     */
    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        displays.add(this);
        thread = new Thread(() -> run(renderer), "display");
        thread.setDaemon(true);
        thread.start();
    }

    @Implementation
    protected void requestRender() {
    }

    /**
     * Ignored: frames always come about every 16 ms, whereas the real view in
     * RENDERMODE_WHEN_DIRTY draws only after requestRender.
     */
    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void queueEvent(Runnable event) {
        events.add(event);
    }

    /**
     * Only halts drawing; the real GLSurfaceView also releases its EGL context, so resuming there
     * calls onSurfaceCreated again, which never happens here.
     */
    @Implementation
    protected void onPause() {
        paused = true;
    }

    @Implementation
    protected void onResume() {
        paused = false;
    }

    /** Stops every display, so no game of an earlier test runs on beside a new one. */
    public static void stopAll() throws InterruptedException {
        for (ShadowDisplay display : displays) {
            display.stopped = true;
            display.thread.join();
        }
        displays.clear();
    }

    private Object gl(String method, Object[] args, Class<?> type) {
        switch (method) {
            case "glGetString":
                return "OpenGL ES 2.0";
            case "glCreateShader":
            case "glCreateProgram":
            case "glGenTexture":
            case "glGenBuffer":
                return names.incrementAndGet();
            case "glGetShaderiv":
            case "glGetProgramiv":
                int name = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
            default:
                return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
        }
    }

    private void run(GLSurfaceView.Renderer renderer) {
        GL10 gl = (GL10) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL10.class, GL20.class},
                (proxy, method, args) -> gl(method.getName(), args, method.getReturnType()));
        try {
            // onSurfaceCreated reads the root window insets, which exist once the view is attached.
            while (!stopped && (view.getRootWindowInsets() == null || view.getWidth() == 0)) {
                Thread.sleep(10);
            }
            if (stopped) {
                return;
            }
            renderer.onSurfaceCreated(gl, null);
            ((Graphics) renderer).setGL20((GL20) gl);
            renderer.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
            while (!stopped) {
                for (Runnable event = events.poll(); event != null; event = events.poll()) {
                    event.run();
                }
                if (!paused) {
                    renderer.onDrawFrame(gl);
                }
                Thread.sleep(16);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
