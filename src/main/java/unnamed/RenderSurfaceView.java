/*
 * Drives an OpenGL ES 2.0 view that renders the engine's scene through a shared GlStateCache. On
 * the render thread, onSurfaceCreated resets every cached GL value, onSurfaceChanged sizes the
 * viewport and the engine, and onDrawFrame updates the engine, draws the scene's children,
 * flushes, and deletes textures no longer in use. pause and resume flip the cache's paused flag
 * before forwarding to GLSurfaceView, and the draw path checks that flag at several points so a
 * pause stops work mid-frame. The engine arrives later through setEngine and may be null, in which
 * case frames are only cleared.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.View;

import java.nio.Buffer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class RenderSurfaceView extends GLSurfaceView implements PausableView, GLSurfaceView.Renderer
{
    /**
     * Holds the GL-side state shared by the renderer callbacks and by pause and resume.
     */
    public final GlStateCache glState;
    /**
     * Null until setEngine is called; each callback reads it once into a local, so one call works
     * with a single engine.
     */
    public Engine engine;
    public final EngineConfig engineHost;
    
    public RenderSurfaceView(final Context context, final EngineConfig engineHost) {
        super(context);
        this.engineHost = engineHost;
        this.glState = new GlStateCache();
        // The client version has to be set before setRenderer, which GLSurfaceView enforces;
        // version 2 matches the GLES20 calls used throughout.
        this.setEGLContextClientVersion(2);
        // Keeping the EGL context across pauses lets cached textures stay valid, while
        // onSurfaceCreated still resets the cache whenever a context is created.
        this.setPreserveEGLContextOnPause(true);
        this.setRenderer((GLSurfaceView.Renderer)this);
        this.setRenderMode(1);
    }
    
    @Override
    public View getView() {
        return (View)this;
    }
    
    @Override
    public final void pause() {
        // The flag is set before onPause so that a frame already in progress sees it and stops
        // drawing early.
        this.glState.paused = true;
        this.onPause();
    }
    
    @Override
    public final void resume() {
        this.glState.paused = false;
        this.onResume();
    }
    
    @Override
    public final void setEngine(final Engine engine) {
        this.engine = engine;
    }
    
    @Override
    public final void onDrawFrame(final GL10 gl10) {
        if (this.glState.paused) {
            return;
        }
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(16384);
        final Engine engine = this.engine;
        if (engine != null) {
            engine.onUpdate(System.nanoTime());
            final GlStateCache glState = this.glState;
            // Checked again after onUpdate because pause can set the flag while the engine update
            // runs.
            if (!glState.paused) {
                glState.applyState();
                glState.projection.update(engine);
                // Batch counters, buffers and draw mode are reset so that each frame starts from
                // an empty batch.
                glState.batchSize = 0;
                glState.vertexCount = 0;
                glState.indexCount = 0;
                ((Buffer)glState.vertexBuffer).clear();
                ((Buffer)glState.indexBuffer).clear();
                glState.drawMode = DrawMode.NONE;
                final SceneEntity c = engine.scene;
                List children;
                // Only a scene that is both visible and interactive contributes children;
                // otherwise the loop iterates s61.a instead of null.
                if (c == null || !c.visible || !c.interactive) {
                    children = null;
                }
                else {
                    children = c.children;
                }
                final Iterator iterator = ((children != null) ? children : s61.a).iterator();
                while (iterator.hasNext()) {
                    final SceneEntity sceneEntity = (SceneEntity)iterator.next();
                    // Checking inside the loop lets a pause abandon the remaining children rather
                    // than finish the frame.
                    if (glState.paused) {
                        break;
                    }
                    glState.draw(sceneEntity, null);
                }
                glState.flush();
                // release textures that are no longer in use
                final Iterator iterator2 = glState.textures.entrySet().iterator();
                while (iterator2.hasNext()) {
                    final Map.Entry on = (Map.Entry)iterator2.next();
                    final ResourceId key = (ResourceId)on.getKey();
                    if (!key.inUse) {
                        // Clearing boundTexture when its texture is deleted keeps the cache from
                        // treating a deleted, reusable texture name as still bound.
                        if (glState.boundTexture == ((TextureRef)on.getValue()).textureId) {
                            glState.boundTexture = 0;
                        }
                        GLES20.glDeleteTextures(1, new int[] { ((TextureRef)on.getValue()).textureId }, 0);
                        iterator2.remove();
                    }
                }
            }
        }
    }
    
    @Override
    public final void onSurfaceChanged(final GL10 gl10, int n, int n2) {
        Log.d("AndEngine", "onSurfaceChanged: pWidth=" + n + "  pHeight=" + n2);
        // The viewport covers the whole new surface, for example 1080 by 1920 pixels, and the
        // engine receives the same size.
        GLES20.glViewport(0, 0, n, n2);
        final Engine engine = this.engine;
        if (engine != null) {
            engine.onResize(n, n2);
        }
    }
    
    @Override
    public final void onSurfaceCreated(final GL10 gl10, final EGLConfig eglConfig) {
        Log.d("AndEngine", "onSurfaceCreated");
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // gl10 may be null; each query then falls back to "unknown", or to an empty string for
        // extensions, so the checks below never receive null.
        final String glGetString = (gl10 != null) ? gl10.glGetString(7937) : null;
        String s;
        if (glGetString != null) {
            s = glGetString;
        }
        else {
            s = "unknown";
        }
        final String glGetString2 = (gl10 != null) ? gl10.glGetString(7938) : null;
        String concat;
        if (glGetString2 != null) {
            concat = glGetString2;
        }
        else {
            concat = "unknown";
        }
        final String glGetString3 = (gl10 != null) ? gl10.glGetString(7939) : null;
        String s2;
        if (glGetString3 != null) {
            s2 = glGetString3;
        }
        else {
            s2 = "";
        }
        Log.d("AndEngine", "RENDERER: ".concat(s));
        Log.d("AndEngine", "VERSION: ".concat(concat));
        Log.d("AndEngine", "EXTENSIONS: ".concat(s2));
        final boolean m = if4.M(concat, "1.0", false);
        final boolean m2 = if4.M(s, "PixelFlinger", true);
        final boolean m3 = if4.M(s2, "_vertex_buffer_object", true);
        boolean b;
        // b is true when if4.M reports true for draw_texture and is otherwise the negation of m; b
        // and the vertex buffer flag are only written to the log.
        if (if4.M(s2, "draw_texture", true)) {
            b = true;
        }
        else {
            b = (true ^ m);
        }
        Log.d("AndEngine", "EXTENSIONS_VERXTEXBUFFEROBJECTS = " + (!m2 && (m3 || !m)));
        Log.d("AndEngine", "EXTENSIONS_DRAWTEXTURE = " + b);
        final GlStateCache glState = this.glState;
        // A newly created surface may come with a new context, so old texture names and every
        // cached binding are discarded and set to starting values before applyState runs.
        glState.textures.clear();
        glState.activeTextureUnit = 0;
        glState.boundArrayBuffer = -1;
        glState.boundElementBuffer = -1;
        glState.boundFramebuffer = 0;
        glState.currentProgram = -1;
        glState.positionAttribute = -1;
        glState.texCoordAttribute = -1;
        glState.colorAttribute = -1;
        glState.enabledAttributes = 0;
        glState.blendEnabled = false;
        glState.scissorEnabled = false;
        glState.boundTexture = 0;
        glState.blendSrcFactor = 770;
        glState.blendDstFactor = 771;
        ((Buffer)glState.vertexBuffer).clear();
        ((Buffer)glState.indexBuffer).clear();
        glState.vertexCount = 0;
        glState.indexCount = 0;
        glState.drawCallCount = 0;
        glState.drawMode = DrawMode.NONE;
        glState.batchSize = 0;
        glState.applyState();
    }
}
