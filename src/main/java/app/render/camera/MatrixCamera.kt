/*
 * Draws a GlDrawable through a GlProgram with one combined matrix built from the public projection
 * and view matrices and the drawable's model matrix. Callers edit those two arrays in place before
 * draw, which refreshes the viewport size and recomputes the product.
 */
package app.render.camera

import com.otaliastudios.opengl.core.Egloo
import com.otaliastudios.opengl.core.GlViewportAware
import com.otaliastudios.opengl.draw.GlDrawable
import android.opengl.Matrix
import com.otaliastudios.opengl.program.GlProgram

open class MatrixCamera: GlViewportAware() {

    val projectionMatrix = Egloo.IDENTITY_MATRIX.clone()
    val viewMatrix = Egloo.IDENTITY_MATRIX.clone()

    private val modelViewMatrix = FloatArray(16)
    private val mvpMatrix = FloatArray(16)

    private fun updateMatrices(drawable: GlDrawable) {
        // The result is projection × view × model, so the model transform applies to vertices
        // first.
        Matrix.multiplyMM(modelViewMatrix, 0, viewMatrix, 0, drawable.modelMatrix, 0)
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelViewMatrix, 0)
    }

    fun draw(program: GlProgram, drawable: GlDrawable) {
        ensureViewportSize()
        drawable.setViewportSize(viewportWidth, viewportHeight)
        updateMatrices(drawable)
        program.draw(drawable, mvpMatrix)
    }
}
