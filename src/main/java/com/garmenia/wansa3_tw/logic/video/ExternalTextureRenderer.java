/*
 * Draws frames written into a Surface as a full-screen quad with OpenGL ES 2.0, sampling them as
 * an external OES texture. On the GL thread, setupGl builds the program, looks up its inputs and
 * creates the texture, and initBuffers fills the vertex buffer. getSurface then wraps that texture
 * in a SurfaceTexture and a Surface for the frame producer. onFrameAvailable sets frameAvailable
 * under this object's lock, and drawFrame clears the flag under the same lock while it latches the
 * new image. release frees the Surface and the SurfaceTexture, so the next getSurface creates
 * fresh ones.
 */
package com.garmenia.wansa3_tw.logic.video;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Surface;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.utils.BufferUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

@TargetApi(14)
public class ExternalTextureRenderer implements SurfaceTexture.OnFrameAvailableListener
{
	public ExternalTextureRenderer()
	{
		this.mvpMatrix = new float[16];
		this.stMatrix = new float[16];
		this.frameAvailable = false;
	}

	/**
	 * Returns the shader handle, or 0 when creation or compilation fails; on a compile failure the
	 * log is written and the shader is deleted before returning.
	 */
	private int compileShader(int shaderType, String source)
	{
		int shader = GLES20.glCreateShader(shaderType);

		if (shader != 0)
		{
			GLES20.glShaderSource(shader, source);
			GLES20.glCompileShader(shader);

			int[] compiled = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);

			if (compiled[0] == 0)
			{
				Log.e("CommonVideoScreen", "Could not compile shader " + shaderType + ":");
				Log.e("CommonVideoScreen", GLES20.glGetShaderInfoLog(shader));
				GLES20.glDeleteShader(shader);
				shader = 0;
			}
		}

