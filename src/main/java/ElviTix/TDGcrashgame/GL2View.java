/*
 * Sets up a GLSurfaceView with an OpenGL ES 2.0 context and a renderer that runs on the view's own
 * render thread: the clear colour is set per new surface, the viewport follows each size change,
 * and each frame is cleared.
 */
package ElviTix.TDGcrashgame;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

// The game's OpenGL ES 2 view. The game itself draws in native code, which is not in this
// project: this renderer only clears each frame to one solid colour, a placeholder that shows.
public class GL2View extends GLSurfaceView
{
    public GL2View(Context context)
    {
        super(context);
        // Must come before setRenderer, because GLSurfaceView throws once a renderer is set.
        setEGLContextClientVersion(2);
        setRenderer(new Renderer(){
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                GLES20.glClearColor(0.1f, 0.4f, 0.7f, 1.0f);
            }
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
            }
            public void onDrawFrame(GL10 gl) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
            });
    }
}