		return shader;

	}

	/**
	 * Returns 0 if either shader fails to compile or if linking fails; a failed link also deletes
	 * the program.
	 */
	private int createProgram(String vertexSource, String fragmentSource)
	{
		int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		if (vertexShader == 0)
		{
			return 0;
		}

		int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
		if (fragmentShader == 0)
		{
			return 0;
		}

		int program = GLES20.glCreateProgram();

		if (program != 0)
		{
			GLES20.glAttachShader(program, vertexShader);
			checkGlError("glAttachShader");

			GLES20.glAttachShader(program, fragmentShader);
			checkGlError("glAttachShader");

			GLES20.glLinkProgram(program);

			int[] linkStatus = new int[1];
			GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);

			if (linkStatus[0] != GLES20.GL_TRUE)
			{
				Log.e("CommonVideoScreen", "Could not link program: ");
				Log.e("CommonVideoScreen", GLES20.glGetProgramInfoLog(program));
				GLES20.glDeleteProgram(program);
				program = 0;
			}
		}

		return program;
	}

	private void checkGlError(String op)
	{
	}

	public void initBuffers()
	{
		// glVertexAttribPointer needs a direct buffer in native byte order; 20 floats of 4 bytes
		// each give 80 bytes.
		vertexBuffer = ByteBuffer.allocateDirect(quadVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertexBuffer.put(quadVertices).position(0);

		// stMatrix starts as identity, so drawing before the first frame uses the texture
		// coordinates unchanged.
		Matrix.setIdentityM(stMatrix, 0);
	}

	public void drawFrame(GL10 gl)
	{
		synchronized (this)
		{
			// updateTexImage must run on the thread that holds the GL context, so the producer
			// only sets the flag and the image is latched here. The transform matrix read right
			// after it describes that image.
			if (frameAvailable)
			{
				surfaceTexture.updateTexImage();
				surfaceTexture.getTransformMatrix(stMatrix);
				frameAvailable = false;
			}
		}

		GLES20.glClearColor(0, 0, 0, 0);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

		GLES20.glUseProgram(programHandle);
		checkGlError("glUseProgram");

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(textureTarget, textureId);

		vertexBuffer.position(0);
		// The stride of 20 bytes is one vertex of five floats, and position 0 starts at x.
		GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
		checkGlError("glVertexAttribPointer maPosition");
		GLES20.glEnableVertexAttribArray(positionLocation);
		checkGlError("glEnableVertexAttribArray maPositionHandle");

		// An offset of 3 floats skips x, y and z to reach u and v of the first vertex.
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(texCoordLocation, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
		checkGlError("glVertexAttribPointer maTextureHandle");
		GLES20.glEnableVertexAttribArray(texCoordLocation);
		checkGlError("glEnableVertexAttribArray maTextureHandle");

		// The identity MVP matrix leaves the quad's corners at -1 and 1, so the quad fills clip
		// space.
		Matrix.setIdentityM(mvpMatrix, 0);

		GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
		GLES20.glUniformMatrix4fv(stMatrixLocation, 1, false, stMatrix, 0);

		// The four vertices in strip order (bottom-left, bottom-right, top-left, top-right) form
		// two triangles that cover the viewport.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		checkGlError("glDrawArrays");
		// glFinish blocks until every GL command for this frame has completed.
		GLES20.glFinish();
	}

	public Surface getSurface()
	{
		// textureId must already come from setupGl; the SurfaceTexture and Surface are created
		// once and reused until release.
		if (surfaceTexture == null)
		{
			surfaceTexture = new SurfaceTexture(textureId);
			surfaceTexture.setOnFrameAvailableListener(this);

			surface = new Surface(surfaceTexture);
		}

		return surface;
	}

	public void setupGl(GL10 gl)
	{
		programHandle = createProgram(vertexShaderSource, fragmentShaderSource);

		if (programHandle != 0)
		{
			positionLocation = GLES20.glGetAttribLocation(programHandle, "aPosition");
			checkGlError("glGetAttribLocation aPosition");

			// -1 means the name is not an active attribute or uniform of the linked program, so
			// each missing input throws.
			if (positionLocation == -1)
			{
				throw new RuntimeException("Could not get attrib location for aPosition");
			}

			texCoordLocation = GLES20.glGetAttribLocation(programHandle, "aTextureCoord");
			checkGlError("glGetAttribLocation aTextureCoord");

			if (texCoordLocation == -1)
			{
				throw new RuntimeException("Could not get attrib location for aTextureCoord");
			}

			mvpMatrixLocation = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
			checkGlError("glGetUniformLocation uMVPMatrix");

			if (mvpMatrixLocation == -1)
			{
				throw new RuntimeException("Could not get attrib location for uMVPMatrix");
			}

			stMatrixLocation = GLES20.glGetUniformLocation(programHandle, "uSTMatrix");
			checkGlError("glGetUniformLocation uSTMatrix");

			if (stMatrixLocation == -1)
			{
				throw new RuntimeException("Could not get attrib location for uSTMatrix");
			}

			checkGlError("init");

			// glGenTextures writes into a direct IntBuffer, which libGDX BufferUtils supplies.
			IntBuffer textureIDbuffer = BufferUtils.newIntBuffer(1);
			textureIDbuffer.position(0);
			textureIDbuffer.limit(textureIDbuffer.capacity());
			GLES20.glGenTextures(1, textureIDbuffer);
			textureId = textureIDbuffer.get(0);

			GLES20.glBindTexture(textureTarget, textureId);
			checkGlError("glBindTexture mTextureID");

			GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
			GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

			synchronized (this)
			{
				// Reset under the lock so that drawFrame latches an image only after a new frame
				// is signalled.
				frameAvailable = false;
			}
		}

	}

	public void release()
	{
		surface.release();
		surface = null;
		surfaceTexture.release();
		surfaceTexture = null;
		frameAvailable = false;
	}

	@Override
	public synchronized void onFrameAvailable(SurfaceTexture surface)
	{
		this.frameAvailable = true;
	}

	// x, y, z, u, v per vertex
	private static final float[] quadVertices =
	{
		-1f,   -1f,  0, 0f, 0f,
		1f,    -1f,  0, 1f, 0f,
		-1f,   1f,   0, 0f, 1f,
		+1f,   +1f,  0, 1f, 1f,
	};

	// program handles
	private int programHandle;

	/**
	 * Positions pass through uMVPMatrix; texture coordinates are transformed by uSTMatrix, and
	 * only their x and y are kept.
	 */
	private final String vertexShaderSource = "uniform mat4 uMVPMatrix;\n" + "uniform mat4 uSTMatrix;\n" + "attribute vec4 aPosition;\n"
		+ "attribute vec4 aTextureCoord;\n" + "varying vec2 vTextureCoord;\n" + "void main() {\n" + "  gl_Position = uMVPMatrix * aPosition;\n"
		+ "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" + "}\n";

	// samples the SurfaceTexture through the OES external image extension
	private final String fragmentShaderSource = "#extension GL_OES_EGL_image_external : require\n" + "precision mediump float;\n"
		+ "varying vec2 vTextureCoord;\n" + "uniform samplerExternalOES sTexture;\n" + "void main() {\n"
		+ "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" + "}\n";

	private int positionLocation;
	private int texCoordLocation;
	private int mvpMatrixLocation;
	private int stMatrixLocation;

	private float[] mvpMatrix;
	private float[] stMatrix;

	private FloatBuffer vertexBuffer = null;

	/**
	 * SurfaceTexture images bind to GL_TEXTURE_EXTERNAL_OES rather than GL_TEXTURE_2D, which is
	 * why the fragment shader uses samplerExternalOES.
	 */
	private static int textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
	private int textureId;

	/**
	 * Written by onFrameAvailable and read by drawFrame, both under this object's monitor.
	 */
	private boolean frameAvailable;
	private SurfaceTexture surfaceTexture;
	private Surface surface;
}
